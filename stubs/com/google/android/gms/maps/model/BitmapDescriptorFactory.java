/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Maps for Android.
 * Why: play-services-maps for the support library is not served (see OnMapReadyCallback).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /** Hue of the default marker, in degrees on the colour wheel. */
    public static final float HUE_VIOLET = 270.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0f);
    }
}
