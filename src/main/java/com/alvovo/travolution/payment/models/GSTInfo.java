/*
 * Holds one GST registration, its number and holder contact details, with a state code, bound from
 * JSON and shown as a spinner item. The spinner id and display text both come from the state code,
 * and the display text is looked up once and cached in stateName. The object can be copied with
 * deepCopy and passed through an Android Parcel, whose read order in the Parcel constructor must
 * match writeToParcel field for field.
 */
package com.alvovo.travolution.payment.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.spinner.IZSpinnerItem;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GSTInfo implements Parcelable, IZSpinnerItem, Serializable{
	@JsonProperty("Code")
	private int code;
	@JsonProperty("StateCode")
	private int stateCode;
	@JsonProperty("GSTN")
	private String number;
	@JsonProperty("Email")
	private String holderEmail;
	@JsonProperty("Name")
	private String holderName;
	@JsonProperty("Phone")
	private String holderPhone;
	@JsonProperty("Address")
	private String holderAddress;
	/**
	 * Has no JSON annotation; it is set by setStateName or filled lazily by getDisplayString, and
	 * is carried through deepCopy and the Parcel.
	 */
	private String stateName;
	
	public GSTInfo() {}

	public int getCode() {
		return code;
	}

	public int getStateCode() {
		return stateCode;
	}

	public String getNumber() {
		return number;
	}

	public String getHolderEmail() {
		return holderEmail;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getHolderPhone() {
		return holderPhone;
	}

	public String getHolderAddress() {
		return holderAddress;
	}
	
	@Override
	public boolean isSelected() {
		// Always reports unselected, since this object keeps no selection state.
		return false;
	}

	@Override
	public String getItemId() {
		// Zero-pads to two digits: state 7 gives "07", 27 gives "27" and -1 gives "-1".
		return String.format("%02d", stateCode);
	}

	@Override
	public String getDisplayString() {
		// The lookup runs only while stateName is null and the code is positive. A later
		// setStateCode therefore does not change a name already resolved, and a code of 0 or less
		// returns null unless a name was set.
		if(stateName == null && stateCode > 0) {
			stateName = ResourceUtility.getStringByName("state_" + stateCode);
		}
		return stateName;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public Drawable getDrawable() {
		return null;
	}

	@Override
	public Drawable getSelectedDrawable(boolean isSelected) {
		return null;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setHolderEmail(String holderEmail) {
		this.holderEmail = holderEmail;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setHolderPhone(String holderPhone) {
		this.holderPhone = holderPhone;
	}

	public void setHolderAddress(String holderAddress) {
		this.holderAddress = holderAddress;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public GSTInfo deepCopy() {
		// A field-by-field copy is enough because every field is a primitive or an immutable
		// String.
		GSTInfo gstInfo = new GSTInfo();
		gstInfo.code = code;
		gstInfo.stateCode = stateCode;
		gstInfo.number = number;
		gstInfo.holderEmail = holderEmail;
		gstInfo.holderName = holderName;
		gstInfo.holderPhone = holderPhone;
		gstInfo.holderAddress = holderAddress;
		gstInfo.stateName = stateName;
		return gstInfo;
	}

	public boolean isEmpty() {
		// code and stateCode play no part; only the five text fields go to
		// StringUtility.isNotNull, and the result is its negation.
		return !StringUtility.isNotNull(number, holderName, holderEmail, holderPhone, holderAddress);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eight values in fixed order, two ints then six strings; the Parcel constructor reads
		// them back in the same order, so an added field must take the same position in both.
		dest.writeInt(this.code);
		dest.writeInt(this.stateCode);
		dest.writeString(this.number);
		dest.writeString(this.holderEmail);
		dest.writeString(this.holderName);
		dest.writeString(this.holderPhone);
		dest.writeString(this.holderAddress);
		dest.writeString(this.stateName);
	}

	protected GSTInfo(Parcel in) {
		this.code = in.readInt();
		this.stateCode = in.readInt();
		this.number = in.readString();
		this.holderEmail = in.readString();
		this.holderName = in.readString();
		this.holderPhone = in.readString();
		this.holderAddress = in.readString();
		this.stateName = in.readString();
	}

	public static final Creator<GSTInfo> CREATOR = new Creator<GSTInfo>() {
		@Override
		public GSTInfo createFromParcel(Parcel source) {
			return new GSTInfo(source);
		}

		@Override
		public GSTInfo[] newArray(int size) {
			return new GSTInfo[size];
		}
	};
}
