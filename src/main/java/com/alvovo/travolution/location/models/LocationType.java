/*
 * Lists the kinds of location, each with a numeric type, a one-letter code and a display name. The
 * number is the JSON form (getType is the JsonValue and deserialize(int) the JsonCreator) and the
 * Parcel form. The letter is what Location writes into its '|'-delimited text and what
 * getLocationType maps back.
 */
package com.alvovo.travolution.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum LocationType implements Parcelable {
    COUNTRY(10, 'N', "Country"),
    STATE(20, 'S', "State"),
    CITY(30, 'C', "City"),
    AREA(40, 'T', "Area"),
    RAILWAY_STATION(50, 'R', "Railway"),
    AIRPORT(100, 'A', "Airport");


    /**
     * m_type is the number JSON and the parcel carry; m_code is the letter used in text form.
     */
    int m_type;
    char m_code;
    String m_name;

    LocationType(int type, char code, String name) {
        this.m_type = type;
        this.m_code = code;
        this.m_name = name;
    }

    /**
     * getCode and serialize return the same one-letter string.
     */
    public String getCode() {
        return "" + m_code;
    }

    public String serialize() {
        return "" + m_code;
    }

    @JsonValue
    public int getType() {
        return m_type;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Only a single-character string is mapped, so "A" gives AIRPORT while "AIRPORT", "" or null
     * give null.
     */
    public static LocationType deserialize(String str) {
        if(str != null && str.length() == 1){
            return getLocationType(str.charAt(0));
        }
        return null;
    }
    /**
     * Zero and negative values return null without scanning; e.g. 50 gives RAILWAY_STATION and 60
     * gives null.
     */
    @JsonCreator
    public static LocationType deserialize(int type) {
        if(type > 0){
            for (LocationType enum_type : LocationType.values()) {
                if (enum_type.m_type == type) {
                    return enum_type;
                }
            }
        }
        return null;
    }

    /**
     * Inverse of m_code and case-sensitive, so 'a' returns null.
     */
    public static LocationType getLocationType(char code) {
        switch (code) {
            case 'N':
                return COUNTRY;
            case 'S':
                return STATE;
            case 'C':
                return CITY;
            case 'T':
                return AREA;
            case 'R':
                return RAILWAY_STATION;
            case 'A':
                return AIRPORT;
            default:
                return null;
        }
    }

    /**
     * Writes m_type rather than the ordinal, and CREATOR maps it back through deserialize(int).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationType> CREATOR = new Creator<LocationType>() {
        @Override
        public LocationType createFromParcel(Parcel source) {
            return LocationType.deserialize(source.readInt());
        }

        @Override
        public LocationType[] newArray(int size) {
            return new LocationType[size];
        }
    };
}
