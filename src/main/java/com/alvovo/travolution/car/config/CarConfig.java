/*
 * Holds the car product settings that Jackson reads from JSON: a search URL plus lists of enabled
 * travel types and categories, each looked up by id through a case-insensitive linear scan. The
 * object can also pass between Android components as a Parcelable. For that, writeToParcel and the
 * Parcel constructor must keep the same field order: travel types, then categories, then the
 * inherited isEnabled flag as one byte.
 */
package com.alvovo.travolution.car.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.car.models.CarCategory;
import com.alvovo.travolution.car.models.CarTravelType;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.util.List;

/**
 * Unknown JSON keys are skipped, so extra fields in the input do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarConfig extends ProductConfig implements Parcelable {

    @JsonProperty("SearchUrl")
    private String searchUrl;

    @JsonProperty("EnabledCarTravelTypes")
    private List<CarTravelType> enabledCarTravelTypes;

    @JsonProperty("EnabledCarCategories")
    private List<CarCategory> enabledCarCategories;

    public CarConfig() {

    }

    private static final long serialVersionUID = 4482076717203321689L;

    public List<CarTravelType> getEnabledCarTravelTypes() {
        return enabledCarTravelTypes;
    }

    public List<CarCategory> getEnabledCarCategories() {
        return enabledCarCategories;
    }

    @Override
    public String getSearchUrl() {
        return searchUrl;
    }

    public void setEnabledCarTravelTypes(List<CarTravelType> enabledCarTravelTypes) {
        this.enabledCarTravelTypes = enabledCarTravelTypes;
    }

    public void setEnabledCarCategories(List<CarCategory> enabledCarCategories) {
        this.enabledCarCategories = enabledCarCategories;
    }

    /**
     * Returns the first enabled travel type whose id equals the given one ignoring case, so
     * "LOCAL" finds an entry with id "local". The id is compared as passed, so surrounding spaces
     * stop a match. Gives null when StringUtility.trimAndEmptyIsNull returns null for the id, when
     * CollectionUtility reports the list as null or empty, or when nothing matches.
     */
    public CarTravelType getCarTravelType(String carTravelTypeId) {
        if (StringUtility.trimAndEmptyIsNull(carTravelTypeId) != null && !CollectionUtility.isCollectionNullOrEmpty(enabledCarTravelTypes)) {
            for (CarTravelType carTravelType : enabledCarTravelTypes) {
                if (carTravelTypeId.equalsIgnoreCase(carTravelType.getCarTravelTypeId())) {
                    return carTravelType;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup as getCarTravelType, run over enabledCarCategories and matched on carCategoryId;
     * on duplicate ids the earliest entry in the list wins.
     */
    public CarCategory getCarCategory(String carCategoryId) {
        if (StringUtility.trimAndEmptyIsNull(carCategoryId) != null && !CollectionUtility.isCollectionNullOrEmpty(enabledCarCategories)) {
            for (CarCategory carCategory : enabledCarCategories) {
                if (carCategoryId.equalsIgnoreCase(carCategory.getCarCategoryId())) {
                    return carCategory;
                }
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in exactly this order, and moving or adding a
        // write without the matching read shifts every later value.
        dest.writeTypedList(this.enabledCarTravelTypes);
        dest.writeTypedList(this.enabledCarCategories);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<CarConfig> CREATOR = new Parcelable.Creator<CarConfig>() {
        @Override
        public CarConfig createFromParcel(Parcel source) {
            return new CarConfig(source);
        }

        @Override
        public CarConfig[] newArray(int size) {
            return new CarConfig[size];
        }
    };

    protected CarConfig(Parcel in) {
        this.enabledCarTravelTypes = in.createTypedArrayList(CarTravelType.CREATOR);
        this.enabledCarCategories = in.createTypedArrayList(CarCategory.CREATOR);
        this.isEnabled = in.readByte() != 0;
    }
}
