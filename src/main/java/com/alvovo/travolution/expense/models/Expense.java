/*
 * Models one expense that Jackson fills from JSON through the JsonProperty names, ignoring unknown
 * keys. Android components pass it to each other as a Parcelable. Approval code sees it through
 * IApprovableItem. getTripStatusString turns the nested ExpenseStatus into one display label.
 * Approval states that still need attention win over the booking state. writeToParcel and the
 * Parcel constructor must write and read the fields in exactly the same order, because Parcel data
 * carries no field names.
 */
package com.alvovo.travolution.expense.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.approval.models.ApprovalItemType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.ApprovalType;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.expense.models.status.ExpenseStatus;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;

import java.util.Calendar;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Expense implements Parcelable, IApprovableItem {
    private static final String TAG = Expense.class.getCanonicalName();

    /**
     * Starts as NEW/NEW from the no-arg constructor, but a setter, JSON or a parcel can replace
     * it, including with null, so getTripStatusString checks for null first.
     */
    @JsonProperty("ExpenseStatus")
    private ExpenseStatus expenseStatus;

    @JsonProperty("ExpenseId")
    private int expenseId;

    @JsonProperty("ExpenseBookingId")
    private String expenseBookingId;

    @JsonProperty("ExpenseName")
    private String expenseName;

    @JsonProperty("GenerationTime")
    private Calendar generationTime;

    @JsonProperty("StartTime")
    private Calendar startTime;

    @JsonProperty("EndTime")
    private Calendar endTime;

    @JsonProperty("ExpenseCategory")
    private ExpenseCategory expenseCategory;

    /**
     * Jackson builds instances through this constructor. The Parcel constructor below does not
     * call it, so a parcelled expense gets its status only from the parcel.
     */
    public Expense() {
        expenseStatus = new ExpenseStatus(ApprovalStatus.STATUS_NEW, BookingStatus.STATUS_NEW);
    }

    public String getExpenseName() {
        return expenseName;
    }

    public void setExpenseName(String expenseName) {
        this.expenseName = expenseName;
    }

    public int getExpenseId() {
        return expenseId;
    }

    public void setExpenseIdId(int expenseId) {
        this.expenseId = expenseId;
    }

    public Calendar getGenerationTime() {
        return generationTime;
    }

    public void setGenerationTime(Calendar generationTime) {
        this.generationTime = generationTime;
    }

    public ExpenseStatus getExpenseStatus() {
        return expenseStatus;
    }

    public void setExpenseStatusStatus(ExpenseStatus expenseStatus) {
        this.expenseStatus = expenseStatus;
    }

    public String getExpenseBookingId() {
        return expenseBookingId;
    }

    public void setExpenseBookingId(String expenseBookingId) {
        this.expenseBookingId = expenseBookingId;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    /**
     * Approval states DECLINED, PARTIALLY_APPROVED, PENDING and SEND_FOR_APPROVAL return the
     * approval label whatever the booking state is. Any other approval value falls through to the
     * booking check. Example: approval NEW with booking BOOKED gives the BOOKED label. A fresh
     * expense (NEW/NEW) reaches the booking STATUS_NEW case and gets the approval NEW label. A
     * null status, or a booking value outside the listed cases, gives "".
     */
    public String getTripStatusString() {
        if (expenseStatus == null) {
            return "";
        }

        final ApprovalStatus approvalStatus = expenseStatus.getApprovalStatus();
        if (approvalStatus != null) {
            switch (approvalStatus) {
                case STATUS_DECLINED: //fall through
                case STATUS_PARTIALLY_APPROVED: //fall through
                case STATUS_PENDING: //fall through
                case STATUS_SEND_FOR_APPROVAL:
                    return approvalStatus.getDisplayString();
                default:
                    break;
            }
        }

        final BookingStatus bookingStatus = expenseStatus.getBookingStatus();
        if (bookingStatus != null) {
            switch (bookingStatus) {
                case STATUS_NEW:
                    // With booking still NEW, the approval label is preferred, and the booking
                    // label is used only when there is no approval status.
                    if (approvalStatus != null) {
                        return approvalStatus.getDisplayString();
                    } else {
                        return bookingStatus.getDisplayString();
                    }
                case STATUS_BOOKED: //fall through
                case STATUS_CANCELLED: //fall through
                case STATUS_PARTIALLY_BOOKED: //fall through
                case STATUS_TO_CANCEL:
                    return bookingStatus.getDisplayString();
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Expenses report as never out of policy.
     */
    @Override
    public boolean isOutOfPolicy() {
        return false;
    }

    @Override
    public ApprovalItemType getApprovalItemType() {
        // Each expense reports the same fixed approval item type, whatever its category or status.
        return ApprovalItemType.EXPENSE_TRIP;
    }

    @Override
    public List<ApprovalRecord> getApprovalRecords() {
        return null;
    }

    @Override
    public ApprovalType getApprovalType() {
        return null;
    }

    @Override
    public String getItemSummary() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; the Parcel constructor reads in this same sequence,
        // so adding or moving a field means changing both places.
        dest.writeInt(this.expenseId);
        dest.writeString(this.expenseBookingId);
        dest.writeString(this.expenseName);
        // Calendar is Serializable, so the three times go through Java serialization rather than a
        // Parcelable form.
        dest.writeSerializable(this.generationTime);
        dest.writeSerializable(this.startTime);
        dest.writeSerializable(this.endTime);
        // writeParcelable records the concrete class, which is why the reads below pass a class
        // loader.
        dest.writeParcelable(this.expenseStatus, flags);
        dest.writeParcelable(this.expenseCategory, flags);
    }

    protected Expense(Parcel in) {
        this.expenseId = in.readInt();
        this.expenseBookingId = in.readString();
        this.expenseName = in.readString();
        this.generationTime = (Calendar) in.readSerializable();
        this.startTime = (Calendar) in.readSerializable();
        this.endTime = (Calendar) in.readSerializable();
        this.expenseStatus = in.readParcelable(ExpenseStatus.class.getClassLoader());
        this.expenseCategory = in.readParcelable(ExpenseCategory.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when recreating an Expense from a parcel.
     */
    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel source) {
            return new Expense(source);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };
}
