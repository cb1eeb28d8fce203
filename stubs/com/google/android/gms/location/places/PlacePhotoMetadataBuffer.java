/*
 * Stand-in for com.google.android.gms.location.places.PlacePhotoMetadataBuffer of the legacy
 * Places API. Why: see Places. The photos known for a place, held in a list.
 */
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

public class PlacePhotoMetadataBuffer {

    private final List<PlacePhotoMetadata> photos;

    public PlacePhotoMetadataBuffer(List<PlacePhotoMetadata> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public int getCount() {
        return photos.size();
    }

    public PlacePhotoMetadata get(int index) {
        return photos.get(index);
    }

    /** Frees the entries; the buffer is empty afterwards. */
    public void release() {
        photos.clear();
    }
}
