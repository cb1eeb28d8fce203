/*
 * Holds bus product settings read from JSON (a search URL, a domestic booking approval value and a
 * vendor email) and carries them between Android components as a Parcelable. Jackson fills the
 * fields by their JSON key names and skips unknown keys. Parceling goes through writeToParcel and
 * the protected Parcel constructor, which must read the same fields in the same order, including
 * the inherited isEnabled flag.
 */
package com.alvovo.travolution.bus.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.utility.StringUtility;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusConfig extends ProductConfig implements Parcelable {

    @JsonProperty("SearchUrl")
    private String searchUrl;

    @JsonProperty("IsBookApprovedDomestic")
    private String isBookingApprovedDomestic;

    @JsonProperty("VendorEmail")
    private String vendorEmail;

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    public String getIsBookingApprovedDomestic() {
        return isBookingApprovedDomestic;
    }

    public String getVendorEmail() {
        return vendorEmail;
    }

    public void setIsBookingApprovedDomestic(String isBookingApprovedDomestic) {
        this.isBookingApprovedDomestic = isBookingApprovedDomestic;
    }

    public void setVendorEmail(String vendorEmail) {
        this.vendorEmail = vendorEmail;
    }


    /**
     * Returns the domestic booking approval value only when StringUtility reports it non-empty;
     * otherwise it returns null.
     */
    public String getBusTravelType()
    {
        if( StringUtility.isNonEmpty(isBookingApprovedDomestic) )
        {
            return isBookingApprovedDomestic;
        }
        return null;
    }

    /**
     * The category argument is not read: the result is the vendor email when it is non-empty, else
     * null.
     */
    public String getBusCategory(String category)
    {
        if( StringUtility.isNonEmpty(vendorEmail) )
        {
            return vendorEmail;
        }
        return null;
    }
    /****************************************************************************************************/
    //Parcelable

    public BusConfig() {
    }

    /**
     * Android calls this creator to rebuild a BusConfig from a Parcel through the protected
     * constructor.
     */
    public static final Creator<BusConfig> CREATOR = new Creator<BusConfig>() {
        @Override
        public BusConfig createFromParcel(Parcel source) {
            return new BusConfig(source);
        }

        @Override
        public BusConfig[] newArray(int size) {
            return new BusConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor exactly: three strings, then one byte for the
     * inherited isEnabled flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchUrl);
        dest.writeString(isBookingApprovedDomestic);
        dest.writeString(vendorEmail);
        dest.writeByte(isEnabled ? (byte) 1 : (byte) 0);
    }

    protected BusConfig(Parcel in) {

        searchUrl = in.readString();
        isBookingApprovedDomestic = in.readString();
        vendorEmail = in.readString();
        // Any non-zero byte reads as true; the writer only ever writes 1 or 0.
        isEnabled=(in.readByte() != 0);
    }


}
