/*
 * Builds the fare-calendar web-service request for an air search. The constructor stores the
 * search query and binds the request to the AIR_FARE_CALENDAR endpoint; the body is that query's
 * JSON under a "Data" key.
 */
package com.alvovo.travolution.air.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFareCalendarRequest extends AlvovoRequest
{
    private static final long serialVersionUID = -8838625619762217151L;
    private AirSearchQuery    airSearchQuery;
    
    public GetFareCalendarRequest(AirSearchQuery searchQuery)
    {
        super(WebServiceURL.AIR_FARE_CALENDAR);
        airSearchQuery = searchQuery;
    }
    
    @Override
    public String getRequestJson() throws JSONException
    {
        JSONObject requestObject = new JSONObject();
        // Produces {"Data": <query JSON>}; the query stored by the constructor must be non-null
        // when this runs.
        requestObject.put("Data", airSearchQuery.toJson());
        return requestObject.toString();
    }
    
    /** {@inheritDoc}
     * @see com.alvovo.base.http.AlvovoRequest#getRequestProgressDialog(com.alvovo.base.android.activity.BaseActivity)
     */
    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity activity)
    {
        // Builds a cancellable dialog with the fare-rules text; the method below reports that no
        // dialog should be shown.
        return CommonViewUtility.getCustomProcessDialog(activity, R.string.dialog_fare_rules, null, true);
    }
    
    /** {@inheritDoc}
     * @see com.alvovo.base.http.AlvovoRequest#isShowProgressDialog()
     */
    @Override
    public boolean isShowProgressDialog()
    {
        return false;
    }

    /** {@inheritDoc}
     * @see com.alvovo.base.http.AlvovoRequest#isSameRequest(com.alvovo.base.http.AlvovoRequest)
     */
    @Override
    public boolean isSameRequest(AlvovoRequest otherRequest)
    {
        // Never reports a match, whatever the other request is.
        return false;
    }
}
