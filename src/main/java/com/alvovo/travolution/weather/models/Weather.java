package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One weather condition: its description (e.g. "light rain") and icon code (e.g. "10d").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Weather implements Serializable {

    private static final long serialVersionUID = -4706258893264587405L;

    @JsonProperty("description")
    private String description;
    @JsonProperty("icon")
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
