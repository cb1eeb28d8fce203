/*
 * Holds the hotel product's search configuration, read from the JSON key SearchConfig. It carries
 * that configuration across Android parcels together with the inherited enabled flag.
 */
package com.alvovo.travolution.hotel.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;

/**
 * Hotel product configuration holding the hotel search configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotelConfig extends ProductConfig {
    private static final String TAG = HotelConfig.class.getCanonicalName();

    private static final long serialVersionUID = -7443452218113451397L;

    @JsonProperty("SearchConfig")
    private HotelSearchConfig hotelSearchConfig;

    @Override
    public HotelSearchConfig getSearchConfig() {
        return hotelSearchConfig;
    }

    /**
     * Reads fields in the order writeToParcel writes them: the search config first, then the
     * enabled flag stored as a byte, where any nonzero value means true.
     */
    protected HotelConfig(Parcel in) {
        this.hotelSearchConfig = in.readParcelable(HotelSearchConfig.class.getClassLoader());
        this.isEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.hotelSearchConfig, flags);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HotelConfig> CREATOR = new Parcelable.Creator<HotelConfig>() {
        @Override
        public HotelConfig createFromParcel(Parcel source) {
            return new HotelConfig(source);
        }

        @Override
        public HotelConfig[] newArray(int size) {
            return new HotelConfig[size];
        }
    };

    /**
     * No-argument constructor for building the object without a parcel, as Jackson does when
     * reading JSON.
     */
    public HotelConfig() {
    }
}
