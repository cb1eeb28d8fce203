package com.alvovo.travolution.nearby.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the places service's nearby search: its status ("OK" on success) and the places
 * found. The list is an ArrayList, since NearbyPlacesListAdapter removes items from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleNearbyPlacesResponse implements Parcelable {

    @JsonProperty("status")
    private String status;
    @JsonProperty("results")
    private ArrayList<Result> results = new ArrayList<>();

    public GoogleNearbyPlacesResponse() {
    }

    /**
     * A reply with no places, for a search that got no answer from the service.
     */
    public GoogleNearbyPlacesResponse(String status) {
        this.status = status;
    }

    protected GoogleNearbyPlacesResponse(Parcel in) {
        this.status = in.readString();
        this.results = in.createTypedArrayList(Result.CREATOR);
    }

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeTypedList(this.results);
    }

    public static final Creator<GoogleNearbyPlacesResponse> CREATOR = new Creator<GoogleNearbyPlacesResponse>() {
        @Override
        public GoogleNearbyPlacesResponse createFromParcel(Parcel source) {
            return new GoogleNearbyPlacesResponse(source);
        }

        @Override
        public GoogleNearbyPlacesResponse[] newArray(int size) {
            return new GoogleNearbyPlacesResponse[size];
        }
    };
}
