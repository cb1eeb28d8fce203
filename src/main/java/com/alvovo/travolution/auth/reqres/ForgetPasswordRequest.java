/*
 * Prepares the forgot-password call to the FORGET_PASSWORD endpoint. The constructor keeps the
 * login form model, and getRequestJson asks that model for its forgot-password JSON only when the
 * body is built, so the body reflects the model's state at that moment. isSameRequest answers
 * false for every request, so no other request is matched as a duplicate of this one.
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

public class ForgetPasswordRequest extends AlvovoRequest {

	private static final long serialVersionUID = -5412401972054803978L;
	private static final String TAG = ForgetPasswordRequest.class.getName();

	private LoginFormModel userLoginCredential;

	public ForgetPasswordRequest(LoginFormModel userLoginCredential) {
		super(WebServiceURL.FORGET_PASSWORD);
		this.userLoginCredential = userLoginCredential;
	}

	@Override
	public String getRequestJson() throws JSONException {
		Log.i(TAG, "Creating Forget Password Request");
		// A null model passed to the constructor surfaces here as a NullPointerException, not at
		// construction.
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
