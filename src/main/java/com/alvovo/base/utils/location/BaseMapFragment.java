package com.alvovo.base.utils.location;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.travolution.hotel.models.result.HotelSearchResult;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map Fragment which contains common tasks and properties
 * Can be extended as per requirement for new UI changes
 * and additional functionality
 *
 * @param <T>
 */
public abstract class BaseMapFragment<T extends ClusterItem> extends SupportMapFragment {

    protected Activity activityContext;

    protected LayoutInflater layoutInflater;

    protected GoogleMap googleMapView;

    protected LatLngBounds mapViewArea;

    protected Map<String, LatLng> nearbyLocations;

    protected Bundle fragmentSavedInstance;

    /**
     * After the first set or add, this holds only items whose position is non-null.
     */
    private ArrayList<T> mapItemsList;

    private List<HotelSearchOption> hotelSearchResultForMapList;

    protected ClusterManager<T> mapClusterManager;

    protected boolean isSetClusterClickListener;

    protected boolean isSetClusterInfoWindowClickListener;

    protected boolean isSetClusterItemClickListener;

    protected boolean isSetClusterItemInfoWindowClickListener;

    public BaseMapHandler<T> mapViewHandler;

    /**
     * Get the instance of any map fragment extended from this base class
     *
     * @param baseActivity The activity the fragment belongs to
     * @param componentName ComponentName of the children map Fragment
     * @param <T>
     * @return SupportMapFragment instance with its activity context set
     */
    public static <T extends ClusterItem> SupportMapFragment instantiate(
            Activity baseActivity, String componentName){
        // componentName must name a BaseMapFragment subclass, or this cast fails. The context is
        // assigned after construction, since instantiation goes through the no-arg constructor.
        BaseMapFragment fragment = (BaseMapFragment) SupportMapFragment.instantiate(
                        baseActivity, componentName);
        fragment.activityContext = baseActivity;
        fragment.layoutInflater = (LayoutInflater) baseActivity
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        return fragment;
    }

    public BaseMapFragment() {
        this(null, new ArrayList<T>(),
                true, true, true, true);
    }

    /**
     *
     * @param activityContext The activity that handles the context
     * This can often be null as there is a discrepency
     * on time of initialization and creation based on activity
     * and extending class
     *
     * @param mapItems An array of items of type <T>(Optional) there can be an empty array
     *
     * @param isSetClusterClickListener Flag indicates whether user has set the click
     *                                  listener for cluster
     *
     * @param isSetClusterInfoWindowClickListener Flag indicates whether user has set the
     *                                            info window click listener for cluster
     *
     * @param isSetClusterItemClickListener Flag indicates whether user has set the
     *                                      click listener for map items
     *
     * @param isSetClusterItemInfoWindowClickListener Flag indicates whether user has set the
     *                                                info window click listener for map items
     */
    public BaseMapFragment(Activity activityContext, ArrayList<T> mapItems,
                           boolean isSetClusterClickListener,
                           boolean isSetClusterInfoWindowClickListener,
                           boolean isSetClusterItemClickListener,
                           boolean isSetClusterItemInfoWindowClickListener) {
        // Before the fragment is attached, getActivity() returns null, so the no-arg constructor
        // usually gets no context here.
        this.activityContext = (activityContext == null) ? this.getActivity() : activityContext;

        // When no activity is available yet, the constructor stops here. The item list stays null
        // and all four listener flags stay false until onCreate fills them in.
        if(this.activityContext == null) return;

        this.setMapItems(mapItems);

        layoutInflater = (LayoutInflater) this.activityContext
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        this.isSetClusterClickListener = isSetClusterClickListener;
        this.isSetClusterInfoWindowClickListener = isSetClusterInfoWindowClickListener;
        this.isSetClusterItemClickListener = isSetClusterItemClickListener;
        this.isSetClusterItemInfoWindowClickListener = isSetClusterItemInfoWindowClickListener;

    }

    /**
     * Called before map is initialized
     * perform initialization of components required
     *
     * Falls back to getActivity if no activity context is set yet,
     * then initializes data elements and the map view area
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This covers fragments that the system recreated or that were created without
        // instantiate, where only the attached activity is available.
        if(this.activityContext == null && this.getActivity() != null) {
            this.activityContext = this.getActivity();

            this.layoutInflater = (LayoutInflater) this.activityContext
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

        }

        if(this.activityContext != null) {
            this.initializeDataElements();
            this.updateMapViewArea();
        }
    }

    /**
     * Override this method if further dissociation of local variables/
     * initialization is needed
     */
    public void initializeDataElements() {
        if(this.activityContext instanceof HotelSearchResultActivity) {
            HotelSearchResultActivity hotelSearchResultActivity = (HotelSearchResultActivity) this.activityContext;

            if(hotelSearchResultActivity.getSearchResult() != null) {
                // This double cast is unchecked. The map-enabled options must really be of type T,
                // or a ClassCastException surfaces later where they are used as T.
                this.setMapItems((List<T>) (List) ((HotelSearchResult) hotelSearchResultActivity.getSearchResult())
                        .getMapEnabledOptions());

                this.setHotelSearchResultResponse();

                // Item info window clicks are dispatched only when a search result exists. The
                // other three flags are always on after this method.
                this.isSetClusterItemInfoWindowClickListener = true;
            }
        }

        this.isSetClusterClickListener = true;
        this.isSetClusterInfoWindowClickListener = true;
        this.isSetClusterItemClickListener = true;
    }

    /**
     * Should the inheriting class not have the search result
     * for map enabled options widen the method signature
     * and override
     */
    public void setHotelSearchResultResponse() {
        if(this.activityContext instanceof HotelSearchResultActivity) {
            this.hotelSearchResultForMapList =
                    ((HotelSearchResult)((HotelSearchResultActivity) this.activityContext)
                                .getSearchResult()).getMapEnabledOptions();
        }
    }

    /**
     * Sets the current map view
     *
     * @param googleMap
     */
    public void setMapView(GoogleMap googleMap){
        this.googleMapView = googleMap;
    }

    public void updateMapData(ArrayList<T> mapItemsList) {
        Log.i("HMF", "Setting Map Items");

        this.setMapItems(mapItemsList);

        Log.i("HMF", "Updating Map View Area");
        this.updateMapViewArea();
        Log.i("HMF", "End Updating Map View Area");

        // Update the cluster manager as well
        if (this.mapClusterManager != null) {
            this.mapClusterManager.clearItems();
            this.mapClusterManager.addItems(this.mapItemsList);
            this.mapClusterManager.cluster();
        }

        Log.i("HMF", "Updated Cluster Manager");
    }

    /**
     * Override this method if later changes are required
     * to the map rendering
     */
    public View generateFragmentView(LayoutInflater inflater,
                                     @Nullable ViewGroup container) {
        return null;
    }

    public void updateMapViewArea() {
        // This does nothing until the map is set. onMapReady calls it again if no area has been
        // computed by then.
        if(this.mapItemsList != null && googleMapView != null ) {
            LatLngBounds.Builder mapViewAreaBuilder = LatLngBounds.builder();

            boolean atleastOneBoundAdded = false;

            for(Iterator<T> iterator = this.mapItemsList.iterator(); iterator.hasNext();) {
                ClusterItem clusterItem = iterator.next();

                if(clusterItem.getPosition() != null){
                    mapViewAreaBuilder.include(clusterItem.getPosition());
                    atleastOneBoundAdded = true;
                } else {
                    // The stored list loses its position-less items here, so it keeps only
                    // positioned items.
                    iterator.remove();
                }
            }

            // LatLngBounds.Builder.build() throws when nothing was included, so the previous area
            // is kept when no item has a position.
            if(atleastOneBoundAdded){
                this.mapViewArea = mapViewAreaBuilder.build();
            }
        }
    }

    public Activity getActivityContext() {
        return this.activityContext;
    }

    public ArrayList<T> getMapItems() {
        ArrayList<T> localMapItems = new ArrayList<T>();

        // The caller gets a fresh copy, so changes to it do not reach the stored list.
        if(this.mapItemsList != null) {
            localMapItems.addAll(this.mapItemsList);
        }

        return localMapItems;
    }

    public void setMapItems(List<T> mapItems) {
        if(this.mapItemsList == null) {
            this.mapItemsList = new ArrayList<T>();
        }

        this.mapItemsList.clear();

        // The hook runs before filtering so a subclass can fill in missing positions. Items that
        // still have no position are then dropped by addMapItems.
        this.processMapItemsForGeoLocation(mapItems);

        this.addMapItems(mapItems);
    }

    public void setMapHandler(BaseMapHandler<T> baseMapHandler) {
        this.mapViewHandler = baseMapHandler;
    }

    public BaseMapHandler<T> getMapViewHandler() {
        return mapViewHandler;
    }

    public void setMapViewHandler(BaseMapHandler<T> mapViewHandler) {
        this.mapViewHandler = mapViewHandler;
    }

    public ArrayList<T> getMapItemsList() {
        return mapItemsList;
    }

    /**
     * Hook for subclasses to check whether the items have a
     * latitude and longitude and to fill them in if necessary
     *
     * @param options tye object which holds geo location based on implementation
     */
    protected void processMapItemsForGeoLocation(List<T> options) {
    }

    public void addMapItems(List<T> mapItems) {
        if(this.mapItemsList == null) {
            this.mapItemsList = new ArrayList<>();
        }

        // Null or empty input leaves the stored list empty but non-null.
        if (mapItems != null && !mapItems.isEmpty()) {
            for (Iterator<T> iterator = mapItems.iterator(); iterator.hasNext(); ) {
                ClusterItem clusterItem = iterator.next();

                if(clusterItem.getPosition() != null){
                    this.mapItemsList.add((T)clusterItem);
                } else {
                    // Items without a position are also removed from the caller's list, so that
                    // list must support removal.
                    iterator.remove();
                }
            }
        }
    }

    public List<HotelSearchOption> getHotelSearchResultForMapList() {
        return hotelSearchResultForMapList;
    }

    public void addMapItem(T mapItem) {
        if(this.mapItemsList == null) {
            this.mapItemsList = new ArrayList<T>();
        }

        // Items without a position are ignored, and a null item throws.
        if (mapItem.getPosition() != null) {
            this.mapItemsList.add(mapItem);
        }
    }


    public void clearMapItemsList() {
        if (this.mapItemsList != null) {
            this.mapItemsList.clear();
        }
    }

    public boolean isSetClusterClickListener() {
        return isSetClusterClickListener;
    }

    public void setSetClusterClickListener(boolean setClusterClickListener) {
        isSetClusterClickListener = setClusterClickListener;
    }

    public boolean isSetClusterInfoWindowClickListener() {
        return isSetClusterInfoWindowClickListener;
    }

    public void setSetClusterInfoWindowClickListener(boolean setClusterInfoWindowClickListener) {
        isSetClusterInfoWindowClickListener = setClusterInfoWindowClickListener;
    }

    public boolean isSetClusterItemClickListener() {
        return isSetClusterItemClickListener;
    }

    public void setSetClusterItemClickListener(boolean setClusterItemClickListener) {
        isSetClusterItemClickListener = setClusterItemClickListener;
    }

    public boolean isSetClusterItemInfoWindowClickListener() {
        return isSetClusterItemInfoWindowClickListener;
    }

    public void setSetClusterItemInfoWindowClickListener(boolean setClusterItemInfoWindowClickListener) {
        isSetClusterItemInfoWindowClickListener = setClusterItemInfoWindowClickListener;
    }

    /**
     * Used for setting nearby places for map fragment
     */
    public void setNearbyPlaces(Map<String, LatLng> nearbyLoc) {
        nearbyLocations = nearbyLoc;
    }

    /**
     * Used for setting up marker for each nearby location
     */
    public void setNearbyPlacesMarker() {
        // This is a no-op until setNearbyPlaces is called. createLocationMarker skips each entry
        // while the map is not ready.
        if (nearbyLocations != null) {
            for (Map.Entry<String, LatLng> entry : nearbyLocations.entrySet()) {
                createLocationMarker(entry);
            }
        }
    }

    /**
     * create Marker for Google Map
     * @param entry location having latitude and longitude
     */
    private void createLocationMarker(Map.Entry<String, LatLng> entry) {
        if (entry != null && googleMapView != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(entry.getValue().latitude, entry.getValue().longitude));
            // An anchor of 0.5, 0.5 centres the icon on the location instead of placing its bottom
            // edge there.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.title(entry.getKey());
            Marker m = googleMapView.addMarker(markerOptions);
            m.setTag(entry.getKey());
            // The map shows only one info window at a time, so only the last nearby marker's
            // window stays open.
            m.showInfoWindow();
            m.setIcon(BitmapDescriptorFactory.
                    defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
        }
    }
}
