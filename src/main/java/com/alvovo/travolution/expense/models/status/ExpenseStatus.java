/*
 * Holds an expense's approval and booking status as a pair, built directly, from a pipe-joined
 * string through Jackson's @JsonCreator, or from a Parcel. writeToParcel and the Parcel
 * constructor form a matched pair: they write and read the two values in the same order, as enum
 * ordinals, with -1 standing for null.
 */
package com.alvovo.travolution.expense.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;

public class ExpenseStatus implements Parcelable {
    private ApprovalStatus m_approvalStatus;
    private BookingStatus m_bookingStatus;

    public ExpenseStatus(ApprovalStatus approvalStatus, BookingStatus bookingStatus) {
        m_approvalStatus = approvalStatus;
        m_bookingStatus = bookingStatus;
    }

    /**
     * Only a split of exactly two parts sets the fields; any other count leaves both null.
     * String.split drops trailing empty parts, so "A|" gives one part and sets neither field.
     */
    @JsonCreator
    public ExpenseStatus(String str) {
        // Expected format: "<approvalStatus>|<bookingStatus>"
        String[] statusSplit = str.split("\\|");
        if (statusSplit.length == 2) {
            m_approvalStatus = ApprovalStatus.deserialize(statusSplit[0]);
            m_bookingStatus = BookingStatus.deserialize(statusSplit[1]);
        }
    }

    public ApprovalStatus getApprovalStatus() {
        return m_approvalStatus;
    }

    public BookingStatus getBookingStatus() {
        return m_bookingStatus;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.m_approvalStatus == null ? -1 : this.m_approvalStatus.ordinal());
        dest.writeInt(this.m_bookingStatus == null ? -1 : this.m_bookingStatus.ordinal());
    }

    protected ExpenseStatus(Parcel in) {
        int tmpM_approvalState = in.readInt();
        // The stored ordinal indexes values(), so writer and reader must share the same enum
        // constant order.
        this.m_approvalStatus = tmpM_approvalState == -1 ? null : ApprovalStatus.values()[tmpM_approvalState];
        int tmpM_bookingState = in.readInt();
        this.m_bookingStatus = tmpM_bookingState == -1 ? null : BookingStatus.values()[tmpM_bookingState];
    }

    public static final Creator<ExpenseStatus> CREATOR = new Creator<ExpenseStatus>() {
        @Override
        public ExpenseStatus createFromParcel(Parcel source) {
            return new ExpenseStatus(source);
        }

        @Override
        public ExpenseStatus[] newArray(int size) {
            return new ExpenseStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
