/*
 * Carries one car category, an id and a display name, mapped from the JSON keys "Id" and "Name"
 * and passed between Android components as a Parcelable.
 */
package com.alvovo.travolution.car.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarCategory implements Parcelable {

    @JsonProperty("Id")
    private String carCategoryId;

    @JsonProperty("Name")
    private String carCategoryName;

    public CarCategory() {

    }

    /**
     * Builds a category with only an id, leaving the name null until it is set.
     */
    public CarCategory(String carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    private static final long serialVersionUID = 2180508045207803189L;

    public String getCarCategoryId() {
        return carCategoryId;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public void setCarCategoryId(String carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id then name; the Parcel constructor reads them in that same order, so both
        // sides must change together.
        dest.writeString(this.carCategoryId);
        dest.writeString(this.carCategoryName);
    }

    public static final Parcelable.Creator<CarCategory> CREATOR = new Parcelable.Creator<CarCategory>() {
        @Override
        public CarCategory createFromParcel(Parcel source) {
            return new CarCategory(source);
        }

        @Override
        public CarCategory[] newArray(int size) {
            return new CarCategory[size];
        }
    };

    /**
     * A null id or name written by writeString comes back here as null.
     */
    protected CarCategory(Parcel in) {
        this.carCategoryId = in.readString();
        this.carCategoryName = in.readString();
    }
}
