package com.alvovo.utility;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.utility.json.JsonUtility;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, and location helpers.
 */
public class LocationUtility {

    private static final String TAG = LocationUtility.class.getSimpleName();

    private android.location.Location location;

    /**
     * Reads the most recent last known position of the enabled providers once. Without a position
     * or without the location permission, getLocation() is null.
     */
    public LocationUtility(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                android.location.Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                    location = lastKnown;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the location", e);
        }
    }

    public android.location.Location getLocation() {
        return location;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Every ISO country, in ISO code order, named in English and carrying its ISO code, e.g.
     * "India, [IN]". The id is the position in that order, from 1.
     */
    public static List<Location> getCountries() {
        List<Location> countries = new ArrayList<>();
        String[] isoCodes = Locale.getISOCountries();
        for (int i = 0; i < isoCodes.length; i++) {
            String name = new Locale("", isoCodes[i]).getDisplayCountry(Locale.US);
            countries.add(new Location(LocationType.COUNTRY, i + 1, isoCodes[i], name, null, null, isoCodes[i], null, false));
        }
        return countries;
    }

    /**
     * A location node as the server sends it, an object or the pipe-separated text; null when it is
     * missing or unreadable.
     */
    public static Location getLocationFormJson(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        try {
            return JsonUtility.getJsonObjectMapper().treeToValue(node, Location.class);
        } catch (Exception e) {
            Log.e(TAG, "Unable to read location " + node, e);
            return null;
        }
    }
}
