package com.alvovo.travolution.weather.models;

import android.text.SpannableStringBuilder;

/**
 * One row of the five-day list, filled by WeatherPresenter: date and weather text, temperature
 * text and the weather icon's URL.
 */
public class WeatherForecastData {

    private SpannableStringBuilder dateAndWeather;
    private SpannableStringBuilder temperature;
    private String iconUrl;

    public SpannableStringBuilder getDateAndWeather() {
        return dateAndWeather;
    }

    public void setDateAndWeather(SpannableStringBuilder dateAndWeather) {
        this.dateAndWeather = dateAndWeather;
    }

    public SpannableStringBuilder getTemperature() {
        return temperature;
    }

    public void setTemperature(SpannableStringBuilder temperature) {
        this.temperature = temperature;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
