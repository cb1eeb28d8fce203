/*
 * Handles the forgot-password reply after parsing: on success the server's description is shown as
 * a long toast, otherwise it goes through the shared error-message helper. Unknown JSON fields are
 * ignored, and handleError does nothing, so failures reach the user only through
 * onEndResponseParse.
 */
package com.alvovo.travolution.auth.reqres;

import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.utility.MessageUtility;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForgetPasswordResponse extends AlvovoResponse implements Serializable {

	private static final long serialVersionUID = 2414715886554023262L;
	private static final String TAG = ForgetPasswordResponse.class.getName();


	@Override
	public void onEndResponseParse(BaseActivity context, AlvovoRequest request) {

		if (isSuccess()) {
			Log.i(TAG, "Processing Forget Password Request");
			// The message text comes from the server description, not from a local string
			// resource.
			Toast.makeText(context, getDescription(), Toast.LENGTH_LONG).show();
		} else {
			MessageUtility.showErrorMessage(context, getDescription());
		}
	}

	@Override
	public void handleError(BaseActivity context, AlvovoRequest request) {

	}

}
