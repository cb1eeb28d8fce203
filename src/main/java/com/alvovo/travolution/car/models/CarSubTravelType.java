/*
 * Holds one sub travel type, an integer id and a name read from the JSON keys "Id" and "Name", and
 * moves it through a Parcel as an int followed by a string.
 */
package com.alvovo.travolution.car.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarSubTravelType implements Parcelable {

    /**
     * As a primitive, the id stays 0 when the no-arg constructor is used and the JSON has no "Id"
     * key.
     */
    @JsonProperty("Id")
    private int subTravelTypeId;

    @JsonProperty("Name")
    private String subTravelTypeName;

    public CarSubTravelType() {

    }

    public CarSubTravelType(int subTravelTypeId) {
        this.subTravelTypeId = subTravelTypeId;
    }

    private static final long serialVersionUID = -926197495569441749L;

    public int getSubTravelTypeId() {
        return subTravelTypeId;
    }

    public String getSubTravelTypeName() {
        return subTravelTypeName;
    }

    public void setSubTravelTypeId(int subTravelTypeId) {
        this.subTravelTypeId = subTravelTypeId;
    }

    public void setSubTravelTypeName(String subTravelTypeName) {
        this.subTravelTypeName = subTravelTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the int and then the string, so this order must stay in
        // step with it.
        dest.writeInt(this.subTravelTypeId);
        dest.writeString(this.subTravelTypeName);
    }

    public static final Parcelable.Creator<CarSubTravelType> CREATOR = new Parcelable.Creator<CarSubTravelType>() {
        @Override
        public CarSubTravelType createFromParcel(Parcel source) {
            return new CarSubTravelType(source);
        }

        @Override
        public CarSubTravelType[] newArray(int size) {
            return new CarSubTravelType[size];
        }
    };

    protected CarSubTravelType(Parcel in) {
        this.subTravelTypeId = in.readInt();
        this.subTravelTypeName = in.readString();
    }
}
