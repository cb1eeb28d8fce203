/*
 * Wraps a place's point so Jackson can bind the nested "geometry" then "location" JSON, and so the
 * point can travel through a Parcel inside Result.
 */
package com.alvovo.travolution.nearby.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "geometry" of a place: its point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Geometry implements Parcelable {

    @JsonProperty("location")
    private Location location;

    public Geometry() {
    }

    protected Geometry(Parcel in) {
        // Location's class loader is needed to rebuild the nested Parcelable; a null location
        // written by writeParcelable reads back as null.
        this.location = in.readParcelable(Location.class.getClassLoader());
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
    }

    public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel source) {
            return new Geometry(source);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
}
