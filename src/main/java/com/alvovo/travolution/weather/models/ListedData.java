package com.alvovo.travolution.weather.models;

import java.io.Serializable;

/**
 * One point of a day's charts, filled by WeatherPresenter: the entry's time, its temperature in
 * whole degrees Celsius, its wind, its x value on the charts and the hour shown as its label.
 */
public class ListedData implements Serializable {

    private String time;
    private String temperature;
    private Wind wind;
    private String timeAxisValue;
    private String xAxisLabel;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public String getTimeAxisValue() {
        return timeAxisValue;
    }

    public void setTimeAxisValue(String timeAxisValue) {
        this.timeAxisValue = timeAxisValue;
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public void setxAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }
}
