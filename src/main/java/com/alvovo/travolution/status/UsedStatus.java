/*
 * Maps the five used-object statuses to one-character wire codes and string resources. serialize
 * and deserialize convert between a constant and its code, and the Parcelable methods send that
 * code through a Parcel.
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
 * Represents the statuses of Used Object Statuses.
 */
public enum UsedStatus implements Parcelable {
	STATUS_NA('S', R.string.used_status_na),
	STATUS_PENDING('P', R.string.used_status_pending),
	STATUS_USED('U', R.string.used_status_used),
	STATUS_CANCELED('C', R.string.used_status_canceled),
	STATUS_NOSHOW('N', R.string.used_status_noshow)
	;

	/**
	 * Relies on deserialize, so a code that matches none of the five constants reads back as null.
	 */
	public static final Parcelable.Creator<UsedStatus> CREATOR = new Parcelable.Creator<UsedStatus>() {
		@Override
		public UsedStatus createFromParcel(Parcel in) {
			return UsedStatus.deserialize(in.readString());
		}

		@Override
		public UsedStatus[] newArray(int size) {
			return new UsedStatus[size];
		}
	};


	/**
	 * STATUS_NA's code is 'S' and STATUS_NOSHOW's is 'N', so the codes do not follow the initials
	 * of the constant names.
	 */
	private char mStatusValue;
	private int mDisplayString;


	UsedStatus(final char statusValue, @StringRes final int displayString) {
		mStatusValue = statusValue;
		mDisplayString = displayString;
	}


	public String serialize() {
		return "" + mStatusValue;
	}

	/**
	 * Returns null for any input that fails StringUtility.trimAndEmptyIsNull or is not exactly one
	 * character; "N" yields STATUS_NOSHOW, while "NA" yields null.
	 */
	@JsonCreator
	public static UsedStatus deserialize(final String serializedString) {
		if (StringUtility.trimAndEmptyIsNull(serializedString) != null && serializedString.length() == 1) {
			final char statusValue = serializedString.charAt(0);
			for (UsedStatus status : UsedStatus.values()) {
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


	public boolean isNa() {
		return this == STATUS_NA;
	}

	public boolean isPending() {
		return this == STATUS_PENDING;
	}

	public boolean isUsed() {
		return this == STATUS_USED;
	}

	public boolean isCanceled() {
		return this == STATUS_CANCELED;
	}

	public boolean isNoshow() {
		return this == STATUS_NOSHOW;
	}


	/**
	 * Resolved from resources on every call.
	 */
	public String getDisplayString() {
		return ResourceUtility.getString(mDisplayString);
	}


}
