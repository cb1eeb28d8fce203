/*
 * Runs a location picker dialog in which typed text of three or more characters goes to a location
 * web service through LocationFetcherTask, while SavedLocationLoader reads recent locations from
 * the local database, and both feed one LocationAdapter shown through a sectioned adapter.
 * onCreate must run before onCreateView, because it copies the arguments into the fields that view
 * setup, both loaders and getTravelType read. Picking a row returns the Location to
 * dialogCallbackListener under SELECTED_LOCATION and dismisses the dialog. The current-location
 * button goes through the location permission and then a nearby request, and notifyOnNearbyFetched
 * puts a place name into the search box, which starts an ordinary search.
 */
package com.alvovo.widget.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.base.http.AlvovoHttpResponse;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.location.dbhelper.LocationDBHelper;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.travolution.location.reqres.GetNearbyResponse;
import com.alvovo.travolution.location.reqres.NearbyRequest;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.KeyboardUtility;
import com.alvovo.utility.LocationUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;
import com.alvovo.widget.recyclerview.RecyclerViewItemGrouper;
import com.alvovo.widget.recyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LocationPickerDialog
        extends BaseDialogFragment
        implements
            View.OnClickListener {

    /**
     * Used as the search box hint, not as a separate title view.
     */
    private String mDialogTitle;
    private Product mProduct;
    private boolean isShowTravelTypeFilter;
    /**
     * Set only when arguments are present, and read by both the database lookup and the web
     * request.
     */
    private LocationType mLocationType;
    /**
     * After onCreate with arguments this list is never empty; an unset or empty configuration
     * becomes the single entry AUTO.
     */
    private List<TravelType> enabledTravelTypes;

    private View locationDialogView;
    private RelativeLayout searchBoxContainer;
    private AppCompatEditText etSearchBox;
    private ImageButton ivClearText;
    private ProgressBar pbLoadingLocation;
    private RelativeLayout filterContainer;
    private TextView filterText;
    private SwitchCompat zsLocationFilter;
    private RecyclerView rvLocations;

    /**
     * Always the most recently started search; its text is what the next edit is compared against
     * when deciding whether to cancel.
     */
    private LocationFetcherTask locationFetcherTask;
    private BaseRecyclerAdapter.OnItemSelectedListener locationItemClickListener;

    private SectionedRecyclerViewAdapter sectionedLocationAdapter;
    private LocationAdapter locationAdapter;

    /**
     * Argument keys read in onCreate; SELECTED_LOCATION is instead the key of the result bundle
     * sent back on selection.
     */
    public static final String TITLE_RESOURCE = "LOC_TITLE_RES";
    public static final String TITLE = "LOC_TITLE";
    public static final String IS_SHOW_TRAVEL_TYPE_FILTER = "IS_SHOW_TRAVEL_TYPE_FILTER";
    public static final String CURRENT_PRODUCT = "CURRENT_PRODUCT";
    public static final String LOCATION_TYPE = "LOCATION_TYPE";
    public static final String SELECTED_LOCATION = "SELECTED_LOCATION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            // The title falls back in steps: a TITLE string wins, otherwise the TITLE_RESOURCE
            // string, otherwise loc_dialog_title.
            int titleResourceId = args.getInt(TITLE_RESOURCE, R.string.loc_dialog_title);
            this.mDialogTitle = args.getString(TITLE, ResourceUtility.getString(titleResourceId));
            this.isShowTravelTypeFilter = args.getBoolean(IS_SHOW_TRAVEL_TYPE_FILTER, true);
            this.mProduct = Product.deserialize(args.getString(CURRENT_PRODUCT));
            // Code 30 is used when no LOCATION_TYPE argument is given.
            this.mLocationType =  LocationType.deserialize(args.getInt(LOCATION_TYPE, 30));

            if(this.mProduct != null){
                ProductConfig config = UserUtility.getProductConfig(this.mProduct);
                if(config != null && config.getSearchConfig() != null){
                    this.enabledTravelTypes =  config.getSearchConfig().getEnabledTravelTypes();
                    // a single fixed travel type leaves nothing to filter
                    if(this.enabledTravelTypes != null && this.enabledTravelTypes.size() == 1 && !this.enabledTravelTypes.contains(TravelType.AUTO)){
                        this.isShowTravelTypeFilter = false;
                    }
                }
            }
            // Example: a product config with no search config, or no product at all, ends with
            // enabledTravelTypes = [AUTO], so getTravelType can always read a first element.
            if(CollectionUtility.isCollectionNullOrEmpty(this.enabledTravelTypes)){
                this.enabledTravelTypes = new ArrayList<>();
                enabledTravelTypes.add(TravelType.AUTO);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment attaches the view itself, so it is inflated with attachToRoot false.
        this.locationDialogView = inflater.inflate(R.layout.dialog_location_layout, container, false);

        // Must come before the lines below, which all dereference the looked-up widgets.
        initializeViewElements();

        etSearchBox.setHint(mDialogTitle);
        // Both start hidden; the text watcher and LocationFetcherTask switch them on and off as
        // searches run.
        ivClearText.setVisibility(View.INVISIBLE);
        pbLoadingLocation.setVisibility(View.INVISIBLE);
        filterContainer.setVisibility(this.isShowTravelTypeFilter ? View.VISIBLE : View.GONE);

        // Items that are not a Location are ignored, and with no callback listener nothing happens
        // and the dialog stays open.
        locationItemClickListener = new BaseRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, IRecyclerItem item) {
                if(dialogCallbackListener != null && item instanceof Location){
                    Bundle result = new Bundle();
                    result.putParcelable(SELECTED_LOCATION, (Location) item);
                    dialogCallbackListener.onResult(DialogCallbackListener.RESULT_OK, requestCode, result);
                    // The keyboard is hidden before dismissing, so it does not stay up over the
                    // screen underneath.
                    KeyboardUtility.hide(getActivity());
                    dismiss();
                }
            }
        };

        locationAdapter = new LocationAdapter(activityContext, this.locationItemClickListener);
        // Locations with equal header ids share a section. A null or non-Location item
        // is never grouped with another.
        sectionedLocationAdapter = new SectionedRecyclerViewAdapter(activityContext,
                locationAdapter, new RecyclerViewItemGrouper() {
            @Override
            public boolean isSameGroup(IRecyclerItem item1, IRecyclerItem item2) {
                if (item1 != null && item2 != null && item1 instanceof Location && item2 instanceof Location) {
                    return ((Location) item1).getHeaderId() == ((Location) item2).getHeaderId();
                }
                return false;
            }
        });

        rvLocations.setAdapter(sectionedLocationAdapter);
        // A plain vertical list, top to bottom.
        rvLocations.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));

        // All three buttons go through onClick, which tells them apart by view id.
        locationDialogView.findViewById(R.id.ivClose).setOnClickListener(this);
        locationDialogView.findViewById(R.id.ivCurrentLocation).setOnClickListener(this);
        ivClearText.setOnClickListener(this);

        etSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every check below uses this helper's form of the text, and the same helper is
                // applied again in LocationFetcherTask.onPostExecute.
                String searchString = StringUtility.trimAndNullIsEmpty(s.toString());

                if(searchString.length() > 0){
                    ivClearText.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.INVISIBLE);
                }

                // Text of three or more characters is looked up; text that does not extend the last
                // search cancels the running one first.
                // Example: with "lon" running, typing "lond" starts a second task without cancelling the
                // first. Editing to "lan" cancels it and searches "lan".
                if(searchString.length() > 2) {
                    if(locationFetcherTask != null && !searchString.startsWith(locationFetcherTask.getSearchedLocationString())){
                        locationFetcherTask.cancel(true);
                    }
                    // The field is replaced even when the previous task keeps running, so later
                    // edits are compared with this newest search text.
                    locationFetcherTask = new LocationFetcherTask(searchString);
                    locationFetcherTask.execute();
                }

                // Only an empty box clears the results. One or two characters leave the previous
                // results on screen.
                // A search still running is cancelled, so its late answer does not refill the list.
                if(searchString.length() == 0){
                    if(locationFetcherTask != null) {
                        locationFetcherTask.cancel(true);
                        // A cancelled AsyncTask does not reach onPostExecute, so the spinner is
                        // hidden here instead.
                        pbLoadingLocation.setVisibility(View.GONE);
                    }
                    locationAdapter.setItems(null);
                }
            }

        });

        // Flipping the switch changes what getTravelType returns, so recent locations are reloaded
        // for the new travel type.
        zsLocationFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new SavedLocationLoader().execute(getTravelType());
            }
        });

        // Initial load, started after the adapters exist because onPostExecute writes into
        // locationAdapter.
        new SavedLocationLoader().execute(getTravelType());

        return locationDialogView;
    }

    /**
     * The view is built in onCreateView, so this hook supplies none.
     */
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }

    @Override
    public void restoreFragmentState(Bundle savedInstanceState) {

    }

    @Override
    public void initializeDataElements() {

    }

    /**
     * Needs locationDialogView to be inflated first; each field is found by id inside it.
     */
    private void initializeViewElements(){
        this.searchBoxContainer = locationDialogView.findViewById(R.id.searchBoxContainer);
        this.etSearchBox = locationDialogView.findViewById(R.id.etSearchBox);
        this.ivClearText = locationDialogView.findViewById(R.id.ivClearText);
        this.pbLoadingLocation = locationDialogView.findViewById(R.id.pbLoadingLocation);
        this.filterContainer = locationDialogView.findViewById(R.id.filterContainer);
        this.filterText = locationDialogView.findViewById(R.id.filterText);
        this.zsLocationFilter = locationDialogView.findViewById(R.id.zsLocationFilter);
        this.rvLocations = locationDialogView.findViewById(R.id.rvLocations);
    }

    @Override
    public void onClick(View v) {

        // The permission is requested whenever it is not granted. The
        // nearby lookup runs from onRequestPermissionsResult, matched by request code 101: after
        // the request, or at once when the permission is already granted.
        if(v.getId() == R.id.ivCurrentLocation){

            int permissionStatus = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if(permissionStatus != PackageManager.PERMISSION_GRANTED){
	            // Requested through the fragment, so the answer arrives in this fragment's
	            // onRequestPermissionsResult.
	            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else if(permissionStatus == PackageManager.PERMISSION_GRANTED){
                onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{permissionStatus});
            }

        } else if(v.getId() == R.id.ivClose){
            KeyboardUtility.hide(getActivity());
            dismiss();

        } else if(v.getId() == R.id.ivClearText){
            // Setting empty text fires afterTextChanged, which cancels a running search and clears
            // the results.
            etSearchBox.setText("");
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// This runs only for a granted result under request code 101. The lookup
		// only proceeds when LocationUtility yields a location; otherwise the user is asked to
		// turn location services on.
		if(requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			LocationUtility locationUtility = new LocationUtility(activityContext);
			if(locationUtility.getLocation() != null){
			    NearbyRequest nearbyRequest = new NearbyRequest("city", activityContext);
			    new AlvovoHttpTask<>(activityContext, nearbyRequest, GetNearbyResponse.class).startTask();
			} else {
				Toast.makeText(activityContext, "Please Turn on Location Service", Toast.LENGTH_LONG).show();
			}
		}
		// The base class is called for every request code, including after handling 101.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    /**
     * Searches the name of the place nearest to the device (GET_NEARBY) as if typed.
     */
    public void notifyOnNearbyFetched(String placeName){
        // Example: a name such as "Pune" has four characters and starts a LocationFetcherTask,
        // while a two-character name only shows the clear button and keeps the old results.
        etSearchBox.setText(placeName);
    }

    /**
     * Resolves the travel type in order: a domestic active trip whose trip config takes a travel
     * type forces DOMESTIC; otherwise the enabled types decide, with the switch choosing between
     * DOMESTIC and AUTO only when the filter is shown. Example: [DOMESTIC, INTERNATIONAL] with the
     * filter shown gives DOMESTIC when the switch is on and AUTO when it is off, and a null or
     * empty list gives AUTO.
     */
    public TravelType getTravelType(){
        if(Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getActiveTrip() != null &&
                Travolution.getActiveAccount().getActiveTrip().isDomestic()){
            TripConfig config = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
            if(config != null && config.isTakeTravelType()){
                // The switch is locked only when it was unchecked; an already checked switch stays
                // enabled. setChecked also fires the listener set in onCreateView, which starts
                // one more SavedLocationLoader.
                if(zsLocationFilter != null && !zsLocationFilter.isChecked()){
                    zsLocationFilter.setChecked(true);
                    zsLocationFilter.setEnabled(false);
                }
                return TravelType.DOMESTIC;
            }
        }
        if(!CollectionUtility.isCollectionNullOrEmpty(this.enabledTravelTypes)) {
            if(this.enabledTravelTypes.contains(TravelType.AUTO)){
                // With AUTO enabled, or with both DOMESTIC and INTERNATIONAL enabled, the two
                // branches give the same answer.
                return (this.isShowTravelTypeFilter && zsLocationFilter != null && zsLocationFilter.isChecked() ? TravelType.DOMESTIC : TravelType.AUTO);
            } else if(this.enabledTravelTypes.contains(TravelType.DOMESTIC) && this.enabledTravelTypes.contains(TravelType.INTERNATIONAL)){
                return (this.isShowTravelTypeFilter && zsLocationFilter != null && zsLocationFilter.isChecked() ? TravelType.DOMESTIC : TravelType.AUTO);
            } else {
                // Only the first entry counts: [INTERNATIONAL] gives AUTO and [DOMESTIC] gives
                // DOMESTIC.
                return (this.enabledTravelTypes.get(0).equals(TravelType.INTERNATIONAL) ? TravelType.AUTO : this.enabledTravelTypes.get(0));
            }
        } else {
            return TravelType.AUTO;
        }
    }

    /**
     * Loads recent locations off the main thread, for the travel type handed to execute (resolved
     * on the main thread, since getTravelType may lock the switch). A null or empty result leaves
     * the adapter's stored list untouched, so switching to a type with no history keeps the
     * previous list.
     */
    public class SavedLocationLoader
            extends
                AsyncTask<TravelType, Void, List<Location>> {

        @Override
        protected List<Location> doInBackground(TravelType... params) {
            // Runs on a worker thread; params[0] is the travel type passed to execute.
            return LocationDBHelper.getRecentLocation(activityContext, mLocationType, mProduct, params[0]);
        }

        @Override
        protected void onPostExecute(List<Location> locations) {
            super.onPostExecute(locations);
            if(!CollectionUtility.isCollectionNullOrEmpty(locations)){
                locationAdapter.setStoredLocations(locations);
            }
        }
    }

    public class LocationFilterTask
            extends
                AsyncTask<String, Void, Void> {

        private String searchedLocationString;

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        public String getSearchedLocationString(){
            return searchedLocationString;
        }
    }

    /**
     * Each instance runs one search; the text is fixed at construction, and the parameters given
     * to execute are not read.
     */
    public class LocationFetcherTask
            extends
                AsyncTask<String, Void, List<Location>>{

        private String searchedLocationString;

        public LocationFetcherTask(String searchString){
            this.searchedLocationString = searchString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The clear button gives way to the spinner while the request runs; onPostExecute
            // hides the spinner and shows the button again.
            ivClearText.setVisibility(View.GONE);
            pbLoadingLocation.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Location> doInBackground(String... params) {
            List<Location> result = null;

            // Repeats the three-character rule, so shorter or null text returns null without any
            // request.
            if(searchedLocationString != null && searchedLocationString.length() >= 3) {


                try {
                    String url = WebServiceURL.GET_LOCATION.getURL();

                    JSONObject requestBodyJsonObject = new JSONObject();
                    JSONObject innerJsonObject = new JSONObject();

                    // The body has the shape {"Data": {"LocationType": code as a string, "Prefix":
                    // text, "TravelType": serialized type}}, and accumulate on a fresh key simply
                    // stores the value.
                    innerJsonObject.accumulate("LocationType", "" + mLocationType.getType());
                    innerJsonObject.accumulate("Prefix", searchedLocationString);
                    innerJsonObject.accumulate("TravelType", getTravelType().serialize());

                    requestBodyJsonObject.accumulate("Data", innerJsonObject);

                    AlvovoHttpClient httpClient = new AlvovoHttpClient();
                    AlvovoHttpResponse httpResponse = httpClient.execute(url,
                            AlvovoHttpClient.RequestMethod.POST,
                            new StringEntity(requestBodyJsonObject.toString(), "UTF-8"),
                            null);

                    // A null, invalid or JSON-less response leaves the result null.
                    if (httpResponse != null && httpResponse.isValidResponse() &&
                            httpResponse.getResponseJson() != null) {
                        String responseBody = httpResponse.getResponseJson();

                        ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
                        JsonNode jsonNode = objectMapper.readValue(responseBody, JsonNode.class);

                        // The status is compared ignoring case; a missing Status, Data or
                        // Locations node throws inside the try and also ends with a null result.
                        if ("Success".equalsIgnoreCase(jsonNode.get("Status").textValue())) {
                            JsonNode locationList = jsonNode.get("Data").get("Locations");
                            TypeReference<List<Location>> ref = new TypeReference<List<Location>>() {
                            };
                            // The TypeReference keeps the element type, so the Locations subtree
                            // is read straight into a List of Location.
                            result = objectMapper.readValue((locationList.traverse()), ref);
                        }
                    }

                } catch (Exception pe){
                    // Any failure is only logged; the task still completes with a null result.
                    Log.e("LocationFetcherExp", "Exp", pe);
                }
            }
		    
		    return result;
        }

        @Override
        protected void onPostExecute(List<Location> locations) {
            super.onPostExecute(locations);

            // Hidden before the early return, so the spinner never stays on after a search
            // finishes.
            pbLoadingLocation.setVisibility(View.GONE);
            // An emptied box keeps its cleared state.
            if(StringUtility.trimAndNullIsEmpty(etSearchBox.getText().toString()).length() == 0){
                return;
            }
            ivClearText.setVisibility(View.VISIBLE);

            // A failed search passes null here as well.
            locationAdapter.setItems(locations);

        }

        /**
         * Read by the text watcher to decide whether new text extends this search.
         */
        public String getSearchedLocationString(){
            return searchedLocationString;
        }
    }

}
