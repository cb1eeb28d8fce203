/*
 * Stand-in for com.google.maps.android.clustering.ClusterItem of the Google Maps Android utility
 * library (android-maps-utils). Why: that library is compiled against the real maps classes, which
 * are not served for the support library, so it can't run on the maps stand-in in
 * com.google.android.gms.maps. An item the ClusterManager puts on the map.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
