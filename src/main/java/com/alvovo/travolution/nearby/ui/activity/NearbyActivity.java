/*
 * Shows a map with a bottom sheet grid of place categories and a list fragment of nearby places
 * found for the chosen category. Setup inflates the views, starts the async map load and builds
 * the grid; onMapReady stores the map and asks for the current location.
 * handleCurrentLocationResult then either marks the user on the map or, after a category click,
 * starts TaskNearbyPlaces, whose messages come back through mHandler to handleMessage. An "OK"
 * response is kept, shown as a list fragment and drawn as markers, and the floating button and
 * back key switch between the list and the map. The fields for the chosen category, the last
 * response and the list visibility are shared by all of these steps.
 */
package com.alvovo.travolution.nearby.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.nearby.Constants;
import com.alvovo.travolution.nearby.NearbyPlaceOption;
import com.alvovo.travolution.nearby.aynctask.TaskNearbyPlaces;
import com.alvovo.travolution.nearby.models.GoogleNearbyPlacesResponse;
import com.alvovo.travolution.nearby.models.Result;
import com.alvovo.travolution.nearby.ui.CustomInfoWindowAdapter;
import com.alvovo.travolution.nearby.ui.fragment.NearbyPlacesListFragment;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;

public class NearbyActivity extends BaseHomeActivity implements OnMapReadyCallback, Handler.Callback,
        NearbyPlacesListFragment.OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Created in init with this activity as its Callback, so messages sent to it are handled by
     * handleMessage on the looper of the thread that ran init.
     */
    private Handler mHandler;

    /**
     * Null until onMapReady runs; markAllPlaces and both markCurrentLocation overloads use it
     * without a null check, while createLocationMarker checks it.
     */
    private GoogleMap mGoogleMap;

    /**
     * Built in init, before the map exists, so that onMapReady can install it; it fills the info
     * window of any marker whose tag is a Result.
     */
    private CustomInfoWindowAdapter mCustomInfoWindowAdapter;

    /**
     * The latest location passed to handleCurrentLocationResult; markCurrentLocation(Result) needs
     * it as the second point of its camera bounds.
     */
    private Location mCurrentLocation;

    private BottomSheetBehavior mNearbyBottomSheetBehavior;

    private FloatingActionButton mFloatingActionButton;

    /**
     * Tells handleCurrentLocationResult which way to go: false draws the user's position, true
     * starts a place search. Only handleSearchablePlaceItemClick sets it, and nothing in this
     * class sets it back to false.
     */
    private boolean mNearbyPlacesLocationResult = false;

    /**
     * True from the moment a list fragment is added until checkAndPopNearbyPlaceListFragment pops
     * it; displayActivity reads it to decide whether to add the list again.
     */
    private boolean mNearbyPlacesListVisible = false;

    /**
     * The category clicked last; it supplies the search id, the id passed with each response, and
     * the icon drawn by getMarkerBitmapFromView, so it has to be set before any custom marker is
     * drawn.
     */
    private NearbyPlaceOption mNearbyPlaceOption;

    /**
     * The option that produced mGoogleNearbyPlacesResponse, the last "OK" response.
     */
    private NearbyPlaceOption mResultNearbyPlaceOption;

    /**
     * Replaced only by a response whose status is "OK", so a failed search leaves the previous
     * list available to the floating button.
     */
    private GoogleNearbyPlacesResponse mGoogleNearbyPlacesResponse;

    private NestedScrollView nsvNearbyBottomSheet;

    private LinearLayout llNearbyBottomSheet;

    private ProgressBar pbFetchNearbyPlaces;

    private TableLayout tlSearchableNearbyPlaces;

    private FrameLayout flFragmentContainer;

    private RelativeLayout rlItemSearchableNearbyPlaces;

    /**
     * Inflated with no parent and never added to the screen; it is measured and drawn off screen
     * whenever a marker icon bitmap is needed.
     */
    private View mCustomIconView;

    private FrameLayout markerCustomIcon;

    /**
     * Its image is swapped to the drawable of the current category before each marker icon is
     * drawn.
     */
    private ImageView ivCustomMarkerIconView;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        // initView must run first, because setClickListener and setBottomSheet use the views it
        // looks up.
        setContentView(R.layout.activity_nearby, false);

        // init the views
        initView();

        // init
        init();

        // set the click listeners
        setClickListener();

        // set the bottom sheet
        setBottomSheet();
    }

    /**
     * Nothing is persisted, so the fields above start at their defaults whenever a new instance of
     * the activity is created.
     */
    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void displayActivity() {
        // All three conditions are needed because addSelectedFragment passes both the category id
        // and the response into the fragment bundle.
        if(mNearbyPlacesListVisible && mNearbyPlaceOption != null && mGoogleNearbyPlacesResponse != null) {
            addSelectedFragment(mNearbyPlaceOption.getId(), mGoogleNearbyPlacesResponse);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // Asking for the location only after the map is stored ensures that markCurrentLocation
        // has a map to draw on; since the routing flag starts false, this first result draws the
        // user's marker.
        getCurrentLocation();

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mGoogleMap.setInfoWindowAdapter(mCustomInfoWindowAdapter);
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open list and shows the map again; the screen is left only
        // when the back stack is empty.
        if (checkAndPopNearbyPlaceListFragment()) {
            return;
        }
        // When this screen was opened from the drawer's nearby entry, back returns to the home
        // screen instead of finishing.
        if(selectedItem == NavDrawerItems.NEARBY){
            LauncherUtility.showHome(this,NavDrawerItems.HOME);
        } else {
            finish();
        }
    }

    /**
     * <pre>
     *     This method initializes all the views
     * </pre>
     */
    private void initView() {
        // A null parent keeps the view unattached; its layout parameters are ignored and it is
        // used only as a drawing source.
        mCustomIconView = LayoutInflater.from(this).inflate(R.layout.custom_location_icon, null);
        markerCustomIcon = (FrameLayout) mCustomIconView.findViewById(R.id.fl_location_custom_icon);
        ivCustomMarkerIconView = (ImageView) mCustomIconView.findViewById(R.id.iv_location_custom_icon_image);

        tlSearchableNearbyPlaces = (TableLayout) findViewById(R.id.tl_searchable_places_list);
        nsvNearbyBottomSheet = (NestedScrollView) findViewById(R.id.nsv_nearby_bottomsheet);
        llNearbyBottomSheet = (LinearLayout) findViewById(R.id.ll_nearby_bottomsheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior, so the layout must declare one on this view.
        mNearbyBottomSheetBehavior = BottomSheetBehavior.from(llNearbyBottomSheet);
        flFragmentContainer = (FrameLayout) findViewById(R.id.fl_nearby_fragment_container);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.fab_nearby_places);
        pbFetchNearbyPlaces = (ProgressBar) findViewById(R.id.pb_nearby_places_search);
    }

    private void init() {
        mHandler = new Handler(this);
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        // The map arrives later through onMapReady; a missing fragment with this id in the layout
        // would fail here with a NullPointerException.
        mapFragment.getMapAsync(this);

        mCustomInfoWindowAdapter = new CustomInfoWindowAdapter(this);
    }

    private void setClickListener() {
        mFloatingActionButton.setOnClickListener(this);
    }

    /**
     * This prints the searchable nearby places to user
     */
    private void setBottomSheet() {
        // The grid is filled before the sheet is configured, so it is already there when the sheet
        // first shows.
        setSearchablePlacesTable();

        // While not hideable the user cannot swipe the category grid away;
        // handleSearchablePlaceItemClick and onClick make it hideable before setting STATE_HIDDEN,
        // which the behavior requires.
        mNearbyBottomSheetBehavior.setHideable(false);
        mNearbyBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * <pre>
     *  Inflates the table layout dynamically to show searchable nearby places
     * </pre>
     */
    private void setSearchablePlacesTable() {
        NearbyPlaceOption[] _options = NearbyPlaceOption.values();
        int _itemsCount = _options.length;
        // Dividing by 4f keeps the fraction so that ceil counts a partly filled last row: 10
        // options give ceil(2.5) = 3 rows of four columns.
        int _rowsCount = (int) Math.ceil(_options.length / 4f);
        LinearLayout _searchablePlaces[] = new LinearLayout[_itemsCount];
        TextView _searchablePlacesName[] = new TextView[_itemsCount];
        ImageView _searchablePlacesIcon[] = new ImageView[_itemsCount];

        final int _bubbleDrawableColors[] = {ResourceUtility.getColor(R.color.bubble_blue),
                ResourceUtility.getColor(R.color.bubble_red),
                ResourceUtility.getColor(R.color.bubble_yellow),
                ResourceUtility.getColor(R.color.bubble_green)};

        for (int index = 0; index < _itemsCount; index++) {
            _searchablePlaces[index] = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_nearby_searchable_place_item, null);
            _searchablePlacesName[index] = (TextView) _searchablePlaces[index].findViewById(R.id.tv_title_nearby_searchable_item);
            _searchablePlacesIcon[index] = (ImageView) _searchablePlaces[index].findViewById(R.id.iv_icon_nearby_searchable_item);

            // Each pass gets its own final copy, so every item's listener passes its own category
            // rather than the last one.
            final NearbyPlaceOption currentItem = _options[index];
            _searchablePlaces[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleSearchablePlaceItemClick(currentItem);
                }
            });
        }

        for (int i = 0; i < _itemsCount; i++) {
            _searchablePlacesName[i].setText(_options[i].getTitle());
            _searchablePlacesIcon[i].setImageDrawable(ResourceUtility.getDrawable(_options[i].getDrawable()));
            Drawable _bubbleDrawable = ResourceUtility.getDrawable(R.drawable.drawable_circular_background);
            // Colors repeat blue, red, yellow and green by i % 4, so the item at index 4 is blue
            // again.
            _bubbleDrawable.setColorFilter(_bubbleDrawableColors[i % 4], PorterDuff.Mode.SRC_OVER);
            _searchablePlacesIcon[i].setBackground(_bubbleDrawable);
        }

        for (int row = 0; row < _rowsCount; row++) {
            TableRow _tableRow = new TableRow(this);
            _tableRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 4; col++) {
                // Items fill the table row by row: row 2, column 1 takes index 9.
                int _currentParentIndex = row * 4 + col;
                _tableRow.addView(_searchablePlaces[_currentParentIndex]);
                // The break stops at the last item, so a short last row holds only the rest; with
                // 10 items row 2 gets indices 8 and 9.
                if(_currentParentIndex == (_searchablePlaces.length - 1))
                    break;
            }
            tlSearchableNearbyPlaces.addView(_tableRow);
        }
    }

    /**
     * This method is invoked when clicked on one of searchable nearby places
     * @param nearbyPlaceOption
     */
    private void handleSearchablePlaceItemClick(NearbyPlaceOption nearbyPlaceOption) {
        // The category and the flag must be stored before the location request, because
        // handleCurrentLocationResult reads both when the result arrives.
        mNearbyPlaceOption = nearbyPlaceOption;
        mNearbyPlacesLocationResult = true;
        // Hideable is switched on first, since the behavior only accepts STATE_HIDDEN while
        // hideable is true.
        mNearbyBottomSheetBehavior.setHideable(true);
        mNearbyBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The spinner stays until handleMessage receives a search response.
        pbFetchNearbyPlaces.setVisibility(View.VISIBLE);
        getCurrentLocation();
    }

    private void performAddSelectedFragmentOperation(int searchablePlaceItemId, GoogleNearbyPlacesResponse googleNearbyPlacesResponse) {
        // With the list shown, the button gets the map icon; a tap pops the list and shows the map
        // again.
        mFloatingActionButton.setVisibility(View.VISIBLE);
        mFloatingActionButton.setImageResource(R.drawable.ic_map_black_48dp);
        addSelectedFragment(searchablePlaceItemId, googleNearbyPlacesResponse);
    }

    /**
     * <pre>
     *     Add the fragment that contains the list of nearby places
     * </pre>
     */
    private void addSelectedFragment(int searchablePlaceItemId, GoogleNearbyPlacesResponse googleNearbyPlacesResponse) {
        // Set before the commit so that displayActivity and onBackPressed see the list as open
        // straight away.
        mNearbyPlacesListVisible = true;

        Bundle _bundle = new Bundle();
        _bundle.putInt("selected_category_id", searchablePlaceItemId);
        _bundle.putParcelable("nearby_places_list", googleNearbyPlacesResponse);

        FragmentTransaction _fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Adding to the back stack gives checkAndPopNearbyPlaceListFragment an entry to count and
        // pop; each call adds a fresh fragment with an empty tag.
        _fragmentTransaction.add(R.id.fl_nearby_fragment_container, NearbyPlacesListFragment.newInstance(_bundle), "").addToBackStack("NearbyPlacesListFragment").commit();
    }

    /**
     * <pre>
     *     Removes the nearby list fragment if it is on the back stack
     * </pre>
     * @return true if fragment is popped
     */
    private boolean checkAndPopNearbyPlaceListFragment() {
        // Any entry on the back stack counts, not only one for this list fragment, and one entry
        // is popped per call.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mNearbyPlacesListVisible = false;
            getSupportFragmentManager().popBackStack();
            // The sheet goes back to non-hideable and collapsed, so the category grid peeks over
            // the map again, and the button shows the list icon.
            mNearbyBottomSheetBehavior.setHideable(false);
            mNearbyBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mFloatingActionButton.setImageResource(R.drawable.ic_list_view);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Operates over the retrieved location
     *
     * @param location
     */
    @Override
    protected void handleCurrentLocationResult(Location location) {
        mCurrentLocation = location;

        if(mNearbyPlacesLocationResult) { // Location result is from a nearbyPlace click
            // The search runs with the chosen category id and the fresh location; it is given
            // mHandler, and handleMessage reads its result messages.
            new TaskNearbyPlaces(mNearbyPlaceOption.getId(), mCurrentLocation, mHandler).execute();
        } else { // Location result is simple current location
            markCurrentLocation(mCurrentLocation); // draws the marker with the current location result
        }
    }

    /**
     * Handles all msgs send from the TaskNearbyPlaces
     * @param msg
     * @return always false
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only messages whose arg1 is RESULT_NEARBY_PLACES carry a response. Returning false lets
        // the Handler process every message itself as well.
        if (msg != null && msg.arg1 == Constants.RESULT_NEARBY_PLACES) {
            // The response is read from the message's data bundle under this key.
            GoogleNearbyPlacesResponse _response = msg.getData().getParcelable("nearby_places_response");
            // The id passed on is that of the category stored at the time the message is handled.
            handleGoogleNearbyPlacesResposne(mNearbyPlaceOption.getId(), _response);
            // The spinner is hidden after both success and failure.
            pbFetchNearbyPlaces.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Handle GoogleNearbyPlaces result from google place api
     *
     * @param googleNearbyPlacesResponse
     */
    private void handleGoogleNearbyPlacesResposne(int searchablePlaceItemId, GoogleNearbyPlacesResponse googleNearbyPlacesResponse) {
        // Any status other than "OK", such as the Places API's ZERO_RESULTS, shows a toast and
        // opens the sheet fully so another category can be chosen.
        if (googleNearbyPlacesResponse.getStatus().equals("OK")) {
            mGoogleNearbyPlacesResponse = googleNearbyPlacesResponse;
            // Pairs the stored response with the category that produced it, so the floating button
            // reopens the list with a matching id even if a later search fails.
            mResultNearbyPlaceOption = mNearbyPlaceOption;
            performAddSelectedFragmentOperation(searchablePlaceItemId, googleNearbyPlacesResponse);
            // Markers are drawn after the fragment transaction is committed, and
            // mNearbyPlaceOption, which sets their icon, still holds the category of this
            // response.
            markAllPlaces(googleNearbyPlacesResponse);
        } else {
            Toast.makeText(this, ResourceUtility.getString(R.string.message_nearby_api_some_error), Toast.LENGTH_SHORT).show();
            mNearbyBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * <pre>
     *     Creates markers on map for all places received.
     * </pre>
     *
     * @param googleNearbyPlacesResponse
     */
    private void markAllPlaces(GoogleNearbyPlacesResponse googleNearbyPlacesResponse) {
        // Clearing removes every marker, including the user's own position marker.
        mGoogleMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Result result : googleNearbyPlacesResponse.getResults()) {
            builder.include(new LatLng(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng()));
            createLocationMarker(result);
        }

        // The bounds enclose every result, with 100 pixels of padding; with an empty results list,
        // build() throws IllegalStateException because no point was included.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100); // padding in pixels
        mGoogleMap.animateCamera(cameraUpdate);
    }

    /**
     * <pre>
     *     Creates a location marker over the given place
     * </pre>
     * @param nearByPlace
     */
    private void createLocationMarker(Result nearByPlace) {
        // Nothing is drawn for a null place or before the map is ready.
        if (nearByPlace != null && mGoogleMap != null) {
            com.alvovo.travolution.nearby.models.Location _eachResultLocation = nearByPlace.getGeometry().getLocation();
            MarkerOptions _markerOptions = new MarkerOptions();
            _markerOptions.position(new LatLng(_eachResultLocation.getLat(), _eachResultLocation.getLng()));
            // Anchoring at 0.5, 0.5 centers the icon on the place instead of placing its bottom
            // edge there.
            _markerOptions.anchor(0.5f, 0.5f);
            _markerOptions.title(nearByPlace.getName());

            // draw custom marker image
            BitmapDescriptor _markerBitmapDescriptor = getMarkerBitmapFromView();
            _markerOptions.icon(_markerBitmapDescriptor);

            Marker _eachLocationMarker = mGoogleMap.addMarker(_markerOptions);
            // The tag is what CustomInfoWindowAdapter reads; a marker without a Result tag gets
            // null from it and falls back to the default window.
            _eachLocationMarker.setTag(nearByPlace);
            // Google Maps keeps only one info window open at a time, so after markAllPlaces only
            // the last marker's window stays open.
            _eachLocationMarker.showInfoWindow();
        }
    }

    /**
     * <pre>
     *     Creates a marker on the current location result on google map
     * </pre>
     */
    private void markCurrentLocation(Location currentLocation) {
        mGoogleMap.clear();
        LatLng _currentLocationLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        mGoogleMap.addMarker(new MarkerOptions().position(_currentLocationLatLng).anchor(0.5f, 0.5f)).showInfoWindow();
        // Zoom 18 shows street level, and the bearing turns the map to the device's direction of
        // travel.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(_currentLocationLatLng).zoom(18f).bearing(currentLocation.getBearing()).build();
        CameraUpdate _cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mGoogleMap.animateCamera(_cameraUpdate);
    }

    /**
     * <pre>
     *     Creates markers on google map for the current location and the given place
     * </pre>
     */
    private void markCurrentLocation(Result nearbyPlace) {
        // This overload shows the user and one selected place together: both points go into the
        // bounds so the camera frames them.
        mGoogleMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));

        MarkerOptions _currentLocationMarker = new MarkerOptions();
        LatLng _currentLocationLatLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        _currentLocationMarker.position(_currentLocationLatLng);
        _currentLocationMarker.anchor(0.5f, 0.5f);
        _currentLocationMarker.title("Your location");
        mGoogleMap.addMarker(_currentLocationMarker).showInfoWindow();

        LatLng _placeLocationLatLng = new LatLng(nearbyPlace.getGeometry().getLocation().getLat(), nearbyPlace.getGeometry().getLocation().getLng());
        builder.include(_placeLocationLatLng);
        // The place marker reuses the icon of the current category and is tagged so the custom
        // info window can fill it.
        Marker _placeMarker = mGoogleMap.addMarker(new MarkerOptions().position(_placeLocationLatLng).icon(getMarkerBitmapFromView()).anchor(0.5f, 0.5f));
        _placeMarker.setTitle(nearbyPlace.getName());
        _placeMarker.setTag(nearbyPlace);
        _placeMarker.showInfoWindow();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        mGoogleMap.animateCamera(cameraUpdate);
    }


    /**
     * Handle onPlaceSelection() callback from NearbyPlacesListFragment
     *
     * @param selectedPlace
     */
    @Override
    public void onPlaceSelection(Result selectedPlace) {
        // The list is popped first so the map and its markers are visible when the two markers are
        // drawn.
        checkAndPopNearbyPlaceListFragment();
        markCurrentLocation(selectedPlace);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab_nearby_places) {
            // If a list was open, popping it is the whole action; otherwise the list from the last
            // "OK" response is opened again.
            if (!checkAndPopNearbyPlaceListFragment()) { // if fragment was not popped
                mFloatingActionButton.setImageResource(R.drawable.ic_map_black_48dp);
                mNearbyBottomSheetBehavior.setHideable(true);
                mNearbyBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                // Reopening uses mResultNearbyPlaceOption rather than mNearbyPlaceOption, so the
                // id always belongs to the stored response.
                performAddSelectedFragmentOperation(mResultNearbyPlaceOption.getId(), mGoogleNearbyPlacesResponse);
            }
        }
    }

    /**
     * This method draws the custom marker icon view into a bitmap for use as a marker icon
     * @return the bitmap descriptor of the custom icon
     */
    private BitmapDescriptor getMarkerBitmapFromView() {
        ivCustomMarkerIconView.setImageResource(mNearbyPlaceOption.getDrawable());
        // A measure spec of 0 means UNSPECIFIED, so the view takes its wanted size, which then
        // sets the bitmap size.
        mCustomIconView.measure(0, 0);
        // The view is laid out at the origin with its measured size, because draw only paints a
        // view that has bounds.
        mCustomIconView.layout(0, 0, mCustomIconView.getMeasuredWidth(), mCustomIconView.getMeasuredHeight());
        mCustomIconView.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so the transparent areas of the icon stay see-through
        // on the map.
        Bitmap bitmap = Bitmap.createBitmap(mCustomIconView.getMeasuredWidth(), mCustomIconView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = mCustomIconView.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        // The view is drawn into the canvas after its background, and the bitmap becomes a new
        // descriptor on each call.
        mCustomIconView.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Error data passed in here makes no visible change in this activity.
     */
    @Override
    protected void handleError(Bundle data) {

    }
}
