/*
 * Handles the hotel details reply, whose Data field Jackson fills with the option details result.
 * Once parsing ends, it either shows an error or opens the details screen with that result and
 * then notifies the request's data callback.
 */
package com.alvovo.travolution.hotel.reqres;

import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.hotel.android.activity.HotelDetailsActivity;
import com.alvovo.travolution.search.modal.result.AbstractOptionDetailsResult;
import com.alvovo.utility.MessageUtility;

public class HotelDetailsResponse extends AlvovoResponse {

    @JsonProperty("Data")
    private AbstractOptionDetailsResult m_hotelDetailsResult;

    @Override
    public void onEndResponseParse(BaseActivity currentActivity, AlvovoRequest action) {
        // An unsuccessful reply, missing data, or data without a selected option each end here
        // with an error message. In those cases the details screen is not opened and the callback
        // is not run.
        if (!isSuccess() || (m_hotelDetailsResult == null) || (m_hotelDetailsResult.getSelectedOption() == null)) {
            MessageUtility.showErrorMessage(currentActivity, "Unable to fetch Hotel details.");
            return;
        }

        //Create a new intent for details view activity
        Intent detailsIntent = new Intent(currentActivity, HotelDetailsActivity.class);
        //add the details result to intent as extras
        detailsIntent.putExtra("OPTION_DETAILS", m_hotelDetailsResult);
        // The result reaches the details activity as the OPTION_DETAILS extra, with request code
        // 0. The callback runs only after the activity has been started.
        currentActivity.startActivityForResult(detailsIntent, 0);
        if (action.getDataCallback() != null)
            action.getDataCallback().executeOnSuccess(this);
    }

    @Override
    public void handleError(BaseActivity currentActivity, AlvovoRequest action) {

    }

    public AbstractOptionDetailsResult getHotelDetailsResult() {
        return m_hotelDetailsResult;
    }

}
