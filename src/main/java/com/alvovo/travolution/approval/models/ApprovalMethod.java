/*
 * Lists how an approval is carried out, each with a one-character code and a display label. JSON
 * and parcels both carry the code, and both read it back through deserialize. That lookup never
 * yields null, because unknown input falls back to DEFAULT.
 */
package com.alvovo.travolution.approval.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ApprovalMethod implements Parcelable
{
	DEFAULT('D', "Default"),

	ALERT_REALTIME('R', "Alert Realtime"),

	ALERT_BATCH('B', "Alert Batch");

	public static final Creator<ApprovalMethod> CREATOR = new Creator<ApprovalMethod>()
	{
		@Override
		public ApprovalMethod createFromParcel(android.os.Parcel source)
		{
			return ApprovalMethod.deserialize(source.readString());
		}

		@Override
		public ApprovalMethod[] newArray(int size)
		{
			return new ApprovalMethod[size];
		}
	};

	private char m_serial;
	private String m_displayString;

	private ApprovalMethod(char serial, String disp)
	{
		m_serial = serial;
		m_displayString = disp;
	}

	public String serialize()
	{
		return "" + m_serial;
	}

	@JsonCreator
	public static ApprovalMethod deserialize(String value)
	{
		// Unlike the other approval enums, a failed lookup returns DEFAULT. deserialize("X") and
		// deserialize(null) both return DEFAULT, since equals(null) is false for every constant.
		for (ApprovalMethod method : ApprovalMethod.values())
		{
			if (method.serialize().equals(value))
			{
				return method;
			}
		}
		return ApprovalMethod.DEFAULT;
	}

	public String getDisplayString()
	{
		return m_displayString;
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
