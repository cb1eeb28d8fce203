/*
 * Lists the kinds of item that can go through approval, each with a one-character code and a
 * display label. The code is the form used for JSON, through deserialize, and for parcels:
 * writeToParcel writes it as a string and CREATOR reads it back through deserialize. Lookups
 * therefore depend on every code staying unique.
 */
package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ApprovalItemType implements Parcelable
{
	/**
	 * The codes do not follow the names: TRIP uses 'Q' and TRIP_SEARCH_QUERY uses 'T', so
	 * deserialize("T") returns TRIP_SEARCH_QUERY.
	 */
	CART('C', "Cart"), TRIP('Q', "Travel Requisition"), TRIP_SEARCH_QUERY('T', "Search Query"),

	CART_AMENDMENT('A', "Cart Amendment"), EXPENSE_TRIP('E', "Expense Trip"),

	PAYMENT('P', "Payment");

	public static final Creator<ApprovalItemType> CREATOR = new Creator<ApprovalItemType>()
	{
		@Override
		public ApprovalItemType createFromParcel(Parcel in)
		{
			return ApprovalItemType.deserialize(in.readString());
		}

		@Override
		public ApprovalItemType[] newArray(int size)
		{
			return new ApprovalItemType[size];
		}
	};

	private char m_typeValue;
	private String m_typeString;

	private ApprovalItemType(char val, String typeString)
	{
		m_typeValue = val;
		m_typeString = typeString;
	}

	public String serialize()
	{
		// Concatenating with an empty string turns the char into a one-character string, for
		// example CART gives "C".
		return "" + m_typeValue;
	}

	/**
	 * Returns the raw code character, the same value serialize returns as a string.
	 */
	public char getStatus()
	{
		return m_typeValue;
	}

	@JsonCreator
	public static ApprovalItemType deserialize(String value)
	{
		// A linear scan with an exact, case-sensitive match. A null, unknown or lower-case value
		// such as "c" finds nothing and yields null.
		for (ApprovalItemType type : ApprovalItemType.values())
		{
			if (type.serialize().equals(value))
			{
				return type;
			}
		}
		return null;
	}

	public String getTypeString()
	{
		return m_typeString;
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
}
