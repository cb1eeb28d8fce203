package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A point in degrees, as the places service writes it ("lat", "lng").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLocation implements Serializable {

    private static final long serialVersionUID = -3064528137450829174L;

    @JsonProperty("lat")
    double lat;

    @JsonProperty("lng")
    double lng;

    public MapLocation() {

    }
}
