/*
 * Holds one identity or travel document of a user, read from and written to JSON by Jackson under
 * the keys given in the annotations, and passed between Android components as a Parcelable. Every
 * field is public and can also be reached through its getter and setter. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. Both enums travel as ordinals, with
 * -1 standing for null, and the three dates travel as serialized Calendar objects.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

public class UserDocument implements Parcelable
{
    @JsonProperty("DocumentType")
    public UserDocumentType m_userDocumentType = null;

    @JsonProperty("VisaType")
    public VisaType m_visaType = null;

    @JsonProperty("DocumentNo")
    public String m_documentNumber = null;

    @JsonProperty("DOB")
    public Calendar m_birthDate = null;

    @JsonProperty("IssueDate")
    public Calendar m_issuingDate = null;

    @JsonProperty("ExpiryDate")
    public Calendar m_expiryDate = null;

    @JsonProperty("PlaceOfIssue")
    public String m_placeOfIssue = null;

    @JsonProperty("IssuingCountry")
    public String m_issuingCountry = null;

    public UserDocument()
    {

    }

    /**
     * Presets only the document type and leaves every other field null;
     * UserPassportDetails.getDocument uses it with PASSPORT.
     */
    public UserDocument(UserDocumentType userDocumentType)
    {
        m_userDocumentType = userDocumentType;
    }

    public UserDocumentType getUserDocumentType() {
        return m_userDocumentType;
    }

    public void setUserDocumentType(UserDocumentType userDocumentType) {
        m_userDocumentType = userDocumentType;
    }

    public VisaType getVisaType() {
        return m_visaType;
    }

    public void setVisaType(VisaType visaType) {
        this.m_visaType = visaType;
    }

    public String getDocumentNumber() {
        return m_documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.m_documentNumber = documentNumber;
    }

    public Calendar getBirthDate() {
        return m_birthDate;
    }

    public void setBirthDate(Calendar birthDate) {
        m_birthDate = birthDate;
    }

    public Calendar getIssuingDate() {
        return m_issuingDate;
    }

    public void setIssuingDate(Calendar issuingDate) {
        m_issuingDate = issuingDate;
    }

    public Calendar getExpiryDate() {
        return m_expiryDate;
    }

    public void setExpiryDate(Calendar expiryDate) {
        m_expiryDate = expiryDate;
    }

    public String getPlaceOfIssue() {
        return m_placeOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        m_placeOfIssue = placeOfIssue;
    }

    public String getIssuingCountry() {
        return m_issuingCountry;
    }

    public void setIssuingCountry(String issuingCountry) {
        m_issuingCountry = issuingCountry;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The ordinal is the enum's position in its declaration, so PASSPORT is written as 6.
        // Writer and reader must therefore see the same constant order. A null type is written as
        // -1.
        dest.writeInt(m_userDocumentType == null ? -1 : m_userDocumentType.ordinal());
        dest.writeInt(m_visaType != null ? m_visaType.ordinal() : -1);
        dest.writeString(m_documentNumber);
        // writeSerializable accepts null, and the reader casts the value back to Calendar in the
        // same position.
        dest.writeSerializable(m_birthDate);
        dest.writeSerializable(m_issuingDate);
        dest.writeSerializable(m_expiryDate);
        dest.writeString(m_placeOfIssue);
        dest.writeString(m_issuingCountry);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Reading out of order would
     * assign one field's value to another.
     */
    protected UserDocument(Parcel in)
    {
        final int PARCEL_USER_DOCUMENT_TYPE = in.readInt();
        // -1 restores null; any other value indexes values(), so a number outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        m_userDocumentType = PARCEL_USER_DOCUMENT_TYPE == -1 ? null : UserDocumentType.values()[PARCEL_USER_DOCUMENT_TYPE];
        final int PARCEL_VISA = in.readInt();
        m_visaType = PARCEL_VISA != -1 ? VisaType.values()[PARCEL_VISA] : null;
        m_documentNumber = in.readString();
        m_birthDate = (Calendar) in.readSerializable();
        m_issuingDate = (Calendar) in.readSerializable();
        m_expiryDate = (Calendar) in.readSerializable();
        m_placeOfIssue = in.readString();
        m_issuingCountry = in.readString();
    }

    /**
     * The Parcelable machinery rebuilds instances through this field; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<UserDocument> CREATOR = new Creator<UserDocument>()
    {
        @Override
        public UserDocument createFromParcel(Parcel in)
        {
            return new UserDocument(in);
        }

        @Override
        public UserDocument[] newArray(int size) {
            return new UserDocument[size];
        }
    };
}
