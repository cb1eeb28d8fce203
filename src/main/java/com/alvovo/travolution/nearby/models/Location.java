/*
 * Holds a latitude and longitude in degrees, bound from "lat" and "lng", and moves them through a
 * Parcel as two doubles. It is this package's own point type, not android.location.Location.
 */
package com.alvovo.travolution.nearby.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A place's point ("location" of its geometry) in degrees.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Parcelable {

    @JsonProperty("lat")
    private double lat;
    @JsonProperty("lng")
    private double lng;

    /**
     * For Jackson; absent keys leave 0.0.
     */
    public Location() {
    }

    protected Location(Parcel in) {
        // The order must match writeToParcel, lat first and then lng, or the two values swap.
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
