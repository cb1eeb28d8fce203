/*
 * Carries a viewport box as two corner points, northeast and southwest, each a MapLocation read
 * from the JSON keys of the same name, with unknown keys ignored.
 */
package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapDirections implements Serializable {

    private static final long serialVersionUID = 6249500186387207710L;

    @JsonProperty("northeast")
    MapLocation northeast;

    @JsonProperty("southwest")
    MapLocation southwest;

    public MapDirections() {

    }
}
