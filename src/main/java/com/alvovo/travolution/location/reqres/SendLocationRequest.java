/*
 * Reports the device's position to the send-location endpoint. The constructor only stores the
 * Location, User and device id, and getRequestJson turns them into a JSON string. No progress
 * dialog is provided, and isSameRequest returns false for every request.
 */
package com.alvovo.travolution.location.reqres;

import android.app.ProgressDialog;
import android.location.Location;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLocationRequest extends AlvovoRequest {
    private static final long serialVersionUID = -5412401972054803978L;
    private static final String TAG = SendLocationRequest.class.getName();

    private User user;
    private Location location;
    private String deviceId;

    public SendLocationRequest(Location location, User user, String deviceId) {
        super(WebServiceURL.SEND_LOCATION);
        this.location=location;
        this.user=user;
        this.deviceId = deviceId;
    }
    @Override
    public String getRequestJson() throws JSONException {
        Log.i(TAG, "Creating send location Request");
        JSONObject data = new JSONObject();
        try {
            // UserId is added only when a user is known, so a request without a user still sends
            // DeviceId and the coordinates.
            if (user!=null) {
                data.accumulate("UserId", user.getUserId());
            }
            // accumulate sets a plain value on a new key and would build an array only if a key
            // repeated, which does not happen here.
            data.accumulate("DeviceId", deviceId);
            data.accumulate("Latitude", location.getLatitude());
            data.accumulate("Longitude", location.getLongitude());
        } catch (Exception e) {
            Log.e(TAG, "Exception Occured While Creating Forget Password Json", e);
        }
        Logger.d("SendLocationRequest Json:-",(data != null) ? data.toString() : "");
        return data.toString();
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
        return null;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest request) {
        return false;
    }
}
