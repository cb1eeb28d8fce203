/*
 * Carries one passenger's first and last name, email, designation, employee code and mobile
 * number. Jackson fills these from the capitalised JSON keys, ignoring unknown ones, and they can
 * only be read through the getters. As a Parcelable the object flattens to six strings and back,
 * so it can travel in a Bundle. As an IRecyclerItem it can be a row of a recycler list.
 */
package com.alvovo.travolution.cart.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.widget.recyclerview.IRecyclerItem;

/**
 * Another passenger of the same booking, read from the "OtherPaxDetails" list of the reprice data
 * and listed in OtherPassengerListDialog.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherPaxDetail implements Parcelable, IRecyclerItem {

    @JsonProperty("FirstName")
    private String m_firstName;

    @JsonProperty("LastName")
    private String m_lastName;

    @JsonProperty("Email")
    private String m_email;

    @JsonProperty("Designation")
    private String m_designation;

    @JsonProperty("EmployeeCode")
    private String m_employeeCode;

    @JsonProperty("Mobile")
    private String m_mobile;

    /**
     * Jackson needs this no-argument constructor; every field stays null until its JSON key is
     * bound.
     */
    public OtherPaxDetail() {
    }

    public String getFirstName() {
        return m_firstName;
    }

    public String getLastName() {
        return m_lastName;
    }

    public String getEmail() {
        return m_email;
    }

    public String getDesignation() {
        return m_designation;
    }

    public String getEmployeeCode() {
        return m_employeeCode;
    }

    public String getMobile() {
        return m_mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the fields back in this order.
        dest.writeString(m_firstName);
        dest.writeString(m_lastName);
        dest.writeString(m_email);
        dest.writeString(m_designation);
        dest.writeString(m_employeeCode);
        dest.writeString(m_mobile);
    }

    /**
     * Must read exactly the six strings writeToParcel writes, in the same order; a new field has
     * to be added at the same place on both sides, or every later field shifts.
     */
    protected OtherPaxDetail(Parcel in) {
        m_firstName = in.readString();
        m_lastName = in.readString();
        m_email = in.readString();
        m_designation = in.readString();
        m_employeeCode = in.readString();
        m_mobile = in.readString();
    }

    /**
     * Parcel and Bundle use this to rebuild instances.
     */
    public static final Creator<OtherPaxDetail> CREATOR = new Creator<OtherPaxDetail>() {
        @Override
        public OtherPaxDetail createFromParcel(Parcel source) {
            return new OtherPaxDetail(source);
        }

        @Override
        public OtherPaxDetail[] newArray(int size) {
            return new OtherPaxDetail[size];
        }
    };
}
