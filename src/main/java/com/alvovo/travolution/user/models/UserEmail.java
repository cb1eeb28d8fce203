/*
 * Holds one email address of a user together with three flags. The flags say whether invoices,
 * itineraries and tickets are sent to that address. Jackson fills the private fields through their
 * annotated keys, and the Parcelable methods copy the four values in a fixed order.
 */
package com.alvovo.travolution.user.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserEmail implements Parcelable
{
    @JsonProperty("Email")
    private String m_email;

    @JsonProperty("IsReceiveInvoice")
    private boolean m_isReceiveInvoice;

    @JsonProperty("IsReceiveItinerary")
    private boolean m_isReceiveItinerary;

    @JsonProperty("IsReceiveTicket")
    private boolean m_isReceiveTicket;

    public String getEmail() {
        return m_email;
    }

    public void setEmail(String email)
    {
        m_email = email;
    }

    public boolean isReceiveInvoice() {
        return m_isReceiveInvoice;
    }

    public void setReceiveInvoice(boolean receiveInvoice) {
        m_isReceiveInvoice = receiveInvoice;
    }

    public boolean isReceiveItinerary() {
        return m_isReceiveItinerary;
    }

    public void setReceiveItinerary(boolean receiveItinerary) {
        m_isReceiveItinerary = receiveItinerary;
    }

    public boolean isReceiveTicket() {
        return m_isReceiveTicket;
    }

    public void setReceiveTicket(boolean receiveTicket) {
        m_isReceiveTicket = receiveTicket;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(m_email);
        // Each flag goes into the parcel as one byte, 1 for true and 0 for false.
        dest.writeByte(m_isReceiveInvoice ? (byte) 1 : (byte) 0);
        dest.writeByte(m_isReceiveItinerary ? (byte) 1 : (byte) 0);
        dest.writeByte(m_isReceiveTicket ? (byte) 1 : (byte) 0);
    }

    /**
     * Jackson creates instances through this no-argument constructor, because the class declares
     * no creator.
     */
    public UserEmail(){}

    /**
     * Must read in the order writeToParcel wrote: the string first, then the three flag bytes.
     */
    protected UserEmail(Parcel in) {
        m_email = in.readString();
        // Any nonzero byte counts as true.
        m_isReceiveInvoice = in.readByte() != 0;
        m_isReceiveItinerary = in.readByte() != 0;
        m_isReceiveTicket = in.readByte() != 0;
    }

    public static final Creator<UserEmail> CREATOR = new Creator<UserEmail>() {
        @Override
        public UserEmail createFromParcel(Parcel in) {
            return new UserEmail(in);
        }

        @Override
        public UserEmail[] newArray(int size) {
            return new UserEmail[size];
        }
    };
}
