package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Permissions nest: canBook implies canEnterBookingDetails, which implies canPerformSearch.
 * REQUISITION_APPROVAL and EXPENSE_APPROVAL allow none of the three.
 */
public enum ApprovalType implements Parcelable
{
	/**
	 * No approval for user.
	 */
	NO_APPROVAL_REQUIRED('N', "No Approval"),
	/**
	 * Approval of bookings.
	 */
	BOOKING_APPROVAL('F', "Booking Approval"),
	/**
	 * Approval of the whole itinerary.
	 */
	ITINERARY_APPROVAL('I', "Itinerary Approval"),
	/**
	 * Trip approval; the search form cannot be opened.
	 */
	TRIP_APPROVAL('T', "Trip Approval"),
	/**
	 * No booking allowed. User cannot proceed.
	 */
	DENIED('D', "Not Allowed"),
	/**
	 * Post Booking Approval: user can search and book, approval is taken for the itinerary after booking.
	 */
	POST_BOOKING_ITINERARY_APPROVAL('P', "PostBooking Approval"),
	
	/**
	 * Travel Requisition Approval.
	 */
	REQUISITION_APPROVAL('R', "Requisition Approval"), 
	
	/**
	 * Expense Approval.
	 */
	EXPENSE_APPROVAL('E', "Expense Approval");

	public static final Creator<ApprovalType> CREATOR = new Creator<ApprovalType>()
	{
		@Override
		public ApprovalType createFromParcel(Parcel in)
		{
			return ApprovalType.deserialize(in.readString());
		}

		@Override
		public ApprovalType[] newArray(int size)
		{
			return new ApprovalType[size];
		}
	};

	private String m_serial;
	private String m_disp;

	ApprovalType(char c, String s)
	{
		// The code is stored as a one-character string, e.g. 'P' becomes "P", so serialize need
		// not build it on each call.
		m_serial = "" + c;
		m_disp = s;
	}

	public String serialize()
	{
		return m_serial;
	}

	/**
	 * @return Applicable form of approval.
	 */
	public String getDisplayString()
	{
		return m_disp;
	}

	/**
	 * @return can open search form based on this approval type
	 */
	public boolean canOpenSearchForm()
	{
		// True for every type but TRIP_APPROVAL, including DENIED.
		return this != TRIP_APPROVAL;
	}

	/**
	 * @return can perform search based on this approval type
	 */
	public boolean canPerformSearch()
	{
		if (this == DENIED)
			return false;
		return (this == NO_APPROVAL_REQUIRED) || (this == ITINERARY_APPROVAL ) || (this == BOOKING_APPROVAL) || (this == POST_BOOKING_ITINERARY_APPROVAL);
	}

	/**
	 * @return can enter booking details based on this approval type.
	 */
	public boolean canEnterBookingDetails()
	{
		return (this == NO_APPROVAL_REQUIRED) || (this == BOOKING_APPROVAL) || (this == POST_BOOKING_ITINERARY_APPROVAL);
	}

	/**
	 * @return can book based on this approval type.
	 */
	public boolean canBook()
	{
		return (this == NO_APPROVAL_REQUIRED) || (this == POST_BOOKING_ITINERARY_APPROVAL);
	}

	/**
	 * @return is no approval needed before booking.
	 */
	public boolean isNoApprovalRequired()
	{
		// Same set as canBook; post-booking approval counts because approval comes after the
		// booking.
		return (this == NO_APPROVAL_REQUIRED) || (this == POST_BOOKING_ITINERARY_APPROVAL);
	}

	/**
	 * @param s serial form of the approval type.
	 * @return parsed information, or null if parsing failed.
	 */
	@JsonCreator
	public static ApprovalType deserialize(String s)
	{
		for (ApprovalType type : ApprovalType.values())
		{
			if (type.serialize().equals(s))
			{
				return type;
			}
		}
		return null;
	}

	public boolean isPostApproval()
	{
		return this == POST_BOOKING_ITINERARY_APPROVAL;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Parcels by code, while ApprovalRecord writes this enum by ordinal.
		dest.writeString(serialize());
	}
}
