/*
 * Maps the five payment statuses to one-character wire codes and string resources. serialize emits
 * the code, deserialize (the Jackson creator, also used by the Parcel creator) looks it up among
 * the constants, and writeToParcel writes the same code, so JSON and parcels share one format.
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
 * Represents the statuses of Payments.
 */
public enum PaymentStatus implements Parcelable {
	STATUS_NEW('N', R.string.payment_status_new),
	STATUS_BLOCKED('B', R.string.payment_status_blocked),
	STATUS_CHARGED('C', R.string.payment_status_charged),
	STATUS_ABORTED('A', R.string.payment_status_aborted),
	STATUS_MANUAL('M', R.string.payment_status_manual)
	;

	/**
	 * Decodes through deserialize, so an unrecognised code yields null instead of an exception.
	 */
	public static final Parcelable.Creator<PaymentStatus> CREATOR = new Parcelable.Creator<PaymentStatus>() {
		@Override
		public PaymentStatus createFromParcel(Parcel in) {
			return PaymentStatus.deserialize(in.readString());
		}

		@Override
		public PaymentStatus[] newArray(int size) {
			return new PaymentStatus[size];
		}
	};


	private char mStatusValue;
	private int mDisplayString;


	PaymentStatus(final char statusValue, @StringRes final int displayString) {
		mStatusValue = statusValue;
		mDisplayString = displayString;
	}


	public String serialize() {
		return "" + mStatusValue;
	}

	/**
	 * Accepts only a one-character input that also passes StringUtility.trimAndEmptyIsNull; "C"
	 * maps to STATUS_CHARGED and "B" to STATUS_BLOCKED here, unlike BookingStatus, where 'B' means
	 * booked.
	 */
	@JsonCreator
	public static PaymentStatus deserialize(final String serializedString) {
		if (StringUtility.trimAndEmptyIsNull(serializedString) != null && serializedString.length() == 1) {
			final char statusValue = serializedString.charAt(0);
			for (PaymentStatus status : PaymentStatus.values()) {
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

	public boolean isBlocked() {
		return this == STATUS_BLOCKED;
	}

	public boolean isCharged() {
		return this == STATUS_CHARGED;
	}

	public boolean isAborted() {
		return this == STATUS_ABORTED;
	}

	public boolean isManual() {
		return this == STATUS_MANUAL;
	}




	/**
	 * Looks the resource up at call time rather than storing the text.
	 */
	public String getDisplayString() {
		return ResourceUtility.getString(mDisplayString);
	}


}
