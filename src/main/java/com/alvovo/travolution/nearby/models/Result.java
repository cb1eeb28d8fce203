/*
 * Binds one place of a nearby search from its JSON and parcels it inside
 * GoogleNearbyPlacesResponse's typed list. Name and vicinity are plain strings. Rating is boxed so
 * a missing rating stays null instead of becoming 0. The geometry is a nested Parcelable.
 */
package com.alvovo.travolution.nearby.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One place of a nearby search: name, address ("vicinity"), rating (null when the place has
 * none) and geometry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result implements Parcelable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("vicinity")
    private String vicinity;
    @JsonProperty("rating")
    private Double rating;
    @JsonProperty("geometry")
    private Geometry geometry;

    public Result() {
    }

    protected Result(Parcel in) {
        this.name = in.readString();
        this.vicinity = in.readString();
        // readValue and writeValue carry a type marker with the value, so a null rating survives
        // the round trip; readDouble could not represent null.
        this.rating = (Double) in.readValue(Double.class.getClassLoader());
        this.geometry = in.readParcelable(Geometry.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public Double getRating() {
        return rating;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
        dest.writeValue(this.rating);
        dest.writeParcelable(this.geometry, flags);
    }

    /**
     * createTypedArrayList in GoogleNearbyPlacesResponse uses this to rebuild each place.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
