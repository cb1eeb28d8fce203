package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reply of the forecast call ("forecast"): the readings every three hours, in time order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeatherFiveDayForecast implements Serializable {

    private static final long serialVersionUID = -6063614386472981174L;

    @JsonProperty("list")
    private java.util.List<List> list;

    public java.util.List<List> getList() {
        return list;
    }
}
