/*
 * Stand-in for com.google.android.gms.location.places.PlacePhotoMetadataResult of the legacy
 * Places API. Why: see Places. The answer to GeoDataApi.getPlacePhotos.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class PlacePhotoMetadataResult implements Result {

    private final Status status;
    private final PlacePhotoMetadataBuffer photoMetadata;

    public PlacePhotoMetadataResult(Status status, PlacePhotoMetadataBuffer photoMetadata) {
        this.status = status;
        this.photoMetadata = photoMetadata;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public PlacePhotoMetadataBuffer getPhotoMetadata() {
        return photoMetadata;
    }
}
