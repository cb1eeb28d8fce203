/*
 * Stand-in for com.google.maps.android.clustering.Cluster of android-maps-utils.
 * Why: see ClusterItem. A group of items shown as one marker; the stand-in ClusterManager never
 * groups items (one marker per item), so no Cluster is ever made by it.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();
}
