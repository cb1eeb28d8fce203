package com.alvovo.travolution.user.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.location.models.Address;

import java.io.Serializable;

/**
 * Where a booking's documents go: a postal address plus the contact number and e-mail address.
 * The keys "Mobile" and "Email" are the ones the booking request sends back.
 * Address is not Serializable, so Java serialization keeps only the contact number and e-mail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryInfo extends Address implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("Mobile")
    private String m_contactNumber;

    @JsonProperty("Email")
    private String m_emailAddress;

    public DeliveryInfo() {
    }

    public String getContactNumber() {
        return m_contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        m_contactNumber = contactNumber;
    }

    public String getEmailAddress() {
        return m_emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        m_emailAddress = emailAddress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The address fields first, then the two contact fields, as the parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(m_contactNumber);
        dest.writeString(m_emailAddress);
    }

    protected DeliveryInfo(Parcel in) {
        super(in);
        m_contactNumber = in.readString();
        m_emailAddress = in.readString();
    }

    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel source) {
            return new DeliveryInfo(source);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };
}
