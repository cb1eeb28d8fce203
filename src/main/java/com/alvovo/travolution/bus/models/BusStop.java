/*
 * Models one bus stop as received from JSON: id, name, address, landmark, contact number and city
 * Location. It is Serializable so BusItem can write it into a Parcel. getDisplayString builds a
 * single readable line from whichever of name, address and city are present.
 */
package com.alvovo.travolution.bus.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.utility.StringUtility;

import java.io.Serializable;

public class BusStop implements Serializable {


    /**
     * A fixed id keeps serialized stops readable while the class stays compatible; changing it
     * makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 7545961755506802619L;

    @JsonProperty("BusStopId")
    private String busStopId;

    @JsonProperty("BusStopName")
    private String busStopName;


    @JsonProperty("Address")
    private String busStopAddress;

    @JsonProperty("Landmark")
    private String busStopLandmark;

    @JsonProperty("ContactNumber")
    private String contactNumber;

    @JsonProperty("City")
    private Location busStopCityLocation;


    public String getBusStopId() {
        return busStopId;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public String getBusStopAddress() {
        return busStopAddress;
    }

    public String getBusStopLandmark() {
        return busStopLandmark;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Location getBusStopCityLocation() {
        return busStopCityLocation;
    }

    /**
     * Joins name, address and city with ", ", skipping any part that is blank after trimming. The
     * untrimmed value is appended. For example, name "Central", a blank address and city "Pune"
     * give "Central, Pune".
     */
    public String getDisplayString() {

        StringBuilder builder = new StringBuilder();

        if (StringUtility.trimAndEmptyIsNull(busStopName) != null) {
            builder.append(busStopName);
        }
        if (StringUtility.trimAndEmptyIsNull(busStopAddress) != null) {
            // A separator is added only once something is already in the builder, so the result
            // never starts with a comma.
            builder.append(((builder.length() > 0) ? ", " : ""));
            builder.append(busStopAddress);
        }

        if (busStopCityLocation != null) {
            if (StringUtility.trimAndEmptyIsNull(busStopCityLocation.getCity()) != null) {
                builder.append(((builder.length() > 0) ? ", " : ""));
                builder.append(busStopCityLocation.getCity());
            }
        }

        return builder.toString();
    }
}
