/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps for Android.
 * Why: play-services-maps for the support library is not served (see OnMapReadyCallback).
 * A move of the camera, made by CameraUpdateFactory and applied by GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this move, from the current one and the map's size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
