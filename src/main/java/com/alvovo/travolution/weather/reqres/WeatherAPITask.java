/*
 * Fetches current weather and a five-day forecast over HTTP off the main thread and hands both
 * results to a Handler. doInBackground builds two URLs from the base URL and the caller's location
 * query, downloads each with fetchDataFromServer and readStream, and parses them with DataParser
 * into two fields. AsyncTask runs onPostExecute after doInBackground, and it posts those fields in
 * one Message through sendMessage. A failure leaves one or both fields null, and the message is
 * still sent.
 */
package com.alvovo.travolution.weather.reqres;

import static com.alvovo.travolution.weather.presenter.helper.Constants.CURRENT_WEATHER_DATA;
import static com.alvovo.travolution.weather.presenter.helper.Constants.WEATHER_FORECAST_DATA;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvovo.travolution.weather.models.CurrentWeatherResponse;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.presenter.helper.DataParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherAPITask extends AsyncTask<Void, Void, Void> {

    //Fields
    // The system property "weather.api.url" when set
    private final String BASE_URL_STR = System.getProperty("weather.api.url", "http://api.openweathermap.org/data/2.5/");
    private Handler mHandler;
    /**
     * Query-string fragment inserted right after "weather?" and "forecast?", so it must already be
     * in key=value form, e.g. "a=b" yields "...weather?a=b&appid=...".
     */
    private String location;
    /**
     * Written by doInBackground and read by sendMessage on the main thread. It stays null if
     * either body is empty, if a download throws, or if parsing returns null.
     */
    private WeatherFiveDayForecast mResponseParsedData;
    private CurrentWeatherResponse mCurrentWeatherData;


    public WeatherAPITask(Handler handler, String location) {
        this.mHandler = handler;
        this.location = location;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        Log.d("WeatherAPITask ", "onPreExecute");
    }

    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        Log.d("WeatherAPITask ", "onPostExecute");
        sendMessage();
    }

    protected Void doInBackground(Void... params) {
        Log.d("WeatherAPITask ", "doInBackground");
        try {
            URL url = new URL(BASE_URL_STR+"weather?" + location + "&appid=YOUR_OPENWEATHERMAP_APP_ID");
            URL url2 = new URL(BASE_URL_STR+"forecast?" + location + "&appid=YOUR_OPENWEATHERMAP_APP_ID");
            String jsonCurrent = fetchDataFromServer(url);
            // The forecast is requested only after the current-weather call returns. A network
            // error or non-200 status in the first call throws and skips the second, and the catch
            // below absorbs it.
            String jsonForecast = fetchDataFromServer(url2);
            Log.d("WeatherAPITask1 ", jsonCurrent);
            Log.d("WeatherAPITask2 ", jsonForecast);
            // Both bodies must be non-empty before either is parsed, so neither field is set from
            // a half-finished pair of downloads.
            if(jsonCurrent != null && !jsonCurrent.isEmpty() && jsonForecast != null && !jsonForecast.isEmpty()){
                mCurrentWeatherData = DataParser.getInstance().parseCurrentWeatherData(jsonCurrent);
                mResponseParsedData = DataParser.getInstance().parseWeatherForecastData(jsonForecast);
            }
        } catch (Exception ex) {
            Log.d("WeatherAPITask 1 ", String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Null fields go into the Bundle as null values, so the receiver must check both keys. Nothing
     * is sent when no handler was given.
     */
    private void sendMessage() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable(WEATHER_FORECAST_DATA, mResponseParsedData);
        bundle.putSerializable(CURRENT_WEATHER_DATA, mCurrentWeatherData);
        msg.setData(bundle);
        Log.d("NoteMe ", "sendMessage1");
        if (mHandler != null) {
            Log.d("NoteMe ", "sendMessage2");
            mHandler.sendMessage(msg);
            Log.d("NoteMe ", "sendMessage3");
        }
    }

    private String fetchDataFromServer(URL url) throws IOException {
        InputStream is = null;
        String jsonString = null;
        HttpURLConnection urlConnection = null;
        try {
            // Query string is left out, it carries the app id
            Log.d("Requested url", url.getProtocol() + "://" + url.getHost() + url.getPath());
            urlConnection = (HttpURLConnection) url.openConnection();

            // Three-second limits on connecting and on each read. A timeout reaches doInBackground
            // as an IOException.
            urlConnection.setReadTimeout(3000 /* milliseconds */);
            urlConnection.setConnectTimeout(3000 /* milliseconds */);

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            Log.d("WeatherAPITask", "connected");
            int response = urlConnection.getResponseCode();
            // Any status other than 200 becomes an IOException, so error bodies are never read or
            // parsed.
            if (response != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + response);
            }
            is = urlConnection.getInputStream();
            Log.d("WeatherAPITask", "get input stream");
            // Convert the InputStream into a string
            if (is != null) {
                jsonString = readStream(is);
            }
        } finally {
            // Makes sure that the InputStream is closed after the app is
            // finished using it.
            if (is != null) {
                // Runs on success and failure alike, closing the stream first and then releasing
                // the connection.
                is.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return jsonString;
    }

    /**
     * Returns only the first line of the body. An empty stream or a read error yields "" rather
     * than null, and doInBackground then skips parsing.
     */
    public String readStream(InputStream in) throws IOException, UnsupportedEncodingException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            if ((inputStr = reader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
                reader.close();
                return responseStrBuilder.toString();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
}
