/*
 * Stand-in for com.google.android.gms.location.places.PlacePhotoMetadata of the legacy Places API.
 * Why: see Places. One photo of a place; the stand-in's GeoDataApi never hands one out.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface PlacePhotoMetadata {
    PendingResult<PlacePhotoResult> getScaledPhoto(GoogleApiClient client, int maxWidth, int maxHeight);
}
