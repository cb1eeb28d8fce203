/*
 * Asks the GET_SAML_URLS endpoint for the available SAML login URLs. The body is always an empty
 * JSON object, so the string sent is "{}"; getRequestJsonObject is public so callers can obtain
 * that object directly. isSameRequest returns false in every case, including for another
 * GetSamlUrlRequest. Its progress dialog reuses the login message.
 */
package com.alvovo.travolution.auth.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSamlUrlRequest extends AlvovoRequest {

	private static final String TAG = GetSamlUrlRequest.class.getName();
	private static final long serialVersionUID = -1644723161421081028L;


	public GetSamlUrlRequest() {
		super(WebServiceURL.GET_SAML_URLS);
	}

	@Override
	public String getRequestJson() throws JSONException {
		JSONObject jsonObject = getRequestJsonObject();
		return jsonObject.toString();
	}

	public JSONObject getRequestJsonObject() throws JSONException {
		JSONObject postData = new JSONObject();
		return postData;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		if(request instanceof GetSamlUrlRequest) {
		}
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context) {
		return CommonViewUtility.getCustomProcessDialog(context, R.string.login_dialog_message, null, false);
	}

}
