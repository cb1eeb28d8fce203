/*
 * Shows weather for one location across three pager pages, two handled by one fragment type and
 * the third by another, all driven by a single query string. The query comes either from the
 * device's last known location as "lat=…&lon=…" or from a chosen search suggestion as "q=…". It is
 * stored in the location field, pushed to every page, sent again on each resume and kept across
 * instance-state saves. Typing more than two characters starts a background POST for city
 * suggestions, and the deduplicated results feed the search box's dropdown. displayActivity relies
 * on the views that initializeActivity binds, and it builds the pager before any fetch so the
 * pages exist to receive the query.
 */
package com.alvovo.travolution.weather.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.travolution.R;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.weather.android.adapter.WeatherViewPagerAdapter;
import com.alvovo.travolution.weather.android.fragment.WeatherFragmentOne;
import com.alvovo.travolution.weather.android.fragment.WeatherFragmentTwo;
import com.alvovo.travolution.weather.models.WeatherLocation;
import com.alvovo.travolution.weather.presenter.helper.DataParser;
import com.alvovo.travolution.weather.presenter.helper.Utils;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class WeatherActivity extends BaseHomeActivity implements Handler.Callback,
        WeatherFragmentOne.OnFragmentInteractionListener,
        WeatherFragmentTwo.OnFragmentInteractionListener {

    /**
     * Set in initializeActivity and cleared in onDestroy.
     */
    private WeatherActivity mCurrentActivity;
    private Context mContext;

    private ViewPager vpWeather;
    private WeatherViewPagerAdapter mWeatherVPAdapter;
    private TabLayout tlWeather;
    private ArrayAdapter<String> loactionSuggestionsAdapter;
    private AutoCompleteTextView autoCompleteTextView;

    /**
     * Backing list for the dropdown adapter; onPostExecute replaces its contents and then rebuilds
     * the adapter over it.
     */
    private ArrayList<String> mSuggestionsList;
    /**
     * Last query sent to the pages, either "q=…" or "lat=…&lon=…"; null until a location or search
     * arrives; saved and restored under the key "location".
     */
    private String location;

    /**
     * Set once the user denies the location request; nothing shown clears it, so every later
     * permission check goes straight to a new request.
     */
    private boolean resumingFromPermission = false;

    private ImageView ivNavigator;
    private ImageView ivCross;
    private ImageView ivSearch;

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {

    }

    @Override
    protected void restoreContextData(Bundle bundle) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps any adapter already created, so a second call reuses the same pages.
     */
    private void initViewPager() {
        tlWeather.setupWithViewPager(vpWeather);

        if(mWeatherVPAdapter == null) {
            mWeatherVPAdapter = new WeatherViewPagerAdapter(getSupportFragmentManager());
        }
        vpWeather.setAdapter(mWeatherVPAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so none is
        // destroyed while swiping.
        vpWeather.setOffscreenPageLimit(2);

        vpWeather.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the self-reference so it does not outlive the destroyed activity.
        mCurrentActivity = null;
    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {

        // Binds the views that displayActivity and the listeners use; each must be non-null before
        // displayActivity runs.
        setContentView(R.layout.activity_weather_content, true);

        mCurrentActivity = this;
        mContext = this;

        vpWeather = (ViewPager) findViewById(R.id.vp_weather);
        tlWeather = (TabLayout) findViewById(R.id.tl_weather);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.et_search_bar);
        ivNavigator = (ImageView) findViewById(R.id.iv_weather_navigator_icon);
        ivCross = (ImageView) findViewById(R.id.iv_weather_cross_icon);

    }

    @Override
    protected void displayActivity() {

        // The pager comes first because the permission check below may fetch at once, and that
        // fetch looks up pages through mWeatherVPAdapter.
        initViewPager();
        initializeListeners();
        checkPermissionAndSetWeatherData();
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's location
     * request.
     */
    private final int MY_PERMISSIONS_REQUEST_LOCATION = 1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // Only the first result is read because only one permission is requested; an empty
            // array, as after a cancelled dialog, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationAndSetWeatherData();
            } else {
                resumingFromPermission = true;
            }
        }
    }

    private void checkPermissionAndSetWeatherData() {
        // Example: on first launch with permission held, the fetch starts at once; without it, the
        // dialog is shown; after a denial the flag forces the dialog again even if permission was
        // granted meanwhile.
        if (!resumingFromPermission && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            getLocationAndSetWeatherData();

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    private void initializeListeners() {

        ivNavigator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // drawerHome comes from the base activity; the icon toggles it between open and
                // closed.
                if(drawerHome.isDrawerOpen(Gravity.START))
                    drawerHome.closeDrawer(Gravity.START);
                else
                    drawerHome.openDrawer(Gravity.START);

            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which swaps this icon back to the
                // search drawable.
                if(autoCompleteTextView != null)
                    autoCompleteTextView.setText("");
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field already holds the selected suggestion, so its text becomes the query,
                // e.g. "Paris, FR" becomes "q=Paris, FR".
                String searchText = autoCompleteTextView.getText().toString();

                if (StringUtility.isNonEmpty(searchText)) {
                    notifyFragmentsToFetchWeatherData("q=" + searchText);
                    closeKeybaord();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.weather_empty_location_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        setAutoCompleteTextWatcher();
    }

    private void setAutoCompleteTextWatcher() {

        // Must exist before the first adapter is built, since the adapter wraps this list.
        mSuggestionsList = new ArrayList<>();

        notifyOrSetSuggestionAdapter();

        TextWatcher autoCompleteTextWatcher = new TextWatcher() {
            // Holds the latest lookup so each new keystroke can cancel the one before it.
            LocationSuggestionTask locationFetcherTask;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //intentionally kept blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the close icon and empty text shows the search icon.
                if(s.length() > 0) {
                   ivCross.setImageDrawable(mContext.getDrawable(R.drawable.ic_weather_location_close));
                } else {
                    ivCross.setImageDrawable(mContext.getDrawable(R.drawable.ic_search));
                }
                String searchedLocationString = StringUtility.trimAndNullIsEmpty(s.toString());                //if length is less than min length skip
                // Only trimmed text longer than two characters starts a lookup, e.g. "Par" does
                // but "Pa" does not.
                if (searchedLocationString.length() > 2) {
                    if (locationFetcherTask != null) {
                        // A cancelled AsyncTask skips onPostExecute, so a slow response for older
                        // text cannot overwrite newer suggestions.
                        locationFetcherTask.cancel(true);
                    }

                    locationFetcherTask = new LocationSuggestionTask(searchedLocationString);
                    // The thread pool lets lookups run in parallel instead of queueing behind one
                    // another on the default serial executor.
                    locationFetcherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                //intentionally kept blank
            }
        };


        autoCompleteTextView.addTextChangedListener(autoCompleteTextWatcher);

    }

    public void setLocationToToolbar(String location) {
        if (autoCompleteTextView != null && location != null) {
            // Setting the text fires the text watcher, so a geocoded name of three or more
            // characters also starts a suggestion lookup.
            autoCompleteTextView.setText(location.trim());
        }
    }

    /**
     * Takes its search text from the constructor; the varargs passed to execute are ignored.
     */
    public class LocationSuggestionTask extends AsyncTask<String, Void, List<WeatherLocation>> {
        private String searchedLocationString;
        public LocationSuggestionTask(String searchedLocationString) {
            this.searchedLocationString = searchedLocationString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected List<WeatherLocation> doInBackground(String... params) {
            List<WeatherLocation> suggestionList = null;
            // Repeats the caller's length check, so shorter text returns null without a request.
            if (searchedLocationString != null && searchedLocationString.length() >= 3) {
                try {
                    String requestUrl = WebServiceURL.WEATHER_CITIES_SUGGESTION.getURL();
                    JSONObject fullJson = new JSONObject();
                    JSONObject keyVal = new JSONObject();
                    // The request body has the shape {"Data":{"search_seq":"<text>"}}.
                    keyVal.accumulate("search_seq", searchedLocationString);
                    fullJson.accumulate("Data", keyVal);
                    AlvovoHttpClient http = new AlvovoHttpClient();
                    StringEntity postData = new StringEntity(fullJson.toString(), "UTF-8");
                    AlvovoHttpResponse response = http.execute(requestUrl, AlvovoHttpClient.RequestMethod.POST, postData, null);

                    // A null, invalid or bodiless response leaves the result null.
                    if (response != null && response.isValidResponse() && response.getResponseJson() != null) {
                        String responseString = response.getResponseJson();
                        JsonNode root = JsonUtility.getJsonObjectMapper().readValue(responseString, JsonNode.class);
                        // The status match ignores case; a missing Status, Data or Location node
                        // throws, and the catch below logs it and returns null.
                        if ("Success".equalsIgnoreCase(root.get("Status").textValue())) {
                            JsonNode locationNode = root.get("Data").get("Location");
                            suggestionList = DataParser.getInstance().parseWeatherLocationSuggestions(locationNode.toString());
                        }
                    }
                } catch(Exception e) {
                    Log.e("LocationFetcherExp", "Exp", e);
                }
            }
            return suggestionList;
        }

        @Override
        protected void onPostExecute(List<WeatherLocation> weatherLocations) {
            super.onPostExecute(weatherLocations);
            // A failed or skipped lookup leaves the current dropdown unchanged.
            if (weatherLocations == null) {
                return;
            }

            // The set removes duplicates, e.g. two results for Paris in FR become one "Paris, FR",
            // but the dropdown order is not kept.
            Set<String> uniqueSuggestions = new HashSet<>();

            for (WeatherLocation location : weatherLocations) {
                // Results without both a city name and a country code are dropped.
                if (StringUtility.isNonEmpty(location.getCityName()) && StringUtility.isNonEmpty(location.getCountryCode())) {
                    uniqueSuggestions.add(location.getCityName() + ", " + location.getCountryCode());
                }

            }
            mSuggestionsList.clear();
            mSuggestionsList.addAll(uniqueSuggestions);
            notifyOrSetSuggestionAdapter();
        }

    }

    @Override
    public void onBackPressed() {
        // When started for a result, it returns RESULT_OK to the caller; otherwise it opens the
        // home screen.
        if(getCallingActivity() != null) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            LauncherUtility.showHome(this, NavDrawerItems.HOME);
        }
    }

    private void getLocationAndSetWeatherData() {

        final FusedLocationProviderClient fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(mContext);
        // Both fine and coarse permission must be held; otherwise the method does nothing.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(final Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                String longitude = String.valueOf(location.getLongitude());
                                String latitude = String.valueOf(location.getLatitude());
                                // Example: latitude 48.85 and longitude 2.35 give
                                // "lat=48.85&lon=2.35".
                                String longLatString = "lat=" + latitude + "&lon=" + longitude;
                                Log.d("longlat", longLatString);
                                // The pages start fetching at once, and the readable place name
                                // fills the search box later.
                                notifyFragmentsToFetchWeatherData(longLatString);
                                // The geocoder may wait on the network, so the name is looked up
                                // off the main thread and shown back on it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final String locationName = getLocationName(location);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLocationToToolbar(locationName);
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failure only logs, so the pages keep whatever data they had.
                            Log.d("Error", "Couldn't get location");
                            e.printStackTrace();
                        }
                    });
        }
    }

    private void notifyFragmentsToFetchWeatherData(String locationQuery) {

        // The warning does not stop the fetch; the query is still stored and sent.
        if(!isConnectedToNetwork()) {
            Toast.makeText(mContext, "No Network Connection", Toast.LENGTH_SHORT).show();
        }
        // Stored before dispatch so onResume and onSaveInstanceState see it; from onResume it may
        // be null before any location is known and is passed on unchanged.
        this.location = locationQuery;
        // Pages 0 and 1 are cast to WeatherFragmentOne and page 2 to WeatherFragmentTwo, so the
        // adapter must keep that order; any page not yet created is skipped.
        Fragment todayFragment = mWeatherVPAdapter.getFragment(0);
        if(todayFragment != null) {
            ((WeatherFragmentOne) todayFragment).fetchWeatherData(locationQuery);
        }
        Fragment tomorrowFragment = mWeatherVPAdapter.getFragment(1);
        if(tomorrowFragment != null) {
            ((WeatherFragmentOne) tomorrowFragment).fetchWeatherData(locationQuery);
        }
        Fragment weekFragment = mWeatherVPAdapter.getFragment(2);
        if(weekFragment != null) {
            ((WeatherFragmentTwo) weekFragment).fetchWeatherData(locationQuery);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    public boolean isConnectedToNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when there is no active network as well as when the active one is not
        // connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports each message as unhandled.
        return false;
    }

    @Override
    protected void handleError(Bundle data) {

    }

    /**
     * Runs off the main thread in getLocationAndSetWeatherData, because the geocoder may wait on
     * the network.
     */
    private String getLocationName(Location location) {

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(mContext, Locale.getDefault());
        String locationAddress = "";
        try {
            // Requests at most one address.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The geocoder may find no address for the coordinates
            if (addresses == null || addresses.isEmpty()) {
                return locationAddress;
            }
            Address address = addresses.get(0);
            String subLocality = address.getSubLocality();
            String subAdminArea = address.getSubAdminArea();

            // The sub-locality is preferred and the sub-admin area is used only when it is
            // missing, so at most one of them is added.
            if(!Utils.checkIsNull(subLocality)) {
                locationAddress = locationAddress + subLocality + ", ";
            } else if(!Utils.checkIsNull(subAdminArea)) {
                locationAddress = locationAddress + subAdminArea + ", ";
            }

            String city = address.getLocality();
            if(!Utils.checkIsNull(city)) {
                locationAddress = locationAddress + city + ", ";
            }

            String country = address.getCountryName();
            if(!Utils.checkIsNull(country)) {
                // Example: sub-locality null, sub-admin area "A", city "B", country "C" give "A,
                // B, C"; without a country the text ends in ", ".
                locationAddress = locationAddress + country;
            }

            Log.d("IGA", "Address" + locationAddress);
        } catch (IOException e) {
            // Only getFromLocation throws here, so an IOException returns the empty string.
            e.printStackTrace();
        }

        return locationAddress;
    }

    private void notifyOrSetSuggestionAdapter() {
        // Builds a fresh adapter over the same list on each call rather than notifying the old
        // one.
        loactionSuggestionsAdapter = new ArrayAdapter<>(this, R.layout.autosuggest_dropdown_item_layout, R.id.autoCompleteItem, mSuggestionsList);
        autoCompleteTextView.setAdapter(loactionSuggestionsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the stored query to the pages again on every resume, including the first, when it
        // is still null.
        notifyFragmentsToFetchWeatherData(location);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before the superclass call, under the same key that onRestoreInstanceState reads.
        outState.putString("location", location);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        location =  savedInstanceState.getString("location");
    }

    private void closeKeybaord() {
        View view = this.getCurrentFocus();
        // When no view has focus, the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
