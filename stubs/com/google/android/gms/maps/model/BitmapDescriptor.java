/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Maps for Android.
 * Why: play-services-maps for the support library is not served (see OnMapReadyCallback).
 * Holds a marker image: a bitmap, or else the hue of the default marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
