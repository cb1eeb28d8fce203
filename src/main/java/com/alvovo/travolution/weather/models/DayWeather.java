/*
 * Serializable Jackson model with no fields; since unknown JSON properties are ignored, any JSON
 * object deserializes into it.
 */
package com.alvovo.travolution.weather.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @Class - DayWeather
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DayWeather implements Serializable {

    private static final long serialVersionUID = -7303659148138805031L;

}
