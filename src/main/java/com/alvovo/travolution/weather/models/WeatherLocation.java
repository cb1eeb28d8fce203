/*
 * Jackson model for a city, holding its id, name, country code and coordinates as strings; fields
 * stay null when the JSON omits them.
 */
package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @Class - WeatherLocation
 */
public class WeatherLocation {

    @JsonProperty("CityId")
    private String CityId = null;
    @JsonProperty("CityName")
    private String CityName = null;
    @JsonProperty("CountryCode")
    private String CountryCode = null;
    @JsonProperty("Lattitude")
    private String Lattitude = null;
    @JsonProperty("Longitude")
    private String Longitude = null;

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
