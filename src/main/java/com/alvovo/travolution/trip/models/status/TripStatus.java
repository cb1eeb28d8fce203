/*
 * Pairs an approval status with a booking status and can build both from one pipe-separated
 * string, whose left part goes to ApprovalStatus.deserialize and whose right part goes to
 * TripBookingStatus.deserialize. Parcels carry the two enum ordinals, with -1 standing for null,
 * and the Parcel constructor reads them back in the same order.
 */
package com.alvovo.travolution.trip.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.utility.StringUtility;

public class TripStatus implements Parcelable {
	private ApprovalStatus	m_approvalStatus;
	private TripBookingStatus	m_bookingStatus;
	private static final long serialVersionUID = 1L;

	@JsonCreator
	public TripStatus(String s) 
	{
		if (StringUtility.trimAndEmptyIsNull(s) != null) 
		{
			// The pipe is escaped because split takes a regex; input with no pipe or with more
			// than one leaves both fields null.
			String parts[] = s.split("\\|");
			if(parts.length == 2)
			{
				m_approvalStatus = ApprovalStatus.deserialize(parts[0]);
				m_bookingStatus = TripBookingStatus.deserialize(parts[1]);
			}
		}
	}

	public TripStatus(ApprovalStatus approvalStatus,TripBookingStatus processingStatus) 
	{
		m_approvalStatus = approvalStatus;
		m_bookingStatus = processingStatus;
	}

	public ApprovalStatus getApprovalStatus() 
	{
		return m_approvalStatus;
	}

	public TripBookingStatus getBookingStatus() 
	{
		return m_bookingStatus;
	}

	public void setApprovalStatus(ApprovalStatus mApprovalStatus) 
	{
		m_approvalStatus = mApprovalStatus;
	}

	public void setBookingStatus(TripBookingStatus mProcessStatus) 
	{
		m_bookingStatus = mProcessStatus;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Ordinals are written rather than codes, so writer and reader must share the same
		// constant order; -1 marks a null field.
		dest.writeInt(m_approvalStatus == null ? -1 : m_approvalStatus.ordinal());
		dest.writeInt(m_bookingStatus != null ? m_bookingStatus.ordinal() : -1);
	}

	protected TripStatus(Parcel in) 
	{
		// Reads must follow the write order: approval first, then booking.
		int tmpM_approvalStatus = in.readInt();
		this.m_approvalStatus = tmpM_approvalStatus == -1 ? null : ApprovalStatus.values()[tmpM_approvalStatus];
		int tmpM_bookingStatus = in.readInt();
		this.m_bookingStatus = tmpM_bookingStatus != -1 ? TripBookingStatus.values()[tmpM_bookingStatus] : null;
	}

	public static final Parcelable.Creator<TripStatus> CREATOR = new Parcelable.Creator<TripStatus>() 
	{
		@Override
		public TripStatus createFromParcel(Parcel source) 
		{
			return new TripStatus(source);
		}

		@Override
		public TripStatus[] newArray(int size) 
		{
			return new TripStatus[size];
		}
	};
}
