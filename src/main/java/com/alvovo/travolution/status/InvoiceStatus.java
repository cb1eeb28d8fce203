/*
 * Maps the three invoice statuses to one-character wire codes and string resources. serialize and
 * deserialize convert between a constant and its code, and the Parcelable methods reuse them so a
 * status crosses a Parcel as that one-character string.
 */
package com.alvovo.travolution.status;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * Represents the statuses of Invoices.
 */
public enum InvoiceStatus implements Parcelable {
	STATUS_NEW('N', R.string.invoice_status_new),
	STATUS_PENDING('P', R.string.invoice_status_pending),
	STATUS_ALL_INVOICED('A', R.string.invoice_status_all_invoiced)
	;

	/**
	 * Unknown or malformed codes read from the Parcel come back as null.
	 */
	public static final Parcelable.Creator<InvoiceStatus> CREATOR = new Parcelable.Creator<InvoiceStatus>() {
		@Override
		public InvoiceStatus createFromParcel(Parcel in) {
			return InvoiceStatus.deserialize(in.readString());
		}

		@Override
		public InvoiceStatus[] newArray(int size) {
			return new InvoiceStatus[size];
		}
	};


	/**
	 * Distinct for each constant, so the lookup in deserialize is unambiguous.
	 */
	private char mStatusValue;
	private int mDisplayString;


	InvoiceStatus(final char statusValue, @StringRes final int displayString) {
		mStatusValue = statusValue;
		mDisplayString = displayString;
	}


	public String serialize() {
		return "" + mStatusValue;
	}

	/**
	 * Returns null unless StringUtility.trimAndEmptyIsNull gives a non-null result and the input
	 * is one character long; "A" returns STATUS_ALL_INVOICED, while "a" or "AI" return null.
	 */
	@JsonCreator
	public static InvoiceStatus deserialize(final String serializedString) {
		if (StringUtility.trimAndEmptyIsNull(serializedString) != null && serializedString.length() == 1) {
			final char statusValue = serializedString.charAt(0);
			for (InvoiceStatus status : InvoiceStatus.values()) {
				if (status.mStatusValue == statusValue) {
					return status;
				}
			}
		}
		return null;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(serialize());
	}


	public boolean isNew() {
		return this == STATUS_NEW;
	}

	public boolean isPending() {
		return this == STATUS_PENDING;
	}

	public boolean isAllInvoiced() {
		return this == STATUS_ALL_INVOICED;
	}


	public String getDisplayString() {
		return ResourceUtility.getString(mDisplayString);
	}


}
