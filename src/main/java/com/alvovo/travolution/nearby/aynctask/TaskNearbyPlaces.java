/*
 * Runs one nearby-places lookup: doInBackground builds a GET URL from the location, the fixed
 * radius and the category's type key, reads the whole body and maps it with Jackson. onPostExecute
 * then wraps the reply in a Message for the caller's Handler. Any exception along the way is
 * logged and replaced by an error reply, so the handler receives a reply object rather than null.
 */
package com.alvovo.travolution.nearby.aynctask;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvovo.travolution.R;
import com.alvovo.travolution.nearby.Constants;
import com.alvovo.travolution.nearby.NearbyPlaceOption;
import com.alvovo.travolution.nearby.models.GoogleNearbyPlacesResponse;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the places service for the places of one category around a location, on a background
 * thread, and hands the parsed reply to the handler (arg1 RESULT_NEARBY_PLACES, the reply under
 * NEARBY_PLACES_RESPONSE). A failed request hands on a reply with status "ERROR" and no places.
 * The service URL is R.string.nearby_places_api_url, or the system property
 * "nearby.places.url" when set.
 */
public class TaskNearbyPlaces extends AsyncTask<Void, Void, GoogleNearbyPlacesResponse> {

    private static final String TAG = "TaskNearbyPlaces";

    /**
     * Search radius in metres, as in location/reqres/NearbyRequest.
     */
    private static final String RADIUS = "10000";

    /**
     * categoryId is an index into NearbyPlaceOption.values(); an index out of range throws inside
     * doInBackground and ends as the error reply.
     */
    private int categoryId;
    private Location location;
    private Handler mHandler;

    public TaskNearbyPlaces(int categoryId, Location location, Handler handler) {
        this.categoryId = categoryId;
        this.location = location;
        this.mHandler = handler;
    }

    @Override
    protected GoogleNearbyPlacesResponse doInBackground(Void... params) {
        HttpURLConnection urlConnection = null;
        try {
            // A set "nearby.places.url" system property takes priority over the resource string.
            // The resource is still looked up every time, since it is the default argument.
            String baseUrl = System.getProperty("nearby.places.url",
                    ResourceUtility.getString(R.string.nearby_places_api_url));
            // Example: latitude 12.97, longitude 77.59 and a category whose key is "atm" give
            // base?location=12.97,77.59&radius=10000&type=atm&key=...
            URL url = new URL(baseUrl + "?location=" + location.getLatitude() + "," + location.getLongitude()
                    + "&radius=" + RADIUS + "&type=" + NearbyPlaceOption.values()[categoryId].getKey()
                    + "&key=YOUR_API_KEY");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each timeout is 10000 ms, so a stalled connect or read fails after ten seconds and
            // ends as the error reply.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + urlConnection.getResponseCode());
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return JsonUtility.getJsonObjectMapper().readValue(body.toString(), GoogleNearbyPlacesResponse.class);
        } catch (Exception e) {
            Log.w(TAG, "Nearby places request failed", e);
            // The error reply has status "ERROR" and an empty result list, so receivers check the
            // status rather than testing for null.
            return new GoogleNearbyPlacesResponse("ERROR");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(GoogleNearbyPlacesResponse googleNearbyPlacesResponse) {
        super.onPostExecute(googleNearbyPlacesResponse);
        Message msg = new Message();
        msg.arg1 = Constants.RESULT_NEARBY_PLACES;
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constants.NEARBY_PLACES_RESPONSE, googleNearbyPlacesResponse);
        msg.setData(bundle);
        // Without a handler the reply is dropped.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }
}
