/*
 * Lists the channels through which an approval was handled, each with a one-character code and a
 * display label. The code is what JSON carries, through the @JsonCreator deserialize, and what a
 * parcel carries, written by writeToParcel and read back by CREATOR.
 */
package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ApprovalMedium implements Parcelable
{
	WEB('W', "Web"),

	SMS('S', "SMS"),

	EMAIL('E', "Email"),

	/**
	 * UNSET is a real value with code 'U'. It is distinct from the null that deserialize returns
	 * for an unknown code.
	 */
	UNSET('U', "Unset"),

	/**
	 * Expiry of approval time.
	 */
	TIMEOUT('T', "Timeout");

	public static final Creator<ApprovalMedium> CREATOR = new Creator<ApprovalMedium>()
	{
		@Override
		public ApprovalMedium createFromParcel(Parcel in)
		{
			return ApprovalMedium.deserialize(in.readString());
		}

		@Override
		public ApprovalMedium[] newArray(int size)
		{
			return new ApprovalMedium[size];
		}
	};

	private char m_serial;
	private String m_dispStr;

	private ApprovalMedium(char serial, String disp)
	{
		m_serial = serial;
		m_dispStr = disp;
	}

	public String serialize()
	{
		// For example, EMAIL serializes to "E".
		return "" + m_serial;
	}

	public String getDisplayString()
	{
		return m_dispStr;
	}

	@JsonCreator
	public static ApprovalMedium deserialize(String value)
	{
		// Only an exact match on the one-character code succeeds. Any other input, including null,
		// returns null rather than UNSET, so callers must handle null.
		for (ApprovalMedium medium : ApprovalMedium.values())
		{
			if (medium.serialize().equals(value))
			{
				return medium;
			}
		}
		return null;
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
