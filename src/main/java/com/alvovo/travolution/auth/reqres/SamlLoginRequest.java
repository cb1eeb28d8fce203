/*
 * Sends a SAML login to the GET_SAML_LOGIN_SESSION endpoint using credentials supplied after
 * construction. setLoginFormData must be called before the body is built, since
 * getRequestJsonObject reads the chosen SAML URL id, the email and the password from that model.
 * Building the body also sets SessionCookieHolder data to a fixed value each time. isSameRequest
 * returns false for every request.
 */
package com.alvovo.travolution.auth.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.SessionCookieHolder;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class SamlLoginRequest extends AlvovoRequest {

	private static final String TAG = SamlLoginRequest.class.getName();
	private static final long serialVersionUID = -1644723161421081028L;

	private LoginFormModel loginFormData;
	private String grouperId = "";


	public SamlLoginRequest() {
		super(WebServiceURL.GET_SAML_LOGIN_SESSION);
	}

	@Override
	public String getRequestJson() throws JSONException {

		JSONObject jsonObject = getRequestJsonObject();
		return jsonObject.toString();
	}

	public JSONObject getRequestJsonObject() throws JSONException {
		SessionCookieHolder.setData("A");
		JSONObject postData = new JSONObject();
		// A missing model or SAML URL throws NullPointerException here, before any field is added
		// to the object.
		postData.accumulate("id", loginFormData.getSamlUrl().getId());
		postData.accumulate("UserName", loginFormData.getEmail());
		postData.accumulate("Password", loginFormData.getPassword());
		return postData;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context) {
		return CommonViewUtility.getCustomProcessDialog(context, R.string.cart_search_message, null, false);
	}

	public LoginFormModel getLoginFormData() {
		return loginFormData;
	}

	public void setLoginFormData(LoginFormModel loginFormData) {
		this.loginFormData = loginFormData;
	}

}
