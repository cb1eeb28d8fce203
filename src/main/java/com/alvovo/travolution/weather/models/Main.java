/*
 * Jackson maps the reading's keys onto these fields, skipping unknown ones, and the getters only
 * read them.
 */
package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "main" part of a weather reading: temperatures in Kelvin, pressure in hPa, humidity in %.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Main implements Serializable {

    private static final long serialVersionUID = 3518744021529387016L;

    /**
     * Boxed Double keeps a missing key as null rather than 0.0, so callers must null-check before
     * unboxing or doing arithmetic.
     */
    @JsonProperty("temp")
    private Double temp;
    @JsonProperty("temp_min")
    private Double tempMin;
    @JsonProperty("temp_max")
    private Double tempMax;
    @JsonProperty("pressure")
    private Double pressure;
    @JsonProperty("humidity")
    private Double humidity;

    public Double getTemp() {
        return temp;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getHumidity() {
        return humidity;
    }
}
