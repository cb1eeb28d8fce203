/*
 * Describes a car travel type: an id, a display name, a list of sub travel types and a pickup/drop
 * flag, filled from JSON and carried as a Parcelable. Equality and hashing both use the id alone
 * with case ignored, so types with ids "Local" and "LOCAL" count as the same key in sets and maps.
 */
package com.alvovo.travolution.car.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarTravelType implements Parcelable {

    @JsonProperty("Id")
    private String carTravelTypeId;

    @JsonProperty("Name")
    private String carTravelTypeDisplayName;

    @JsonProperty("SubTravelTypes")
    private List<CarSubTravelType> subTravelTypes;

    /**
     * Mapped from the JSON key "IsPickupDropEnable"; stays false when the key is absent.
     */
    @JsonProperty("IsPickupDropEnable")
    private boolean isPickupDropEnabled;

    public CarTravelType() {

    }

    public CarTravelType(String carTravelTypeId) {
        this.carTravelTypeId = carTravelTypeId;
    }

    public CarTravelType(String carTravelTypeId, String carTravelTypeDisplayName) {
        this.carTravelTypeId = carTravelTypeId;
        this.carTravelTypeDisplayName = carTravelTypeDisplayName;
    }

    private static final long serialVersionUID = -370576327225233514L;

    public String getCarTravelTypeId() {
        return carTravelTypeId;
    }

    public String getCarTravelTypeDisplayName() {
        return carTravelTypeDisplayName;
    }

    public List<CarSubTravelType> getSubTravelTypes() {
        return subTravelTypes;
    }

    public boolean isPickupDropEnabled() {
        return isPickupDropEnabled;
    }

    public void setCarTravelTypeId(String carTravelTypeId) {
        this.carTravelTypeId = carTravelTypeId;
    }

    public void setCarTravelTypeDisplayName(String carTravelTypeDisplayName) {
        this.carTravelTypeDisplayName = carTravelTypeDisplayName;
    }

    public void setSubTravelTypes(List<CarSubTravelType> subTravelTypes) {
        this.subTravelTypes = subTravelTypes;
    }

    public void setPickupDropEnabled(boolean pickupDropEnabled) {
        isPickupDropEnabled = pickupDropEnabled;
    }

    /*
     * Two travel types are equal when their ids match, ignoring case
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof CarTravelType && this.carTravelTypeId.equalsIgnoreCase(((CarTravelType) obj).carTravelTypeId);
    }

    /**
     * Mirrors String.hashCode but folds each char through toUpperCase and then toLowerCase, the
     * same per-char folding equalsIgnoreCase applies, so ids that equals treats as equal hash
     * alike. For "ab" or "AB": h = 31*97 + 98 = 3105. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        if (carTravelTypeId == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < carTravelTypeId.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(carTravelTypeId.charAt(i)));
        }
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carTravelTypeId);
        dest.writeString(this.carTravelTypeDisplayName);
        // A null list is written as a marker that createTypedArrayList turns back into null; the
        // flag goes last as one byte, 1 for true and 0 for false.
        dest.writeTypedList(this.subTravelTypes);
        dest.writeByte(this.isPickupDropEnabled ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<CarTravelType> CREATOR = new Parcelable.Creator<CarTravelType>() {
        @Override
        public CarTravelType createFromParcel(Parcel source) {
            return new CarTravelType(source);
        }

        @Override
        public CarTravelType[] newArray(int size) {
            return new CarTravelType[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel writes them, with CarSubTravelType.CREATOR
     * rebuilding each list element.
     */
    protected CarTravelType(Parcel in) {
        this.carTravelTypeId = in.readString();
        this.carTravelTypeDisplayName = in.readString();
        this.subTravelTypes = in.createTypedArrayList(CarSubTravelType.CREATOR);
        this.isPickupDropEnabled = in.readByte() != 0;
    }
}
