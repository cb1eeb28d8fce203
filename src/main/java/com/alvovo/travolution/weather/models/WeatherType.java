/*
 * Enum with no constants, so it has no values; the lone semicolon is what allows an empty enum
 * body.
 */
package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * WeatherType Enum
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public enum WeatherType implements Serializable {
    ;
}
