/*
 * Builds the request that fetches the details of one hotel option. The setters fill the fields,
 * and getRequestJson then wraps them in a Data object. A loading dialog titled "Loading Hotel
 * Details" is shown while the request runs. Any setter must be called before getRequestJson,
 * because the fields are read at that moment.
 */
package com.alvovo.travolution.hotel.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailsRequest extends AlvovoRequest {

    @Override
    public boolean isSameRequest(AlvovoRequest other) {
        // Returns false for every other request, including one with identical fields.
        return false;
    }

    HotelSearchQuery hq = null;
    /**
     * -1 stands for no option chosen, and it is still sent because SelectedOptionId is always
     * written.
     */
    private int selectedOptionId = -1;
    private String missedSavingOptionId = null;
    private String searchFormData = null;
    /**
     * tripId and refTripQueryId default to 0 and are sent as 0 when their setters are never
     * called.
     */
    private int tripId;
    private int refTripQueryId;

    public HotelDetailsRequest(WebServiceURL webServiceURL) {
        super(webServiceURL);
    }

    public void setSelectedOptionId(int selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
    }

    public void setMissedSavingOptionId(String missedSavingOptionId) {
        this.missedSavingOptionId = missedSavingOptionId;
    }

    public void setSearchFormData(String searchFormData) {
        this.searchFormData = searchFormData;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setRefTripQueryId(int refTripQueryId) {
        this.refTripQueryId = refTripQueryId;
    }

    public void setHq(HotelSearchQuery hq) {
        this.hq = hq;
    }

    @Override
    public String getRequestJson() throws JSONException {
        JSONObject reqJson = new JSONObject();

        JSONObject dataJson = new JSONObject();
        // SearchQuery, MissedSavingOptionId and SearchFormData are left out when null, while the
        // three int fields are always present. For example, with only a trip id of 12 set, Data
        // holds SelectedOptionId -1, TripId 12 and RefTripQueryId 0.
        if (hq != null)
            dataJson.accumulate("SearchQuery", hq.toJson());
        dataJson.accumulate("SelectedOptionId", selectedOptionId);
        if (missedSavingOptionId != null)
            dataJson.accumulate("MissedSavingOptionId", missedSavingOptionId);
        if (searchFormData != null)
            dataJson.accumulate("SearchFormData", searchFormData);
        dataJson.accumulate("TripId", tripId);
        dataJson.accumulate("RefTripQueryId", refTripQueryId);
        reqJson.accumulate("Data", dataJson);

        return reqJson.toString();
    }


    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity currentActivity) {
        return CommonViewUtility.getCustomProcessDialog(currentActivity, "Loading Hotel Details", null, true);
    }

}
