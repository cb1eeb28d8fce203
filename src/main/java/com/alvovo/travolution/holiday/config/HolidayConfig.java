/*
 * Holiday product configuration. Jackson fills searchUrl from the SearchUrl JSON key, getSearchUrl
 * returns it, and the Parcelable methods carry that single string through a Parcel.
 */
package com.alvovo.travolution.holiday.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;

public class HolidayConfig extends ProductConfig {

    @JsonProperty("SearchUrl")
    private String searchUrl;

    // Parcelable overrides

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HolidayConfig(Parcel) reads back exactly this one string, so any field added here must
        // be written and read in the same order in both places.
        dest.writeString(searchUrl);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<HolidayConfig> CREATOR = new Parcelable.Creator<HolidayConfig>() {
        @Override
        public HolidayConfig createFromParcel(Parcel source) {
            return new HolidayConfig(source);
        }

        @Override
        public HolidayConfig[] newArray(int size) {
            return new HolidayConfig[size];
        }
    };

    public HolidayConfig() {

    }

    protected HolidayConfig(Parcel in) {
        this.searchUrl = in.readString();
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
