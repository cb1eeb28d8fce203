/*
 * Builds a logout call whose endpoint is chosen by the caller. The body carries a single DeviceId
 * field holding the Android secure ID read through the supplied ContentResolver, trimmed and with
 * an empty value turned into null. isSameRequest returns false for every request, and the progress
 * dialog uses the logout message.
 */
package com.alvovo.travolution.auth.reqres;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends AlvovoRequest {

    private static final long serialVersionUID = -7440391714602925728L;

    private ContentResolver contentResolver;

    public LogoutRequest(WebServiceURL url, ContentResolver contentResolver) {
        super(url);
        this.contentResolver = contentResolver ;
    }

    @Override
    public String getRequestJson() throws JSONException {
        JSONObject jRequest = new JSONObject();
        try
        {
            // Any failure reading or adding the ID is logged, and the request still sends whatever
            // the object holds, an empty object "{}" if the call throws before accumulate
            // completes.
            jRequest.accumulate("DeviceId", StringUtility.trimAndEmptyIsNull(Settings.Secure.getString(contentResolver,Settings.Secure.ANDROID_ID)));
        }
        catch(Exception e)
        {
            Log.e(TAG,"Exception Occured While Creating Json",e);
        }
        return jRequest.toString();
    }

    @Override
    public boolean isSameRequest(AlvovoRequest request) {
        return false;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity context) {
        return CommonViewUtility.getCustomProcessDialog(context, R.string.logout_dialog_message, null, true);
    }

}
