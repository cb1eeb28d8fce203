/*
 * Stand-in for com.google.android.gms.location.places.PlacePhotoResult of the legacy Places API.
 * Why: see Places. The answer to PlacePhotoMetadata.getScaledPhoto: a status and the bitmap.
 */
package com.google.android.gms.location.places;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.Result;

public interface PlacePhotoResult extends Result {
    Bitmap getBitmap();
}
