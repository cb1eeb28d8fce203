package com.alvovo.base.utils.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.PermissionUtility;

/**
 * Separate handler class to not get instance of the parent class
 *
 * @param <T> Any class implementing ClusterItem
 */
public class BaseMapHandler<T extends ClusterItem> implements
        OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<T>,
        ClusterManager.OnClusterInfoWindowClickListener<T>,
        ClusterManager.OnClusterItemClickListener<T>,
        ClusterManager.OnClusterItemInfoWindowClickListener<T> {

    protected BaseMapFragment<T> baseMapFragment;

    protected T clickedClusterItem;

    protected Cluster<T> clickedCluster;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * The handler keeps the fragment and writes its map, cluster manager and map area directly.
     */
    public BaseMapHandler(BaseMapFragment<T> baseMapFragment) {
        this.baseMapFragment = baseMapFragment;
    }

    /**
     * Override the method
     *
     * @param cluster
     */
    @Override
    public void onClusterInfoWindowClick(Cluster<T> cluster){

    }


    /**
     * Forwards the info window click of a map item
     *
     * @param option
     */
    @Override
    public void onClusterItemInfoWindowClick(T option) {
        // This runs only when isSetClusterItemInfoWindowClickListener was set at map-ready time.
        processOnItemInfoClicked(option);
    }

    /**
     * Remembers the clicked map item
     *
     * @param item
     */
    @Override
    public boolean onClusterItemClick(T item) {
        this.clickedClusterItem = item;
        // Returning false lets the default behaviour run, so the info window opens and the camera
        // centres on the marker.
        return false;
    }

    /**
     * Executed first on hotelOption click
     * If specified return true before onClusterItemClick is called
     *
     * @param cluster
     */
    @Override
    public boolean onClusterClick(Cluster<T> cluster) {
        // Returning true consumes the click, so the map's default centring and info window are
        // skipped. The zoom steps up to the next whole level, e.g. 12.4 becomes floor(13.4) = 13,
        // animated over 300 ms.
        this.clickedCluster = cluster;

        // Animate the camera to the clicked cluster
        this.baseMapFragment.googleMapView.animateCamera(
                CameraUpdateFactory
                        .newLatLngZoom(
                                cluster.getPosition(),
                                (float) Math.floor(
                                        baseMapFragment.googleMapView.getCameraPosition().zoom + 1)),
                300, null);

        return true;
    }

    /**
     * Child map handlers should have their own implementation
     * of the method
     * Called back when a hotel option is ready to be inserted on the map
     *
     * @param option the target hotel option
     */
    public void processMapItemsOnRender(T option, Marker marker) {
    }

    /**
     *
     * @param item
     */
    public void processOnItemInfoClicked(T item) {

    }

    /**
     * This method should be overridden by subclasses to
     * return the content view of the the window
     * Used for maintaining reusability of instances if required
     *
     * @param marker
     *
     * @return
     */
    public View getClusterItemInfoWindowView(Marker marker) {
        return null;
    }

    /**
     * Once initialization is complete
     * The marker on currently set map views is
     * initialized using Latitude and Longitude
     * if enabled
     *
     * @param googleMap mapView instance that is of type SupportMapFragment
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first because updateMapViewArea needs it to compute the area below.
        baseMapFragment.googleMapView = googleMap;

        // This is necessary to be called as there could be a case where
        // map view is out of sync with the map items
        // and handler being called before the callback is
        // initialized from the parent map instance
        if(baseMapFragment.mapViewArea == null) {
            // Items may have been set before the map existed, when updateMapViewArea could not
            // compute an area.
            baseMapFragment.updateMapViewArea();
        }

        if (baseMapFragment.googleMapView != null) {

            // Clearing removes the markers from any earlier call, so a repeated onMapReady does
            // not duplicate them. Nearby markers are added after this.
            baseMapFragment.googleMapView.clear();

            baseMapFragment.googleMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            baseMapFragment.googleMapView.getUiSettings().setZoomControlsEnabled(true);
            baseMapFragment.googleMapView.getUiSettings().setCompassEnabled(true);
            baseMapFragment.googleMapView.getUiSettings().setMyLocationButtonEnabled(false);
            baseMapFragment.googleMapView.getUiSettings().setRotateGesturesEnabled(true);
            baseMapFragment.googleMapView.getUiSettings().setScrollGesturesEnabled(true);
            baseMapFragment.googleMapView.getUiSettings().setTiltGesturesEnabled(true);
            baseMapFragment.googleMapView.getUiSettings().setZoomGesturesEnabled(true);
            insertLocationPermissionWrapper();

            baseMapFragment.mapClusterManager = new ClusterManager<>(
                    baseMapFragment.getActivityContext(), baseMapFragment.googleMapView
            );
            // The manager receives a copy of the items, so later changes must go through
            // updateMapData.
            baseMapFragment.mapClusterManager.addItems(
                    baseMapFragment.getMapItems()
            );
            baseMapFragment.mapClusterManager.cluster();

            baseMapFragment.mapClusterManager.setRenderer(
                    new MapItemsClusterRenderer(
                            baseMapFragment.getActivityContext(),
                            baseMapFragment.googleMapView,
                            baseMapFragment.mapClusterManager
                    )
            );

            // Change the onCameraChangeListener to our
            // mapCluster manager as we change the individual
            // map elements
            baseMapFragment.googleMapView.setOnCameraChangeListener(baseMapFragment.mapClusterManager);
            // The map forwards marker and info window events to the manager. The manager passes
            // them on to this handler only for the flags checked below.
            baseMapFragment.googleMapView.setOnMarkerClickListener(baseMapFragment.mapClusterManager);
            baseMapFragment.googleMapView.setOnInfoWindowClickListener(baseMapFragment.mapClusterManager);

            baseMapFragment.googleMapView.setInfoWindowAdapter(new ClusterItemInfoWindowAdapter());

            // The flags are read once, here. Changing them on the fragment afterwards does not
            // affect this manager.
            if(baseMapFragment.isSetClusterClickListener) {
                baseMapFragment.mapClusterManager.setOnClusterClickListener(this);
            }

            if (baseMapFragment.isSetClusterInfoWindowClickListener) {
                baseMapFragment.mapClusterManager.setOnClusterInfoWindowClickListener(this);
            }

            if(baseMapFragment.isSetClusterItemClickListener){
                baseMapFragment.mapClusterManager.setOnClusterItemClickListener(this);
            }

            if(baseMapFragment.isSetClusterItemInfoWindowClickListener){
                baseMapFragment.mapClusterManager.setOnClusterItemInfoWindowClickListener(this);
            }

            if(baseMapFragment.mapViewArea != null){
                // With item info window clicks on, the camera fits all items with 100 px padding.
                if(baseMapFragment.isSetClusterItemInfoWindowClickListener){
                    baseMapFragment.googleMapView.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                    baseMapFragment.mapViewArea, 100));
                } else {
                    // Otherwise the camera fits with 1 px padding, then jumps to the centre at
                    // zoom 15, then zooms out to 14 over 2000 ms. The immediate move cuts the
                    // first animation short.
                    baseMapFragment.googleMapView.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                    baseMapFragment.mapViewArea, 1
                            ));

                    baseMapFragment.googleMapView.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                    baseMapFragment.mapViewArea.getCenter(), 15));

                    baseMapFragment.googleMapView.animateCamera(
                            CameraUpdateFactory.zoomTo(14), 2000, null
                    );
                }
            }
        }

        // Add markers for nearby location
        baseMapFragment.setNearbyPlacesMarker();
    }


    /**
     * Enables the my-location layer if fine location permission
     * is granted, otherwise asks for the permission
     */
    private void insertLocationPermissionWrapper() {
        // The location layer is enabled only when the permission is already granted. Otherwise a
        // request is raised and the layer stays off for this call.
        if (PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            baseMapFragment.googleMapView.setMyLocationEnabled(true);
        } else {
            PermissionUtility.askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Method for displaying confirmation dialog message
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(baseMapFragment.getContext())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Map Items Cluster Renderers ends up calling various
     * method which should be at top level in the hierarchy
     */
    class MapItemsClusterRenderer extends DefaultClusterRenderer<T> {

        public MapItemsClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * To render individual items, override these methods, and initialize
         * the rendering as usual before and after elements
         *
         * @param item
         * @param markerOptions
         */
        @Override
        protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        /**
         * Callback for each rendered map item, passed on to
         * processMapItemsOnRender before the default handling
         *
         * @param item
         * @param marker
         */
        @Override
        protected void onClusterItemRendered(T item, Marker marker) {

            // The subclass hook runs for each rendered item before the default handling.
            processMapItemsOnRender(item, marker);

            super.onClusterItemRendered(item, marker);
        }
    }

    class ClusterItemInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {
            return getClusterItemInfoWindowView(marker);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and uses getInfoContents. If that also
            // returns null, the default info window is shown.
            return null;
        }
    }
}
