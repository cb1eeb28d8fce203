/*
 * Holds a user's travel insurance policy: insurer, policy number, coverage start and end dates,
 * region and nominee. Jackson maps the fields under the annotated keys. The same values are copied
 * to and from a Parcel, with the two dates carried as serialized Calendar objects. Every field is
 * public and also has a getter and setter.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

public class UserInsuranceDetails implements Parcelable
{
    @JsonProperty("Insurer")
    public String m_insurer = null;  //insurer name

    @JsonProperty("PolicyNo")
    public String m_policyNo = null;  //policy no

    /**
     * Start and end dates are stored separately; nothing in this class compares or orders them.
     */
    @JsonProperty("StartDate")
    public Calendar m_startDate = null;

    @JsonProperty("EndDate")
    public Calendar m_endDate = null;

    @JsonProperty("Region")
    public String m_region = null;

    @JsonProperty("Nominee")
    public String m_nominee = null;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public UserInsuranceDetails() { }

    public String getInsurer() {
        return m_insurer;
    }

    public void setInsurer(String insurer) {
        m_insurer = insurer;
    }

    public String getPolicyNo() {
        return m_policyNo;
    }

    public void setPolicyNo(String policyNo) {
        m_policyNo = policyNo;
    }

    public Calendar getStartDate() {
        return m_startDate;
    }

    public void setStartDate(Calendar startDate) {
        m_startDate = startDate;
    }

    public Calendar getEndDate() {
        return m_endDate;
    }

    public void setEndDate(Calendar enddate) {
        m_endDate = enddate;
    }

    public String getRegion() {
        return m_region;
    }

    public void setRegion(String region) {
        m_region = region;
    }

    public String getNominee() {
        return m_nominee;
    }

    public void setNominee(String nominee) {
        m_nominee = nominee;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(m_insurer);
        dest.writeString(m_policyNo);
        // Calendars go through Java serialization, so a null date is written too and comes back as
        // null.
        dest.writeSerializable(m_startDate);
        dest.writeSerializable(m_endDate);
        dest.writeString(m_region);
        dest.writeString(m_nominee);
    }

    /**
     * Reads strings and dates in the same positions writeToParcel used: two strings, two dates,
     * then two strings.
     */
    protected UserInsuranceDetails(Parcel in)
    {
        m_insurer = in.readString();
        m_policyNo = in.readString();
        m_startDate = (Calendar) in.readSerializable();
        m_endDate = (Calendar) in.readSerializable();
        m_region = in.readString();
        m_nominee = in.readString();
    }

    /**
     * Creator that the platform uses to rebuild instances from a Parcel.
     */
    public static final Creator<UserInsuranceDetails> CREATOR = new Creator<UserInsuranceDetails>()
    {
        @Override
        public UserInsuranceDetails createFromParcel(Parcel in)
        {
            return new UserInsuranceDetails(in);
        }

        @Override
        public UserInsuranceDetails[] newArray(int size)
        {
            return new UserInsuranceDetails[size];
        }
    };
}
