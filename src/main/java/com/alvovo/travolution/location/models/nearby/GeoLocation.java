/*
 * Holds the parsed location and viewport of a place from a JSON response. Jackson fills the two
 * fields through their @JsonProperty names and skips any other keys, and the setters let code
 * build or replace either part.
 */
package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeoLocation implements Serializable {
    private static final long serialVersionUID = 4232660748902810459L;

    @JsonProperty("location")
    MapLocation location;

    @JsonProperty("viewport")
    MapDirections viewport;

    public GeoLocation() {

    }

    public MapDirections getViewport() {
        return viewport;
    }

    public MapLocation getLocation() {
        return location;
    }

    public void setLocation(MapLocation location) {
        this.location = location;
    }

    public void setViewport(MapDirections viewport) {
        this.viewport = viewport;
    }
}
