/*
 * Holds one visa record that Jackson reads from JSON and that is passed between Android components
 * as a Parcelable. Jackson maps the capitalised JSON keys onto the public fields and skips keys it
 * does not know. getDocument turns the record into a generic UserDocument of type VISA.
 * writeToParcel and the Parcel constructor must list the fields in the same order, because Parcel
 * values carry no names.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserVisaDetails implements Parcelable
{
	private static final String TAG = UserVisaDetails.class.getName();

	private static final long serialVersionUID = 7657425296754631752L;

	@JsonProperty("VisaNo")
	public String visaNumber = null;

	@JsonProperty("IssueCountry")
	public String issuingCountry = null;

	@JsonProperty("Type")
	public VisaType type = null;

	@JsonProperty("IssueDate")
	public Calendar issueDate = null;

	@JsonProperty("Expiry")
	public Calendar expiryDate = null;

	@JsonProperty("PassportNumber")
	public String linkedPassportNumber =null;

	/**
	 * Jackson uses this empty constructor and then fills the annotated fields, so any field absent
	 * from the JSON stays null.
	 */
	public UserVisaDetails()
	{
	}


	public String getLinkedPassportNumber() {
		return linkedPassportNumber;
	}

	public String getVisaNumber()
	{
		return visaNumber;
	}

	public String getIssuingCountry()
	{
		return issuingCountry;
	}

	public VisaType getType()
	{
		return type;
	}

	public Calendar getIssueDate()
	{
		return issueDate;
	}

	public Calendar getExpiryDate()
	{
		return expiryDate;
	}

	public void setVisaNumber(String visaNumber)
	{
		this.visaNumber = visaNumber;
	}

	public void setIssuingCountry(String issuingCountry)
	{
		this.issuingCountry = issuingCountry;
	}

	public void setType(VisaType type)
	{
		this.type = type;
	}

	public void setIssueDate(Calendar issueDate)
	{
		this.issueDate = issueDate;
	}

	public void setExpiryDate(Calendar expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public void setLinkedPassportNumber(String linkedPassportNumber) {
		this.linkedPassportNumber = linkedPassportNumber;
	}

	/**
	 * Builds a new UserDocument on every call, so changes made to the returned document do not
	 * reach these fields. The visa number becomes the document number.
	 */
	public UserDocument getDocument()
	{
		UserDocument userVisa = new UserDocument(UserDocumentType.VISA);
		userVisa.setDocumentNumber(visaNumber);
		userVisa.setVisaType(type);
		userVisa.setIssuingDate(issueDate);
		userVisa.setExpiryDate(expiryDate);
		userVisa.setIssuingCountry(issuingCountry);
		return userVisa;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(visaNumber);
		dest.writeString(issuingCountry);
		// The enum travels as its ordinal, with -1 for null. The ordinal is the constant's
		// position in VisaType, not its serial, so Default (serial 5) is written as 4, and
		// reordering the constants would change what a parcel decodes to.
		dest.writeInt(type == null ? -1 : type.ordinal());
		dest.writeSerializable(issueDate);
		dest.writeSerializable(expiryDate);
		dest.writeString(linkedPassportNumber);
	}

	protected UserVisaDetails(Parcel in)
	{
		this.visaNumber = in.readString();
		this.issuingCountry = in.readString();
		int tmpType = in.readInt();
		// Reverses the encoding above: -1 gives null, and any other value indexes
		// VisaType.values().
		this.type = tmpType == -1 ? null : VisaType.values()[tmpType];
		// Calendars go through Java serialization, so a null written by writeToParcel reads back
		// as null.
		this.issueDate = (Calendar) in.readSerializable();
		this.expiryDate = (Calendar) in.readSerializable();
		this.linkedPassportNumber = in.readString();
	}

	public static final Creator<UserVisaDetails> CREATOR = new Creator<UserVisaDetails>()
	{
		public UserVisaDetails createFromParcel(Parcel source)
		{
			return new UserVisaDetails(source);
		}

		public UserVisaDetails[] newArray(int size)
		{
			return new UserVisaDetails[size];
		}
	};
}
