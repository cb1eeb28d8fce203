package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "wind" part of a weather reading; speed in metres per second.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Wind implements Serializable {

    private static final long serialVersionUID = 1620834411658392741L;

    @JsonProperty("speed")
    private Double speed;

    public Double getSpeed() {
        return speed;
    }
}
