/*
 * Fetches current weather and a five-day forecast for a location and turns them into display
 * values. getData records the caller and a request position, then starts a WeatherAPITask that
 * reports back through a Handler bound to this presenter. handleMessage reads the two payloads
 * from the message bundle, runs parseResponse, and hands the caller today's WeatherResponse
 * (position 0), tomorrow's (position 1) or the raw forecast (position 2). parseResponse writes
 * static fields, so the latest parsed responses are shared by all presenter instances.
 * getParsedDataList separately turns a forecast into styled list rows, converting Kelvin to whole
 * degrees Celsius.
 */
package com.alvovo.travolution.weather.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.alvovo.travolution.R;
import com.alvovo.travolution.weather.models.CurrentWeatherResponse;
import com.alvovo.travolution.weather.models.ListedData;
import com.alvovo.travolution.weather.models.Weather;
import com.alvovo.travolution.weather.models.WeatherFiveDayForecast;
import com.alvovo.travolution.weather.models.WeatherForecastData;
import com.alvovo.travolution.weather.models.WeatherResponse;
import com.alvovo.travolution.weather.presenter.helper.Constants;
import com.alvovo.travolution.weather.reqres.WeatherAPITask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * WeatherPresenter class
 */

public class WeatherPresenter implements Handler.Callback{
    /**
     * An icon code c from the response becomes IconBaseUrl + c + ".png"; the host is that of the
     * system property "weather.api.url" when set.
     */
    private final String IconBaseUrl = System.getProperty("weather.api.url", "http://openweathermap.org/img/w/").replaceFirst("^(\\w+://[^/]+).*", "$1/img/w/");
    private final String IconExtension = ".png";
    private Context mContext;
    /**
     * Created lazily on the first request and then reused, so every task started by this presenter
     * reports to the same Handler.
     */
    private Handler mHandler;
    private CurrentWeatherResponse mCurrentWeatherData;
    private WeatherFiveDayForecast mWeatherData;
    /**
     * Static, as are the two responses below, so these values are shared across all presenter
     * instances and hold whatever the latest parse built.
     */
    private static WeatherFiveDayForecast mFiveDayForecastData;
    private static boolean mIsFirstHit = true;
    private static WeatherPresenter mWeatherPresenter;

    /**
     * Request position from getData: 0 is today, 1 tomorrow and 2 the five-day forecast. It also
     * selects the date that getDateForTabPosition returns.
     */
    private int position;
    /**
     * Saved copy of position, so parseResponse can restore it after temporarily setting it to 1.
     */
    private int tempPosition;
    private static WeatherResponse weatherResponse;
    private static WeatherResponse weatherResponseForTomorrow;
    private WeatherInteractor mWeatherInteractor;

    public WeatherPresenter(Context context){
        this.mContext = context;
    }

    /**
     * Returns null in every case; the data arrives later through weatherInteractor. A second call
     * before the first result arrives overwrites the interactor and position, so the earlier
     * result is routed using the newer settings.
     */
    public WeatherFiveDayForecast getData(WeatherInteractor weatherInteractor, int position, String location) {
        this.mWeatherInteractor = weatherInteractor;
        Log.d("Request-Position", String.valueOf(position));
        this.position = position;

        getWeatherDataFromApi(location);
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d("NoteMe ", "handleMessage1");
        // The task must put the current weather under "current_weather_data" and the forecast
        // under "weather_data". A missing key yields null, and the resulting exception is absorbed
        // by parseResponse's catch.
        if (msg != null) {
            Log.d("NoteMe ", "handleMessage2");
            Bundle responseBundle = msg.getData();

            mCurrentWeatherData = (CurrentWeatherResponse) responseBundle.getSerializable("current_weather_data");
            mWeatherData = (WeatherFiveDayForecast) responseBundle.getSerializable("weather_data");
            mFiveDayForecastData = mWeatherData;

            parseResponse(mCurrentWeatherData, mWeatherData);

            // Positions other than 0, 1 or 2 still parse the data but notify no one.
            if (this.position == 0) {
                Log.d("Handle-Position", "0");
                mWeatherInteractor.sendWeatherResponse(weatherResponse);
            } else if (this.position == 1) {
                Log.d("Handle-Position", "1");
                mWeatherInteractor.sendWeatherResponse(weatherResponseForTomorrow);
            } else if (this.position == 2) {
                Log.d("Handle-Position", "2");
                mWeatherInteractor.sendWeatherResponse(mFiveDayForecastData);
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    private void getWeatherDataFromApi(String location) {

        if (mHandler == null) {
            // new Handler(Callback) binds to the calling thread's Looper, so the first getData
            // call must come from a thread that has a Looper, and results are handled on that
            // thread.
            mHandler = new Handler(this);
        }

        new WeatherAPITask(mHandler, location).execute();
    }

    /**
     * Scans forecast entries whose date part matches getDateForTabPosition, which depends on the
     * position field; position2 is only used in the log. Example: matches at 290.6 K and 295.2 K
     * with currentTemp 293 give max 295 and min 290, returned as "Day 22°C↑ · Night 17°C↓".
     * Returns an empty string when the forecast or its list is null.
     */
    public String getMinMaxTemperature(WeatherFiveDayForecast fivedayforecast, int position2, int currentTemp) {
        int maxValue = 0;
        // 350 starts above any expected Kelvin reading, so the first matching entry replaces it.
        // With no match, min and max both become currentTemp.
        int minValue = 350;

        if (fivedayforecast != null && fivedayforecast.getList() != null) {
            String currentDate = getDateForTabPosition();
            List<com.alvovo.travolution.weather.models.List> listfromJson = fivedayforecast.getList();
            Log.d("CurrentDate ", currentDate);
            for (com.alvovo.travolution.weather.models.List jsonObj : listfromJson) {
                if(jsonObj.getDtTxt().split(" ")[0].equalsIgnoreCase(currentDate)) {
                    Log.d("Comparison ", String.valueOf(jsonObj.getMain().getTemp()));
                    // The int cast after each Math.max and Math.min truncates the running value,
                    // so fractions are dropped at every step.
                    maxValue = (int) Math.max(maxValue, jsonObj.getMain().getTemp());
                    minValue = (int) Math.min(minValue, jsonObj.getMain().getTemp());
                }
            }
            Log.d("max/min-" + String.valueOf(position2), String.valueOf(maxValue) + " " + String.valueOf(minValue));

            // The current reading can raise the day value but does not lower the night value.
            maxValue = Math.max(currentTemp, maxValue);
            if (minValue == 350) {
                minValue = currentTemp;
            }
            String returnString = "Day " + getTempFromKelvin(maxValue).concat("°C↑ · ") + "Night " + getTempFromKelvin(minValue).concat("°C↓");
            Log.d("formattedStr ", returnString);
            return returnString;
        }
        return "";
    }

    private String getCurrentDate() {
        Date date = new Date();
        // Formats in the default time zone; the result is compared with the date part of each
        // forecast entry's getDtTxt().
        SimpleDateFormat formattedDateTime = new SimpleDateFormat("yyyy-MM-dd");
        return formattedDateTime.format(date);
    }

    private String getNextDate() {
        String currentDateTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and then parsing drops the time of day, leaving midnight today before one
            // day is added. Any exception leaves the result as an empty string.
            Date currentDate = sdf.parse(sdf.format(new Date()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // Calendar.add carries into the month and year, so the last day of a month rolls over
            // correctly.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            currentDateTime = sdf.format(cal.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        return currentDateTime;
    }

    /**
     * Takes the first eight entries without checking their dates, so the chart starts at the
     * forecast's first slot. Axis values run 0, 2, …, 14, and labels are hours from
     * getTimeFromDateTxt. If the list has fewer than eight entries, the catch returns the entries
     * built so far.
     */
    private ArrayList<ListedData> getListedDataForToday(WeatherFiveDayForecast fivedayforecast) {
        ArrayList<ListedData> listedDataArrayList = new ArrayList<>();
        try {
            List<com.alvovo.travolution.weather.models.List> listfromJson = fivedayforecast.getList();
            int currIndex = 0;
            // the first eight forecast entries cover the next 24 hours
            for (int i = 0; i < 8; i++) {
                ListedData listedData = new ListedData();
                listedData.setTime(listfromJson.get(i).getDtTxt());
                listedData.setTemperature(getTempFromKelvin(listfromJson.get(i).getMain().getTemp().intValue()));
                listedData.setWind(listfromJson.get(i).getWind());
                listedData.setTimeAxisValue(String.valueOf(currIndex));
                listedData.setxAxisLabel(getTimeFromDateTxt(listfromJson.get(i).getDtTxt()));
                listedDataArrayList.add(listedData);
                currIndex += 2;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return listedDataArrayList;
    }

    /**
     * Keeps only entries whose date part equals getNextDate(). Axis values rise by 2 over matched
     * entries only, so the first match gets 0 whatever its index in the list. A null forecast or
     * list ends in the catch with an empty list.
     */
    private ArrayList<ListedData> getListedDataForTomorrow(WeatherFiveDayForecast fivedayforecast) {
        ArrayList<ListedData> listedDataArrayList = new ArrayList<>();
        try {
            int listSize = fivedayforecast.getList().size();
            String tomorrowDate = getNextDate();
            List<com.alvovo.travolution.weather.models.List> listfromJson =
                    fivedayforecast.getList();
            int currIndex = 0;
            for (int i = 0; i < listSize; i++) {
                ListedData listedData = new ListedData();
                String strDate = listfromJson.get(i).getDtTxt().split(" ")[0];
                if(tomorrowDate.equalsIgnoreCase(strDate)) {
                    listedData.setTime(listfromJson.get(i).getDtTxt());
                    listedData.setTemperature(getTempFromKelvin(listfromJson.get(i).getMain().getTemp().intValue()));
                    listedData.setWind(listfromJson.get(i).getWind());
                    listedData.setTimeAxisValue(String.valueOf(currIndex));
                    listedData.setxAxisLabel(getTimeFromDateTxt(listfromJson.get(i).getDtTxt()));
                    listedDataArrayList.add(listedData);
                    currIndex += 2;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return listedDataArrayList;
    }

    /**
     * Builds two responses from one fetch. Today's takes temperature, description, icon, humidity,
     * pressure and min/max from the current-weather reading, plus the first eight forecast slots.
     * Tomorrow's takes the same fields from tomorrow's 15:00 forecast slot, when there is one. The
     * finally block restores position even when an exception interrupts either part.
     */
    private void parseResponse(CurrentWeatherResponse currentWeatherData, WeatherFiveDayForecast weatherData) {
        int currentTempNum;
        String dayNightTemp;
        String currentTemp;
        String currentWeatherDesc;

        tempPosition = position;
        try {
            // intValue truncates: 293.8 K becomes 293, which displays as 20.
            currentTempNum= currentWeatherData.getMain().getTemp().intValue();

            //text values for current/first page of the app....
            dayNightTemp = getMinMaxTemperature(weatherData, position, currentTempNum);
            String cTempNum = getTempFromKelvin(currentTempNum);
            currentTemp = "Feels like " + cTempNum;
            currentWeatherDesc = currentWeatherData.getWeather().get(0).getDescription();
            String weatherIcon = currentWeatherData.getWeather().get(0).getIcon();
            int currentHumidityNum = currentWeatherData.getMain().getHumidity().intValue();
            int currentPressureNum = currentWeatherData.getMain().getPressure().intValue();
            int currentMinTempNum = currentWeatherData.getMain().getTempMin().intValue();
            int currentMaxTempNum = currentWeatherData.getMain().getTempMax().intValue();

            // Assigned only after every current-weather value above has been read, so a failure
            // there keeps the previous static response.
            weatherResponse = new WeatherResponse();
            weatherResponse.setStatusCode(Constants.WEATHER_REQUEST_STATUS_CODE_SUCCESS);
            weatherResponse.setDayNightTempC(dayNightTemp);
            weatherResponse.setCurrentTempC(getTempFromKelvin(currentTempNum));
            weatherResponse.setCurrentTempDesc(currentTemp);
            // Capitalizes the first letter, e.g. "light rain" becomes "Light rain". An empty
            // description throws here and lands in the catch.
            weatherResponse.setCurrentWeatherDesc(currentWeatherDesc.
                    substring(0,1).toUpperCase() + currentWeatherDesc.substring(1));
            weatherResponse.setCurrentWeatherIconUrl(IconBaseUrl + weatherIcon + IconExtension);
            weatherResponse.setCdHumidity(String.valueOf(currentHumidityNum));
            weatherResponse.setCdPressure(String.valueOf(currentPressureNum));
            weatherResponse.setCdMinTempC(getTempFromKelvin(currentMinTempNum));
            weatherResponse.setCdMaxTempC(getTempFromKelvin(currentMaxTempNum));
            weatherResponse.setListedDataForDay(getListedDataForToday(weatherData));
            // Only today's response carries the full forecast object.
            weatherResponse.setWeatherFiveDayForecast(weatherData);

            //data values for the second page of the app....
            // position is switched to 1 so getMinMaxTemperature reads tomorrow's date. It is
            // restored below because handleMessage routes by it afterwards.
            position = 1;
            com.alvovo.travolution.weather.models.List tomorrowData = getDataObjForTomorrow(weatherData);

            // With no 15:00 entry for tomorrow, weatherResponseForTomorrow keeps whatever an
            // earlier parse left there.
            if (tomorrowData != null) {
                currentTempNum = tomorrowData.getMain().getTemp().intValue();
                dayNightTemp = getMinMaxTemperature(weatherData, position, currentTempNum);
                cTempNum = getTempFromKelvin(currentTempNum);
                currentTemp = "Feels like " + cTempNum;
                currentWeatherDesc = tomorrowData.getWeather().get(0).getDescription();
                weatherIcon = tomorrowData.getWeather().get(0).getIcon();
                currentHumidityNum = tomorrowData.getMain().getHumidity().intValue();
                currentPressureNum = tomorrowData.getMain().getPressure().intValue();
                currentMinTempNum = tomorrowData.getMain().getTempMin().intValue();
                currentMaxTempNum = tomorrowData.getMain().getTempMax().intValue();

                weatherResponseForTomorrow = new WeatherResponse();
                weatherResponseForTomorrow.setStatusCode(Constants.WEATHER_REQUEST_STATUS_CODE_SUCCESS);
                weatherResponseForTomorrow.setDayNightTempC(dayNightTemp);
                weatherResponseForTomorrow.setCurrentTempC(getTempFromKelvin(currentTempNum));
                weatherResponseForTomorrow.setCurrentTempDesc(currentTemp);
                weatherResponseForTomorrow.setCurrentWeatherDesc(currentWeatherDesc.
                        substring(0, 1).toUpperCase() + currentWeatherDesc.substring(1));
                weatherResponseForTomorrow.setCurrentWeatherIconUrl(IconBaseUrl + weatherIcon + IconExtension);
                weatherResponseForTomorrow.setCdHumidity(String.valueOf(currentHumidityNum));
                weatherResponseForTomorrow.setCdPressure(String.valueOf(currentPressureNum));
                weatherResponseForTomorrow.setCdMinTempC(getTempFromKelvin(currentMinTempNum));
                weatherResponseForTomorrow.setCdMaxTempC(getTempFromKelvin(currentMaxTempNum));
                weatherResponseForTomorrow.setListedDataForDay(getListedDataForTomorrow(weatherData));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            position = tempPosition;
        }

    }

    /**
     * Subtracts 273 from a whole-Kelvin value, so 300 gives "27". An input of 0 is a special case
     * and returns "0", not "-273".
     */
    private String getTempFromKelvin(int currentTempNum) {
        String cTempNum;
        if (currentTempNum == 0)
            cTempNum = "0";
        else {
            cTempNum = String.valueOf(currentTempNum - 273);
        }
        return cTempNum;
    }

    /**
     * Position 0 selects today; any other value, including 2, selects tomorrow.
     */
    public String getDateForTabPosition(){
        String currentDate = "";
        if(position == 0)
            currentDate = getCurrentDate();
        else
            currentDate = getNextDate();
        return currentDate;
    }

    /**
     * Expects a date, a space, then a colon-separated time: "… 15:00:00" gives "15". Text without
     * a space throws ArrayIndexOutOfBoundsException.
     */
    public String getTimeFromDateTxt(String dateTxt){
        return dateTxt.split(" ")[1].split(":")[0];
    }

    /**
     * Looks for the entry stamped exactly tomorrow at 15:00:00. If several match, the last one
     * wins, and null means none matched. getNextDate is recomputed for every entry, and a null
     * list throws NullPointerException, which parseResponse catches.
     */
    public com.alvovo.travolution.weather.models.List getDataObjForTomorrow(WeatherFiveDayForecast fivedayforecast){
        List<com.alvovo.travolution.weather.models.List> listfromJson = fivedayforecast.getList();
        com.alvovo.travolution.weather.models.List tomorrowData = null;
        for(com.alvovo.travolution.weather.models.List jsonObj : listfromJson) {
            String dateAndTime = jsonObj.getDtTxt();
            if (dateAndTime.equalsIgnoreCase(getNextDate() + " 15:00:00")) {
                tomorrowData = jsonObj;
            }
        }
        return tomorrowData;
    }

    /**
     * Produces one row per forecast entry, in list order: a two-line styled date and description,
     * the entry's maximum temperature in Celsius, and the icon URL. It needs mContext for colors
     * and a non-null list.
     */
    public ArrayList<WeatherForecastData> getParsedDataList(WeatherFiveDayForecast weatherFiveDayForecast) {
        ArrayList<WeatherForecastData> weatherForecastDataArrayList = new ArrayList<>();
        List<com.alvovo.travolution.weather.models.List> weatherForecastList =
                weatherFiveDayForecast.getList();
        for(com.alvovo.travolution.weather.models.List forecastData : weatherForecastList){
            WeatherForecastData weatherForecastData = new WeatherForecastData();
            weatherForecastData.setDateAndWeather(getSpannableDayAndWeather(forecastData));
            weatherForecastData.setTemperature(getSpannableTemperature(forecastData));
            String weatherIcon = forecastData.getWeather().get(0).getIcon();
            weatherForecastData.setIconUrl(IconBaseUrl + weatherIcon + IconExtension);
            weatherForecastDataArrayList.add(weatherForecastData);
        }
        return weatherForecastDataArrayList;
    }

    /**
     * The first line is the formatted date in gray_nine and the second is the weather description
     * in gray_six; each span covers its whole substring.
     */
    private SpannableStringBuilder getSpannableDayAndWeather(com.alvovo.travolution.weather.models.List currentObj){
        String lineSeparator = "\n";
        SpannableStringBuilder resultSpan = new SpannableStringBuilder("");
        SpannableString dateSpanString = new SpannableString(getFormattedDateWithDay(currentObj.getDtTxt()));
        dateSpanString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.gray_nine)), 0,
                dateSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.append(dateSpanString).append(lineSeparator);

        // String.valueOf turns a null description into the text "null" instead of failing.
        SpannableString weatherSpanString = new SpannableString(
                String.valueOf(currentObj.getWeather().get(0).getDescription()));
        weatherSpanString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.gray_six)), 0,
                weatherSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.append(weatherSpanString);
        return resultSpan;
    }

    /**
     * Uses the entry's tempMax rather than its temp: 298.4 K becomes "25°C".
     */
    private SpannableStringBuilder getSpannableTemperature(com.alvovo.travolution.weather.models.List currentObj){
        SpannableStringBuilder resultSpan = new SpannableStringBuilder("");
        SpannableString temperatureSpanString = new SpannableString(getTempFromKelvin(currentObj.getMain().getTempMax().intValue())
                + "°C");
        temperatureSpanString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.gray_nine)), 0,
                temperatureSpanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSpan.append(temperatureSpanString);
        return resultSpan;
    }

    private String getFormattedDateWithDay(String dateTxt){
        String formattedDateWithDay = "";
        // Shows weekday, day, month and a 12-hour hour with an AM/PM marker in the default locale,
        // so 15:00 appears as hour 03. A parse failure returns an empty string.
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, dd MMM, hh a");
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = apiDateFormat.parse(dateTxt);
            formattedDateWithDay = displayDateFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return formattedDateWithDay;
    }

}
