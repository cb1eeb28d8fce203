package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reply of the current-weather call ("weather"). java.util.List is named in full, since this
 * package has its own List.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentWeatherResponse implements Serializable {

    private static final long serialVersionUID = -2250394271740513839L;

    @JsonProperty("main")
    private Main main;
    @JsonProperty("weather")
    private java.util.List<Weather> weather;

    public Main getMain() {
        return main;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }
}
