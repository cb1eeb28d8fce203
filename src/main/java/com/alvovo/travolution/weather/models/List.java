package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of the forecast "list": the reading for a three-hour slot. dtTxt is
 * "yyyy-MM-dd HH:mm:ss". java.util.List is named in full, since this class is List.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class List implements Serializable {

    private static final long serialVersionUID = 7930981744379245517L;

    @JsonProperty("dt_txt")
    private String dtTxt;
    @JsonProperty("main")
    private Main main;
    @JsonProperty("weather")
    private java.util.List<Weather> weather;
    @JsonProperty("wind")
    private Wind wind;

    public String getDtTxt() {
        return dtTxt;
    }

    public Main getMain() {
        return main;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }
}
