/*
 * Represents an airline by code and display name for spinners, JSON, Parcel and Java
 * serialization. Its identity is the code compared without regard to case: equals, hashCode and
 * the spinner item id all derive from it, so a carrier works as a set or map key whatever the
 * code's case. compareTo, by contrast, orders by the code case-sensitively. The icon is found at
 * runtime as a drawable resource named from the lowercased code. JSON reads and writes a carrier
 * as its bare code string.
 */
package com.alvovo.travolution.air.models;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;
import java.util.Locale;

public class Carrier implements IZSpinnerItem, Parcelable, Comparable<Carrier>, Serializable {

	private static final long					serialVersionUID	= -4747386806233994585L;
	/**
	 * Sentinel code that the single-string constructor names "Any Carrier", just as PREF_CARRIER
	 * gets "Preferred Carrier".
	 */
	public static final String					ANY_CARRIER			= "ANY";
	private static final String					PREF_CARRIER		= "P";

	@JsonProperty(value = "Code")
	private String								iataCode;

	@JsonProperty(value = "Name")
	private String								name;
	private boolean								isSelected;
	private boolean								showDom, showIntl;
	private int									carrierIcon;

	public static final Parcelable.Creator<Carrier>	CREATOR				= new Parcelable.Creator<Carrier>() {
																				public Carrier createFromParcel(Parcel source) {
																					return new Carrier(source);
																				}

																				public Carrier[] newArray(int size) {
																					return new Carrier[size];
																				}
																			};

	public Carrier() {
	}

	public Carrier(String iataCode, String name, int carrierIcon) {
		this.iataCode = iataCode;
		this.name = name;
		this.carrierIcon = carrierIcon;
		this.isSelected = false;
	}

	public Carrier(String iataCode, String name) {
		this.iataCode = iataCode;
		this.name = name;
		this.carrierIcon = 0;
	}

	/**
	 * Used by Jackson when the JSON holds a plain string. Codes other than the two sentinels get
	 * an empty name until setName is called.
	 */
	@JsonCreator
	public Carrier(String iataCode) {
		this.iataCode = iataCode;
		if (ANY_CARRIER.equals(iataCode)) {
			this.name = "Any Carrier";
		} else if (PREF_CARRIER.equals(iataCode)) {
			this.name = "Preferred Carrier";
		} else {
			this.name = "";
		}
		this.carrierIcon = 0;

	}

	/**
	 * Serializes the carrier as its code alone, which pairs with the single-string JsonCreator
	 * constructor.
	 */
	@JsonValue
	public String getIataCode() {
		return iataCode;
	}

	public String getName() {
		return name;
	}

	public int getCarrierIcon() {
		return carrierIcon;
	}

	@Override
	public String getItemId() {
		return iataCode;
	}

	@Override
	public String getDisplayString() {
		return name;
	}

	@Override
	public Drawable getDrawable() {
		int resId = getDrawableRes();
		// getIdentifier returns 0 when no drawable has the derived name, so an unknown carrier
		// gets no icon.
		if (resId > 0) {
			return ResourceUtility.getDrawable(resId);
		} else {
			return null;
		}

	}

	public Drawable getSelectedDrawable(boolean largeDrawable) {
		return getDrawable();
	}

	/**
	 * Gets the drawable res.
	 * 
	 * @return the drawable res
	 */
	public int getDrawableRes() {
		// Requires a non-null code. For example, code "XY" looks up the drawable carrier_xy in the
		// app's root package.
		String iconName = Carrier.getCarrierIconName(getIataCode().toLowerCase());
		Resources r = Travolution.getContext().getResources();
		return r.getIdentifier(iconName, "drawable", Travolution.getRootPackageName());
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o instanceof Carrier) {
			// Throws if the other carrier's code is null. Codes "ab" and "AB" are equal.
			flag = ((Carrier) o).iataCode.equalsIgnoreCase(this.iataCode);
		}

		return flag;
	}

	@Override
	public String toString() {
		return this.iataCode;
	}

	@Override
	public int hashCode() {
		// Normalizing case in Locale.ROOT keeps the hash consistent with the case-insensitive
		// equals.
		return this.toString().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	public String getSubtitle() {
		return null;
	}

	/**
	 * 
	 * Gets carrier icon name.
	 * 
	 * @param carrierCode
	 *            the carrier code
	 *            
	 * @return the carrier icon name
	 */
	public static String getCarrierIconName(String carrierCode) {
		String prefix = "carrier_";
		// A null code maps to carrier_default; otherwise the code is lowercased in the default
		// locale.
		return carrierCode == null ? prefix + "default" : prefix + carrierCode.toLowerCase();
	}

	public boolean isShowDom() {
		return showDom;
	}

	public void setShowDom(boolean showDom) {
		this.showDom = showDom;
	}

	public boolean isShowIntl() {
		return showIntl;
	}

	public void setShowIntl(boolean showIntl) {
		this.showIntl = showIntl;
	}

	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(Carrier another) {
		return this.getIataCode().compareTo(another.getIataCode());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match the Parcel constructor below, and each boolean travels as a
		// single byte.
		dest.writeString(this.iataCode);
		dest.writeString(this.name);
		dest.writeByte(showDom ? (byte) 1 : (byte) 0);
		dest.writeByte(showIntl ? (byte) 1 : (byte) 0);
		dest.writeInt(this.carrierIcon);
		dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
	}

	protected Carrier(Parcel in) {
		this.iataCode = in.readString();
		this.name = in.readString();
		this.showDom = in.readByte() != 0;
		this.showIntl = in.readByte() != 0;
		this.carrierIcon = in.readInt();
		this.isSelected = in.readByte() != 0;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
