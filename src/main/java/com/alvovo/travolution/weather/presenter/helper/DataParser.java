/*
 * Turns weather API JSON strings into model objects through one shared instance, using the Jackson
 * mapper from JsonUtility. Each method prints the stack trace and returns null when parsing fails,
 * so callers must check for null.
 */
package com.alvovo.travolution.weather.presenter.helper;

import com.alvovo.travolution.weather.models.CurrentWeatherResponse;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherLocation;
import com.alvovo.utility.json.JsonUtility;

import java.util.Arrays;
import java.util.List;

public class DataParser {

    private static final DataParser ourInstance = new DataParser();

    public static DataParser getInstance() {
        return ourInstance;
    }

    private DataParser() {
    }

    public WeatherFiveDayForecast parseWeatherForecastData(String jsonString){
        // Prints the raw forecast body to standard output before parsing.
        System.out.println("WeatherResponse:- " + jsonString);
        try {
            return JsonUtility.getJsonObjectMapper().readValue(jsonString, WeatherFiveDayForecast.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public CurrentWeatherResponse parseCurrentWeatherData(String jsonString){
        try {
            return JsonUtility.getJsonObjectMapper().readValue(jsonString, CurrentWeatherResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<WeatherLocation> parseWeatherLocationSuggestions(String jsonString){
        try {
            // Parses a JSON array. Arrays.asList wraps it in a fixed-size list, so adding or
            // removing elements throws.
            return Arrays.asList(JsonUtility.getJsonObjectMapper().readValue(jsonString, WeatherLocation[].class));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
