/*
 * Lists three travel kinds, each with a one-letter code and a display label. The code serves as
 * the Jackson JSON value, the Parcel payload and the spinner item id. Codes map back to constants
 * through two lookups: deserialize ignores case, getTravelType matches case exactly, and both
 * return null for an unknown code. The spinner methods return fixed null or false values for
 * drawables, subtitle and selection.
 */
package com.alvovo.travolution.common.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;

public enum TravelType implements Parcelable, IZSpinnerItem, Serializable {
	DOMESTIC('D', "Domestic"),
	INTERNATIONAL('I', "International"),
	AUTO('A', "Auto");
	
	private String m_serial;
	private String m_displayStr;
	
	private TravelType(char travelType, String displayStr) {
		// The char is joined to an empty string to make a one-character code, such as 'D' becoming
		// "D".
		m_serial = ""+travelType;
		m_displayStr = displayStr;
	}
	@JsonValue
	public String serialize() {
		return m_serial;
	}
	
	public String getDisplayStr() {
		return m_displayStr;
	}
	
	@JsonCreator
	public static TravelType deserialize(String str) {
		for(TravelType ve: values()) {
			if(ve.serialize().equalsIgnoreCase(str)) {
				return ve;
			}
		}
		return null;
	}
	
	public boolean isDomestic() {
		return this == DOMESTIC;
	}
	public boolean isInternational() {
		return this == INTERNATIONAL;
	}
	public boolean isAuto() {
		return (this == AUTO);
	}
	
	public static final Parcelable.Creator<TravelType> CREATOR = new Parcelable.Creator<TravelType>() {

		@Override
		public TravelType createFromParcel(Parcel source) {
			// This reads the code written by writeToParcel. An unrecognised code gives null.
			return deserialize(source.readString());
		}

		@Override
		public TravelType[] newArray(int size) {
			return new TravelType[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serialize());
	}
	public static TravelType getTravelType(String str) {
		// Unlike deserialize, this match is case-sensitive, so "d" returns null. Switching on a
		// null String throws a NullPointerException.
		switch(str) {
		case "D":
			return DOMESTIC;
		case "I":
			return INTERNATIONAL;
		case "A":
			return AUTO;
		}
		return null;
	}
	@Override
	public String getItemId() {
		return serialize();
	}
	@Override
	public String getDisplayString() {
		return m_displayStr;
	}
	@Override
	public Drawable getDrawable() {
		return null;
	}
	@Override
	public Drawable getSelectedDrawable(boolean b_selected) {
		return null;
	}
	@Override
	public String getSubtitle() {
		return null;
	}
	@Override
	public boolean isSelected() {
		return false;
	}
}
