/*
 * Maps the single-character booking codes used on the wire to enum constants, each carrying a
 * string resource id for its label. Jackson builds constants through deserialize. Parceling writes
 * the same one-character code and reads it back through deserialize, so a parcel round-trip goes
 * by code rather than by ordinal. A code that matches no constant comes back as null instead of
 * throwing.
 */
package com.alvovo.travolution.trip.models.status;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public enum TripBookingStatus implements Parcelable

{
	STATUS_NEW('N',R.string.trip_booking_status_new),
	STATUS_BOOKED('B',R.string.trip_booking_status_booked),
	STATUS_PARTIALLY_BOOKED('P',R.string.trip_booking_status_partially_booked),
	STATUS_CANCELLED('C',R.string.trip_booking_status_cancelled),
	STATUS_VOIDED('V',R.string.trip_booking_status_voided),
	STATUS_TO_CANCEL('T',R.string.trip_booking_status_to_cancel),
	STATUS_CLOSE('S',R.string.trip_booking_status_close),
	STATUS_OPEN('O',R.string.trip_booking_status_open),
	STATUS_AWAITING_OPTIONS('W',R.string.trip_booking_status_awaiting_options),
	STATUS_NEEDS_RECONSIDER('X',R.string.trip_booking_status_needs_reconsider);
	
	/**
	 * Wire code matched by deserialize; each constant's char must stay distinct, or the first
	 * match in declaration order wins.
	 */
	private char mStatusValue;
	/**
	 * String resource id, resolved only when getDisplayString is called.
	 */
	private int mDisplayString;
	private TripBookingStatus( char status, @StringRes int displayName) 
	{
		mStatusValue = status;
		mDisplayString=displayName;
	}
	public String serialize() 
	{
		// Concatenating with an empty string turns the char into a one-character String, e.g.
		// STATUS_BOOKED gives "B".
		return "" + mStatusValue;
	}
	
	@JsonCreator
	public static TripBookingStatus deserialize(String status) 
	{
		String trimmedString = StringUtility.trimAndEmptyIsNull(status);
		TripBookingStatus bookingStatusEnum = null;
		// Only a non-blank input exactly one character long is matched; "BO" fails the length
		// check and the result stays null.
		if(trimmedString != null && status.length() == 1) 
		{
			char statusChar = status.charAt(0);
			// Linear scan over the ten constants, e.g. "C" stops at STATUS_CANCELLED; a char with
			// no match leaves null.
			for (TripBookingStatus bookingStatus : TripBookingStatus.values()) 
			{
				if (bookingStatus.mStatusValue == statusChar) 
				{
					bookingStatusEnum = bookingStatus;
					break;
				}
			}
		}
		return bookingStatusEnum;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(serialize());
	}
	
	public static final Parcelable.Creator<TripBookingStatus> CREATOR = new Parcelable.Creator<TripBookingStatus>() 
	{
		@Override
		public TripBookingStatus createFromParcel(Parcel source) 
		{
			// Reads back the code written by writeToParcel, so a null or unmatched string yields a
			// null status.
			return TripBookingStatus.deserialize(source.readString());
		}

		@Override
		public TripBookingStatus[] newArray(int size) 
		{
			return new TripBookingStatus[size];
		}
	};
	
	public boolean isNew()
	{
		return this == STATUS_NEW;
	}
	
	public boolean isBooked()
	{
		return this == STATUS_BOOKED;
	}
	
	public boolean isPartiallyBooked()
	{
		return this == STATUS_PARTIALLY_BOOKED;
	}
	
	public boolean isCancelled()
	{
		return this == STATUS_CANCELLED;
	}
	
	public boolean isVoided()
	{
		return this == STATUS_VOIDED;
	}
	
	public boolean isToCancel()
	{
		return this == STATUS_TO_CANCEL;
	}
	
	public boolean isClose()
	{
		return this == STATUS_CLOSE;
	}
	
	public boolean isOpen()
	{
		return this == STATUS_OPEN;
	}
	
	public boolean isAwaitingOptions()
	{
		return this == STATUS_AWAITING_OPTIONS;
	}
	
	public boolean isNeedsReconsider()
	{
		return this == STATUS_NEEDS_RECONSIDER;
	}
	
	public String getDisplayString()
	{
		// Resolved from the stored resource id on every call rather than cached.
		return ResourceUtility.getString(mDisplayString);
	}
}
