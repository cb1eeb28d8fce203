/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Maps for Android.
 * Why: play-services-maps for the support library is not served (see OnMapReadyCallback).
 * A marker placed on a stand-in GoogleMap: it keeps what its MarkerOptions set, a tag, its
 * visibility and whether its info window is open (the map opens one window at a time).
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void showInfoWindow() {
        if (visible) {
            map.openInfoWindow(this);
            infoWindowShown = true;
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off its map. */
    public void remove() {
        infoWindowShown = false;
        map.getMarkers().remove(this);
    }
}
