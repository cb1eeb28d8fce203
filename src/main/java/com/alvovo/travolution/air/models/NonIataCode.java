/*
 * Holds one code and its name, bound from the "Code" and "Name" JSON keys with unknown keys
 * ignored, and passes them between Android components as a Parcelable of two strings.
 */
package com.alvovo.travolution.air.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An airport or city code that is not an IATA code, kept per city in
 * {@link com.alvovo.travolution.air.models.result.AirSearchResult}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NonIataCode implements Parcelable {

    @JsonProperty("Code")
    private String code;

    @JsonProperty("Name")
    private String name;

    public NonIataCode() {
    }

    protected NonIataCode(Parcel in) {
        // Reads in the order writeToParcel writes, code then name; changing the order on one side
        // only would swap the two values.
        code = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    /**
     * Parcel and Bundle use this to rebuild an instance through the parcel constructor.
     */
    public static final Parcelable.Creator<NonIataCode> CREATOR = new Parcelable.Creator<NonIataCode>() {
        @Override
        public NonIataCode createFromParcel(Parcel source) {
            return new NonIataCode(source);
        }

        @Override
        public NonIataCode[] newArray(int size) {
            return new NonIataCode[size];
        }
    };
}
