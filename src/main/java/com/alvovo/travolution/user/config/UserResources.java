/*
 * Holds display flags and a guest caption read from the user's JSON under the keys on each field.
 * The object passes through a Parcel, where writeToParcel and the parcel constructor must handle
 * the five fields in the same order.
 */
package com.alvovo.travolution.user.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserResources implements Parcelable,Serializable{

	private static final long serialVersionUID = 323548364124343843L;
	
	public boolean isShowCostCenter() {
		return isShowCostCenter;
	}

	public boolean isShowEmployeeCode() {
		return isShowEmployeeCode;
	}

	public String getGuestCaption() {
		return guestCaption;
	}

	/**
	 * The JSON keys differ from the field names: IsShowEmpCode fills isShowEmployeeCode, and the
	 * IsTake keys fill the isShow personal booking flags.
	 */
	@JsonProperty("IsShowCostCenter")
	private boolean isShowCostCenter;
	@JsonProperty("IsShowEmpCode")
	private boolean isShowEmployeeCode; 
	@JsonProperty("GuestCaption")
	private String guestCaption;
	
	@JsonProperty("IsTakeMetaInfoForPersonalBooking")
	private boolean isShowMetaInfoForPersonalBooking;
	@JsonProperty("IsTakeReportingForPersonalBooking")
	private boolean isShowReportingForPersonalBooking;
	
	public boolean isShowMetaInfoForPersonalBooking() {
		return isShowMetaInfoForPersonalBooking;
	}
	
	public boolean isShowReportingForPersonalBooking() {
		return isShowReportingForPersonalBooking;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the parcel constructor: two flag bytes, then the caption string, then the two personal-booking flag bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isShowCostCenter ? 1 : 0));
		dest.writeByte((byte) (isShowEmployeeCode ? 1 : 0));
		dest.writeString(guestCaption);
		dest.writeByte((byte) (isShowMetaInfoForPersonalBooking ? 1 : 0));
		dest.writeByte((byte) (isShowReportingForPersonalBooking ? 1 : 0));
	}

	/**
	 * The no-arg constructor is used by UserConfiguration's constructor and lets Jackson build the
	 * object before it sets the fields.
	 */
	public UserResources()
	{}

	public static final Parcelable.Creator<UserResources> CREATOR = new Creator<UserResources>() {

		@Override
		public UserResources createFromParcel(Parcel source) {
			return new UserResources(source);
		}

		@Override
		public UserResources[] newArray(int size) {
			return new UserResources[size];
		}
	};



	/**
	 * Reads bytes and the string in the order writeToParcel wrote them; any non-zero byte becomes
	 * true.
	 */
	protected UserResources(Parcel in) {
		isShowCostCenter = in.readByte() != 0;
		isShowEmployeeCode = in.readByte() != 0;
		guestCaption = in.readString();
		isShowMetaInfoForPersonalBooking = in.readByte() != 0;
		isShowReportingForPersonalBooking = in.readByte() != 0;
	}
}
