/*
 * Binds one place of a nearby search reply from its snake_case JSON keys, skipping unknown keys.
 * The fields are package-private, so code outside this package can only read the name.
 */
package com.alvovo.travolution.location.models.nearby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One place of a nearby search reply ("results" of GetNearbyResponse).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NearbyItem implements Serializable {

    /**
     * Fixed so that serialized instances stay readable for as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5931460877723451062L;

    @JsonProperty("place_id")
    String place_id;

    @JsonProperty("name")
    String name;

    @JsonProperty("vicinity")
    String vicinity;

    @JsonProperty("geometry")
    GeoLocation geometry;

    @JsonProperty("opening_hours")
    OpeningHours opening_hours;

    @JsonProperty("photos")
    List<PhotoAttributes> photos;

    @JsonProperty("types")
    List<String> types;

    public NearbyItem() {

    }

    public String getName() {
        return name;
    }
}
