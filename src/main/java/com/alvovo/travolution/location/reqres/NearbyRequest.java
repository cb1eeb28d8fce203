/*
 * Builds a nearby-places query for the device's current position. The constructor reads latitude
 * and longitude from LocationUtility and puts location, radius, types and key into the inherited
 * requestPUTParams map. getRequestJson returns an empty string, so the query travels only in those
 * parameters.
 */
package com.alvovo.travolution.location.reqres;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.utility.LocationUtility;

import org.json.JSONException;

public class NearbyRequest extends AlvovoRequest{
    private Context context;

    public String getTypes() {
        return types;
    }

    private String types;

    public NearbyRequest(String types,Context context) {
        super(WebServiceURL.GET_NEARBY);
        this.context=context;
        LocationUtility locationUtility=new LocationUtility(context);
        double lat = locationUtility.getLatitude();
        Log.i("Latitude",""+locationUtility.getLatitude());
        double lon = locationUtility.getLongitude();
        Log.i("Longitude",""+locationUtility.getLongitude());
        // Joins the coordinates with a comma, e.g. 12.5 and -3.25 give "12.5,-3.25".
        String location = lat +","+lon;
        requestPUTParams.put("location", location);
        // The radius is the same fixed string 10000 whatever types are asked for.
        requestPUTParams.put("radius","10000");
        requestPUTParams.put("types",types);
        requestPUTParams.put("key","YOUR_API_KEY");
        this.types=types;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
        return null;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest request) {
        return false;
    }


    @Override
    public String getRequestJson() throws JSONException {
        return  "";
    }
}
