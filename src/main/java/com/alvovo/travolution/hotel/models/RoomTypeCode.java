/*
 * Holds a room type's code and name, filled from the JSON keys "Code" and "Name" with unknown keys
 * ignored, and passed between Android components as a Parcelable. writeToParcel writes the code
 * and then the name. The Parcel constructor reads them back in that same order, so the two methods
 * must change together. equalsHotelItem compares two instances by code first and then by name,
 * using StringUtility.equalsWithTrimAndBothNullCheck.
 */
package com.alvovo.travolution.hotel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.utility.StringUtility;

/**
 * Code and name identifying a room type
 *
*/
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomTypeCode implements Parcelable {
       public static final Parcelable.Creator<RoomTypeCode> CREATOR
            = new Parcelable.Creator<RoomTypeCode>() {
        public RoomTypeCode createFromParcel(Parcel in) {
            return new RoomTypeCode(in);
        }

        public RoomTypeCode[] newArray(int size) {
            return new RoomTypeCode[size];
        }
    };

    /**
     * Two null arguments count as equal, and one null against one non-null counts as unequal;
     * otherwise the code is checked before the name, and both must match.
     */
    public static boolean equalsHotelItem(RoomTypeCode obj1, RoomTypeCode obj2){
        boolean isEqual = true;
        if (obj1==null && obj2==null){
            isEqual = true;
        } else if (obj1!=null && obj2!=null) {
            if (!(StringUtility.equalsWithTrimAndBothNullCheck(obj1.m_code, obj2.m_code))) {
                isEqual = false;
            } else if (!(StringUtility.equalsWithTrimAndBothNullCheck(obj1.m_name, obj2.m_name))) {
                isEqual = false;
            }
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @JsonProperty("Code")
    private String m_code;
    @JsonProperty("Name")
    private String m_name;

    public RoomTypeCode() {
    }

    public void setCode(String code) {
        this.m_code = code;
    }

    public String getCode() {
        return m_code;
    }

    public void setName(String name) {
        this.m_name = name;
    }

    public String getName() {
        return m_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_code);
        dest.writeString(m_name);
    }

    /**
     * Used by CREATOR; the reads must stay in the order writeToParcel wrote the fields.
     */
    protected RoomTypeCode(Parcel in) {
        this.m_code = in.readString();
        this.m_name = in.readString();
    }
}
