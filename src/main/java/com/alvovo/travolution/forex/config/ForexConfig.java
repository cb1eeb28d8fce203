package com.alvovo.travolution.forex.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.product.config.ProductConfig;

/**
 * Configuration for the forex product. searchUrl and forexOverrideName are written to and read from a parcel.
 */
public class ForexConfig extends ProductConfig {

    @JsonProperty("SearchUrl")
    private String searchUrl;

    @JsonProperty("ForexOverrideName")
    private String forexOverrideName;

    // Parcelable overrides

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds these two strings, and ForexConfig(Parcel) reads them back. Any field
        // added here must be read there in the same order.
        dest.writeString(searchUrl);
        dest.writeString(forexOverrideName);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ForexConfig> CREATOR = new Parcelable.Creator<ForexConfig>() {
        @Override
        public ForexConfig createFromParcel(Parcel source) {
            return new ForexConfig(source);
        }

        @Override
        public ForexConfig[] newArray(int size) {
            return new ForexConfig[size];
        }
    };

    public ForexConfig() {

    }

    protected ForexConfig(Parcel in) {
        this.searchUrl = in.readString();
        this.forexOverrideName = in.readString();
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    public String getForexOverrideName() {
        return forexOverrideName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
