/*
 * Receives the nearby-search reply as a page token and a list of NearbyItem results. After
 * parsing, it hands the first result's name to the location picker dialog if one is attached to
 * the activity. handleError is empty, so a failed call changes nothing on screen.
 */
package com.alvovo.travolution.location.reqres;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.location.models.nearby.NearbyItem;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.location.LocationPickerDialog;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetNearbyResponse extends AlvovoResponse implements Serializable{
    private static final long serialVersionUID = -2558833736193012943L;

    /**
     * Token for the next page of results; it is filled from JSON but not read anywhere in this
     * class.
     */
    @JsonProperty("next_page_token")
    String next_page_token;

    @JsonProperty("results")
    List<NearbyItem> results;

    @Override
    public void handleError(BaseActivity activity, AlvovoRequest alvovoRequest) {

    }

    @Override
    public void onEndResponseParse(BaseActivity activity, AlvovoRequest alvovoRequest) {
        NearbyRequest nearbyRequest = (NearbyRequest) alvovoRequest;

        // The first place goes to the place picker open in this activity; no place changes nothing.
        Object picker = activity.getSupportFragmentManager().findFragmentByTag(LocationPickerDialog.class.getCanonicalName());
        if (!CollectionUtility.isCollectionNullOrEmpty(results) && picker instanceof LocationPickerDialog) {
            ((LocationPickerDialog) picker).notifyOnNearbyFetched(results.get(0).getName());
        }
    }
}
