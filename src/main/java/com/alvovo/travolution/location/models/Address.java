/*
 * Holds a postal address as separate string fields plus an optional AddressType. Jackson maps it
 * from JSON by the annotated property names, and it travels between Android components as a
 * Parcelable. Three formatters render it: toString appends street, city, state, country and
 * pincode unconditionally, getAddressCommaSeparated joins only the non-empty fields, and
 * getAddressSabreHotelFormat builds a space-joined line split by a caller-given delimiter and
 * stripped of commas and periods. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.alvovo.travolution.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.StringUtility;

/**
 * Unknown JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Parcelable {
    private static final long serialVersionUID = 00000000001;
    @JsonProperty("Type")
    private AddressType type;

    @JsonProperty("Street")
    private String m_street;
    @JsonProperty("Line1")
    private String m_address1;
    @JsonProperty("Line2")
    private String m_address2;
    @JsonProperty("Line3")
    private String m_address3;
    @JsonProperty("City")
    private String m_city;
    @JsonProperty("Pincode")
    private String m_pincode;
    @JsonProperty("State")
    private String m_state;
    /**
     * stateCode and countryCode carry no JsonProperty annotation, unlike the fields around them,
     * yet they are still written to and read from the parcel.
     */
    private String m_stateCode;
    @JsonProperty("Country")
    private String m_country;
    private String m_countryCode;

    public Address() {
    }

    /**
     * Leaves type null, so a parcel written from this instance stores -1 for it.
     */
    public Address(String street, String address1, String address2, String address3, String city,
                          String pincode, String state, String stateCode, String country, String countryCode) {
        m_street = street;
        m_address1 = address1;
        m_address2 = address2;
        m_address3 = address3;
        m_city = city;
        m_pincode = pincode;
        m_state = state;
        m_stateCode = stateCode;
        m_country = country;
        m_countryCode = countryCode;
    }

    /**
     * All five fields are appended whether empty or not, so a null one appears as the text null;
     * the three address lines and both codes are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(m_street);
        builder.append(", ");
        builder.append(m_city);
        builder.append(", ");
        builder.append(m_state);
        builder.append(",");
        builder.append(m_country);
        builder.append(", ");
        builder.append(m_pincode);
        return builder.toString();
    }

    /**
     * True only when each of the ten string fields is exactly ""; a null field, as left by the
     * no-argument constructor, makes it false, and type is not checked.
     */
    public boolean areAllFieldsEmpty() {
        return ("".equals(m_street)
                && "".equals(m_address1)
                && "".equals(m_address2)
                && "".equals(m_address3)
                && "".equals(m_city)
                && "".equals(m_countryCode)
                && "".equals(m_country)
                && "".equals(m_stateCode)
                && "".equals(m_state)
                && "".equals(m_pincode));
    }

    /**
     * Order is address1, address2, address3, street, city, state, pincode, country, each but
     * country followed by " , ", e.g. address1 "12 MG Road", city "Pune" and country "India" give
     * "12 MG Road , Pune , India"; if country is empty the result ends with the separator.
     */
    public String getAddressCommaSeparated() {
        StringBuilder address = new StringBuilder();
        if (StringUtility.isNonEmpty(m_address1)) {
            address.append(m_address1);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_address2)) {
            address.append(m_address2);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_address3)) {
            address.append(m_address3);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_street)) {
            address.append(m_street);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_city)) {
            address.append(m_city);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_state)) {
            address.append(m_state);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_pincode)) {
            address.append(m_pincode);
            address.append(" , ");
        }
        if (StringUtility.isNonEmpty(m_country)) {
            address.append(m_country);
        }
        return address.toString();
    }

    /**
     * Street is not used, and pincode comes after the delimiter and starHotel, e.g. address1 "12
     * Main St.", city "Pune", delimiter '/', starHotel "5" and pincode "411001" give "12 Main St
     * Pune/5 411001". The delimiter is appended even when every field is empty.
     */
    public String getAddressSabreHotelFormat(char gdssNameDelimeter, String starHotel){
        StringBuilder sabreHotelAddress = new StringBuilder();
        if(StringUtility.isNonEmpty(m_address1)){
            sabreHotelAddress.append(m_address1);
        }
        if(StringUtility.isNonEmpty(m_address2)){
            sabreHotelAddress.append(" "+m_address2);
        }
        if(StringUtility.isNonEmpty(m_address3)){
            sabreHotelAddress.append(" "+m_address3);
        }
        if(StringUtility.isNonEmpty(m_city)){
            sabreHotelAddress.append(" "+m_city);
        }
        if(StringUtility.isNonEmpty(m_state)){
            sabreHotelAddress.append(" "+m_state);
        }
        if(StringUtility.isNonEmpty(m_country)){
            sabreHotelAddress.append(" "+ m_country);
        }
        sabreHotelAddress.append(gdssNameDelimeter);
        if(StringUtility.isNonEmpty(starHotel)){
            sabreHotelAddress.append(starHotel);
        }
        if(StringUtility.isNonEmpty(m_pincode)){
            sabreHotelAddress.append(" "+m_pincode);
        }
        // The cleanup runs over the whole string, starHotel and the delimiter included, so a ','
        // or '.' delimiter is removed as well.
        return cleanSpecialCharaters(sabreHotelAddress.toString());

    }
    /**
     * Both patterns are character classes, so [.] matches a literal period, not any character; a
     * null argument throws NullPointerException.
     */
    public String cleanSpecialCharaters(String str) {
        return str.replaceAll("[,]", "").replaceAll("[.]", "");
    }

    /**
     * Each constant carries a one-letter code that serialize returns as a string.
     */
    public enum AddressType {
        Permanent('P'),
        Temporary('T'),
        Office('O'),
        ;

        char m_addressType;

        private AddressType(char addressType) {
            this.m_addressType = addressType;
        }

        public String serialize() {
            return "" + m_addressType;
        }

        /**
         * Matches either the letter or the constant name, so "T" and "Temporary" both give
         * Temporary; lowercase, unknown or null input returns null.
         */
        public static AddressType deserialize(String addressStr) {
            for (AddressType type : AddressType.values()) {
                if (type.serialize().equals(addressStr)) {
                    return type;
                } else if(type.name().equals(addressStr)){
                    return type;
                }
            }
            return null;
        }
    }


    public AddressType getType() {
        return type;
    }

    public void setType(AddressType type) {
        this.type = type;
    }

    public String getStreet() {
        return m_street;
    }

    public void setStreet(String street) {
        m_street = street;
    }

    public String getAddress1() {
        return m_address1;
    }

    public void setAddress1(String address1) {
        m_address1 = address1;
    }

    public String getAddress2() {
        return m_address2;
    }

    public void setAddress2(String address2) {
        m_address2 = address2;
    }

    public String getAddress3() {
        return m_address3;
    }

    public void setAddress3(String address3) {
        m_address3 = address3;
    }

    public String getCity() {
        return m_city;
    }

    public void setCity(String city) {
        m_city = city;
    }

    public String getPincode() {
        return m_pincode;
    }

    public void setPincode(String pincode) {
        m_pincode = pincode;
    }

    public String getState() {
        return m_state;
    }

    public void setState(String state) {
        m_state = state;
    }

    public String getStateCode() {
        return m_stateCode;
    }

    public void setStateCode(String stateCode) {
        m_stateCode = stateCode;
    }

    public String getCountry() {
        return m_country;
    }

    public void setCountry(String country) {
        m_country = country;
    }

    public String getCountryCode() {
        return m_countryCode;
    }

    public void setCountryCode(String countryCode) {
        m_countryCode = countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by ordinal with -1 for null, so reordering AddressType constants
        // changes which constant an ordinal reads back as.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.m_street);
        dest.writeString(this.m_address1);
        dest.writeString(this.m_address2);
        dest.writeString(this.m_address3);
        dest.writeString(this.m_city);
        dest.writeString(this.m_pincode);
        dest.writeString(this.m_state);
        dest.writeString(this.m_stateCode);
        dest.writeString(this.m_country);
        dest.writeString(this.m_countryCode);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must be added at the
     * same position in the other.
     */
    protected Address(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : AddressType.values()[tmpType];
        this.m_street = in.readString();
        this.m_address1 = in.readString();
        this.m_address2 = in.readString();
        this.m_address3 = in.readString();
        this.m_city = in.readString();
        this.m_pincode = in.readString();
        this.m_state = in.readString();
        this.m_stateCode = in.readString();
        this.m_country = in.readString();
        this.m_countryCode = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
