/*
 * Stand-in for com.google.android.gms.location.places.GeoDataApi of the legacy Places API.
 * Why: see Places. There is no place-photo service here, so every place has no photos: the
 * answer is a successful result with an empty photo list.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

public class GeoDataApi {

    GeoDataApi() {
    }

    public PendingResult<PlacePhotoMetadataResult> getPlacePhotos(GoogleApiClient client, String placeId) {
        return PendingResults.immediatePendingResult(new PlacePhotoMetadataResult(Status.RESULT_SUCCESS,
                new PlacePhotoMetadataBuffer(Collections.<PlacePhotoMetadata>emptyList())));
    }
}
