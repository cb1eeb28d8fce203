/*
 * Holds one day's display-ready weather as text, plus a status code, hourly chart points and,
 * optionally, the full forecast. WeatherPresenter.parseResponse fills one for today and one for
 * tomorrow and passes them to a WeatherInteractor.
 */
package com.alvovo.travolution.weather.models;

import java.io.Serializable;

/**
 * Response model class
 */

public class WeatherResponse implements Serializable {
    /**
     * Set by the presenter to Constants.WEATHER_REQUEST_STATUS_CODE_SUCCESS when it builds a
     * response.
     */
    private int statusCode;
    private String dayNightTemp;
    private String currentTemp;
    /**
     * Holds a full phrase such as "Feels like 20", not just a number.
     */
    private String currentTempDesc;

    private String currentWeatherDesc;
    /**
     * Built from the icon base URL, the API icon code and ".png".
     */
    private String currentWeatherIconUrl;

    /**
     * Humidity and pressure are whole numbers stored as text, truncated from the API's values.
     */
    private String cdHumidity;
    private String cdPressure;
    private String cdMinTemp;
    private String cdMaxTemp;

    /**
     * The presenter fills the C-suffixed fields with whole degrees Celsius as text; dayNightTempC
     * holds a string such as "Day 22°C↑ · Night 17°C↓".
     */
    private String dayNightTempC;
    private String currentTempC;
    private String cdMinTempC;
    private String cdMaxTempC;
    /**
     * Points for an hourly chart: time, Celsius temperature, wind, an even axis value (0, 2, 4 and
     * so on) and the hour as a label.
     */
    private java.util.List<ListedData> listedDataForDay;
    /**
     * The presenter sets this only on today's response, so it is null on tomorrow's.
     */
    private WeatherFiveDayForecast weatherFiveDayForecast;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDayNightTemp() {
        return dayNightTemp;
    }

    public void setDayNightTemp(String dayNightTemp) {
        this.dayNightTemp = dayNightTemp;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public String getCurrentTempDesc() {
        return currentTempDesc;
    }

    public void setCurrentTempDesc(String currentTempDesc) {
        this.currentTempDesc = currentTempDesc;
    }

    public String getCurrentWeatherDesc() {
        return currentWeatherDesc;
    }

    public void setCurrentWeatherDesc(String currentWeatherDesc) {
        this.currentWeatherDesc = currentWeatherDesc;
    }

    public String getCurrentWeatherIconUrl() {
        return currentWeatherIconUrl;
    }

    public void setCurrentWeatherIconUrl(String currentWeatherIconUrl) {
        this.currentWeatherIconUrl = currentWeatherIconUrl;
    }

    public String getCdHumidity() {
        return cdHumidity;
    }

    public void setCdHumidity(String cdHumidity) {
        this.cdHumidity = cdHumidity;
    }

    public String getCdPressure() {
        return cdPressure;
    }

    public void setCdPressure(String cdPressure) {
        this.cdPressure = cdPressure;
    }

    public String getCdMinTemp() {
        return cdMinTemp;
    }

    public void setCdMinTemp(String cdMinTemp) {
        this.cdMinTemp = cdMinTemp;
    }

    public String getCdMaxTemp() {
        return cdMaxTemp;
    }

    public void setCdMaxTemp(String cdMaxTemp) {
        this.cdMaxTemp = cdMaxTemp;
    }

    public String getDayNightTempC() {
        return dayNightTempC;
    }

    public void setDayNightTempC(String dayNightTempC) {
        this.dayNightTempC = dayNightTempC;
    }

    public String getCurrentTempC() {
        return currentTempC;
    }

    public void setCurrentTempC(String currentTempC) {
        this.currentTempC = currentTempC;
    }

    public String getCdMinTempC() {
        return cdMinTempC;
    }

    public void setCdMinTempC(String cdMinTempC) {
        this.cdMinTempC = cdMinTempC;
    }

    public String getCdMaxTempC() {
        return cdMaxTempC;
    }

    public void setCdMaxTempC(String cdMaxTempC) {
        this.cdMaxTempC = cdMaxTempC;
    }

    public java.util.List<ListedData> getListedDataForDay() {
        return listedDataForDay;
    }

    public void setListedDataForDay(java.util.List<ListedData> listedDataForDay) {
        this.listedDataForDay = listedDataForDay;
    }

    public WeatherFiveDayForecast getWeatherFiveDayForecast() {
        return weatherFiveDayForecast;
    }

    public void setWeatherFiveDayForecast(WeatherFiveDayForecast weatherFiveDayForecast) {
        this.weatherFiveDayForecast = weatherFiveDayForecast;
    }
}
