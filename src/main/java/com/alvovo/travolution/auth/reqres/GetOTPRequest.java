/*
 * Prepares the one-time-password request to the GET_OTP endpoint. The body is the same
 * forgot-password JSON that the login form model produces for ForgetPasswordRequest, so both
 * endpoints receive the same payload from the same model. isSameRequest answers false for every
 * request, so none is treated as a duplicate.
 */
package com.alvovo.travolution.auth.reqres;

import android.app.ProgressDialog;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;

public class GetOTPRequest extends AlvovoRequest {

	private static final long serialVersionUID = -5412401972054803978L;
	private static final String TAG = GetOTPRequest.class.getName();

	private LoginFormModel userLoginCredential;

	/**
	 * The model is held by reference and read only when getRequestJson runs.
	 */
	public GetOTPRequest(LoginFormModel userLoginCredential) {
		super(WebServiceURL.GET_OTP);
		this.userLoginCredential = userLoginCredential;
	}

	@Override
	public String getRequestJson() throws JSONException {
		Log.i(TAG, "Creating Generate OTP Request");
		String postData = userLoginCredential.getRequestJsonForForgetPassword();
		return postData;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity context) {
		return CommonViewUtility.getCustomProcessDialog(context, R.string.dialog_book_approved_cart, null, true);
	}

}
