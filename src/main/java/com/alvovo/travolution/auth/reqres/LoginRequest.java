/*
 * Carries a credential login to the LOGIN endpoint. The body is the login form model's own request
 * JSON, and the same model stays readable through getLoginFormData so LoginResponse can copy its
 * domain onto the new account. An optional bundle set with setNextTaskBundle tells LoginResponse
 * what to resume after login instead of showing home.
 */
package com.alvovo.travolution.auth.reqres;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;

public class LoginRequest extends AlvovoRequest {

	private static final long serialVersionUID = -3889186845429541433L;
	private static final String TAG = LoginRequest.class.getName();

	private LoginFormModel userLoginCredential;
	/**
	 * Null unless set; a null bundle makes LoginResponse open the home screen.
	 */
	private Bundle nextTaskBundle;

	public LoginRequest(LoginFormModel userLoginCredential) {
		super(WebServiceURL.LOGIN);
		this.userLoginCredential = userLoginCredential;
	}

	@Override
	public String getRequestJson() throws JSONException {
		Log.i(TAG, "Creating Login Request");
		String postData = userLoginCredential.getRequestJson();
		return postData;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	public LoginFormModel getLoginFormData() {
		return userLoginCredential;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context) {
		return CommonViewUtility.getCustomProcessDialog(context, R.string.login_dialog_message, null, false);
	}

	public Bundle getNextTaskBundle() {
		return nextTaskBundle;
	}

	public void setNextTaskBundle(Bundle nextTaskBundle) {
		this.nextTaskBundle = nextTaskBundle;
	}

}
