/*
 * Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer of
 * android-maps-utils. Why: see com.google.maps.android.clustering.ClusterItem.
 * Puts one marker per item on the map at the item's position, calling the hooks
 * onBeforeClusterItemRendered (before the marker is added) and onClusterItemRendered (after).
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Called by ClusterManager.cluster(); returns each new marker with its item. */
    public Map<Marker, T> renderItems(Collection<T> items) {
        Map<Marker, T> markers = new HashMap<>();
        for (T item : items) {
            MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, markerOptions);
            Marker marker = map.addMarker(markerOptions);
            markers.put(marker, item);
            onClusterItemRendered(item, marker);
        }
        return markers;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }
}
