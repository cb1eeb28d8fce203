/*
 * Shared keys: status codes for a weather request outcome, the Bundle keys under which
 * WeatherAPITask stores parsed results, and fragment origin tags.
 */
package com.alvovo.travolution.weather.presenter.helper;

public interface Constants {

    int WEATHER_REQUEST_STATUS_CODE_SUCCESS = 101;
    int WEATHER_REQUEST_STATUS_CODE_SERVER_ERROR = 102;
    int WEATHER_REQUEST_STATUS_CODE_NO_INTERNET_CONNECTION = 103;

    String WEATHER_FORECAST_DATA = "weather_data";
    String CURRENT_WEATHER_DATA = "current_weather_data";

    String FROM_FRAG_ONE = "frg_one";
    String FROM_FRAG_TWO = "frg_two";
    String FROM_FRAG_THREE = "frg_three";
}
