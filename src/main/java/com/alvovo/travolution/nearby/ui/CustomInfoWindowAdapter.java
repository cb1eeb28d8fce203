package com.alvovo.travolution.nearby.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.alvovo.travolution.R;
import com.alvovo.travolution.nearby.models.Result;

/**
 * One inflated view is shared by every marker, so each call overwrites the fields shown for the
 * previous marker.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;
    private View view;
    private TextView tvNearbyPlaceTitle, tvNearbyPlaceRating, tvNearbyPlaceAddress;
    private AppCompatRatingBar rbNearbyPlaceRating;

    public CustomInfoWindowAdapter(Context mContext) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once, with no parent, and then reused for the lifetime of the adapter.
        view = inflater.inflate(R.layout.marker_custom_info_window, null);
    }

    /**
     * A Custom InfoWindow for GeoLocated placed on your GMap view
     * This will only inflate the view with the correct values, it's not it's responsibility to show/hide the infowindow
     * @param marker
     * @return the filled info window view, or null if the marker has no place attached
     */
    @Override
    public View getInfoWindow(Marker marker) {

        // Place markers carry a Result tag; untagged markers, such as the current-location one,
        // get null and fall back to the default window. Any other tag type would fail this cast.
        Result _nearByPlace = (Result) marker.getTag();
        if(_nearByPlace != null) {
            try {
                // The child views are looked up again on every call, before any text is set.
                initView();
                String _placeTitle = _nearByPlace.getName();
                Double _placeRating = _nearByPlace.getRating();
                String _placeAddress = _nearByPlace.getVicinity();

                tvNearbyPlaceTitle.setText(_placeTitle);
                tvNearbyPlaceRating.setText(_placeRating != null ? String.valueOf(_placeRating) : "");
                rbNearbyPlaceRating.setRating(_placeRating != null ? _placeRating.floatValue() : 0f);
                tvNearbyPlaceAddress.setText(_placeAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        } else {
            return null;
        }
    }

    /**
     * Re-shows an already shown info window so that it gets redrawn; no custom contents are provided
     * @param marker
     * @return always null
     */
    @Override
    public View getInfoContents(Marker marker) {

        // Hiding and re-showing makes the map redraw the window that is already open.
        if(marker != null && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            marker.showInfoWindow();
        }
        return null;
    }

    private void initView() {
        // get the views
        tvNearbyPlaceTitle = (TextView) view.findViewById(R.id.tv_nearby_place_name);
        tvNearbyPlaceRating = (TextView) view.findViewById(R.id.tv_nearby_place_rating);
        rbNearbyPlaceRating = (AppCompatRatingBar) view.findViewById(R.id.rb_nearby_place_rating_bar);
        tvNearbyPlaceAddress = (TextView) view.findViewById(R.id.tv_nearby_place_address);
    }
}
