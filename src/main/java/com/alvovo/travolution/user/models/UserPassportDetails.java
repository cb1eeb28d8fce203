/*
 * Holds a user's passport data from JSON and ignores any keys it does not map. Instances are
 * passed as Parcelables. isValidPassportDetails checks that all six values are present.
 * getDocument copies the data into a generic UserDocument of type PASSPORT, so passport data can
 * be handled like any other user document.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.StringUtility;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPassportDetails implements Parcelable
{
    private static final String TAG = UserPassportDetails.class.getCanonicalName();
    private static final long serialVersionUID = 4941700391963311776L;

    /**
     * From the JSON keys: DOB is the date of birth, DOI the issue date, DOE the expiry date and
     * POI the place of issue.
     */
    @JsonProperty("PassportNo")
    public String passportNumber = null;

    @JsonProperty("DateOfBirth")
    public Calendar passportDOB = null;

    @JsonProperty("IssueDate")
    public Calendar passportDOI = null;

    @JsonProperty("ExpiryDate")
    public Calendar passportDOE = null;

    @JsonProperty("IssuePlace")
    public String passportPOI = null;

    @JsonProperty("IssueCountry")
    public String passportCountry = null;

    public UserPassportDetails() {}

    public String getPassportNumber()
    {
        return passportNumber;
    }

    public void setPassportNumber(String m_passportNumber)
    {
        this.passportNumber = m_passportNumber;
    }

    public Calendar getPassportDOB()
    {
        return passportDOB;
    }

    public void setPassportDOB(Calendar m_passportDOB)
    {
        this.passportDOB = m_passportDOB;
    }

    public Calendar getPassportDOI()
    {
        return passportDOI;
    }

    public void setPassportDOI(Calendar passportDOI)
    {
        this.passportDOI = passportDOI;
    }

    public Calendar getPassportDOE()
    {
        return passportDOE;
    }

    public void setPassportDOE(Calendar passportDOE)
    {
        this.passportDOE = passportDOE;
    }

    public String getPassportPOI() {
        return passportPOI;
    }

    public void setPassportPOI(String m_passportPOI) {
        this.passportPOI = m_passportPOI;
    }

    public String getPassportCountry() {
        return passportCountry;
    }

    public void setPassportCountry(String passportCountry) {
        this.passportCountry = passportCountry;
    }

    /**
     * Returns true only if all six values are present. The three text fields must pass
     * StringUtility.trimAndEmptyIsNull without giving null, and the three dates must be non-null.
     * If everything is set except passportDOE, the result is false.
     */
    public boolean isValidPassportDetails()
    {
        return !(StringUtility.trimAndEmptyIsNull(passportNumber) == null ||
                 StringUtility.trimAndEmptyIsNull(passportPOI) == null ||
                 StringUtility.trimAndEmptyIsNull(passportCountry) == null ||
                 passportDOI == null || passportDOE == null || passportDOB == null);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the number, the three dates, then place and country; the Parcel constructor
        // depends on this exact order.
        dest.writeString(passportNumber);
        dest.writeSerializable(passportDOB);
        dest.writeSerializable(passportDOI);
        dest.writeSerializable(passportDOE);
        dest.writeString(passportPOI);
        dest.writeString(passportCountry);
    }

    /**
     * Reads back in writeToParcel's order and casts each serialized value to Calendar.
     */
    protected UserPassportDetails(Parcel in)
    {
        passportNumber = in.readString();
        passportDOB = (Calendar) in.readSerializable();
        passportDOI = (Calendar) in.readSerializable();
        passportDOE = (Calendar) in.readSerializable();
        passportPOI = in.readString();
        passportCountry = in.readString();
    }

    public static final Parcelable.Creator<UserPassportDetails> CREATOR = new Parcelable.Creator<UserPassportDetails>() {
        @Override
        public UserPassportDetails createFromParcel(Parcel source) {
            return new UserPassportDetails(source);
        }

        @Override
        public UserPassportDetails[] newArray(int size) {
            return new UserPassportDetails[size];
        }
    };

    /**
     * Builds a new UserDocument on each call and leaves its visa type null. The setters store
     * references directly, so the document shares these Calendar objects, and changing a date on
     * one object changes it on the other.
     */
    public UserDocument getDocument()
    {
        final UserDocument PASSPORT_DOCUMENT= new UserDocument(UserDocumentType.PASSPORT);
        PASSPORT_DOCUMENT.setDocumentNumber(passportNumber); // document no
        PASSPORT_DOCUMENT.setBirthDate(passportDOB); // dob
        PASSPORT_DOCUMENT.setIssuingDate(passportDOI); // doi
        PASSPORT_DOCUMENT.setExpiryDate(passportDOE); // doe
        PASSPORT_DOCUMENT.setPlaceOfIssue(passportPOI); // place of issue
        PASSPORT_DOCUMENT.setIssuingCountry(passportCountry); // issuing country

        return PASSPORT_DOCUMENT;
    }
}
