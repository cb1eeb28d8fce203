/*
 * Callback from WeatherPresenter: handleMessage calls the WeatherResponse overload for positions 0
 * and 1 and the five-day overload for position 2.
 */
package com.alvovo.travolution.weather.presenter;

import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherResponse;

/**
 * @Interface - WeatherInteractor
 */

public interface WeatherInteractor {
    void sendWeatherResponse(WeatherResponse weatherResponse);

    void sendWeatherResponse(WeatherFiveDayForecast weatherFiveDayForecast);
}
