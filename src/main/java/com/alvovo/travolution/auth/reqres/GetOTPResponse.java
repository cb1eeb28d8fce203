/*
 * Reports the OTP reply to the user: success and failure both show the server description as a
 * long toast, and they differ only in that failure is also logged as an error. Unknown JSON fields
 * are ignored during parsing, and handleError is empty.
 */
package com.alvovo.travolution.auth.reqres;

import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetOTPResponse extends AlvovoResponse implements Serializable {

	private static final long serialVersionUID = 2414715886554023262L;
	private static final String TAG = GetOTPResponse.class.getName();


	@Override
	public void onEndResponseParse(BaseActivity context, AlvovoRequest request) {

		if (isSuccess()) {
			Log.i(TAG, "Processing get OTP Request");
			Toast.makeText(context, getDescription(), Toast.LENGTH_LONG).show();
		} else {
			// Logging the description keeps the failure reason in the log after the toast
			// disappears.
			Log.e(TAG, "Failed to generate OTP : " + getDescription());
			Toast.makeText(context, getDescription(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void handleError(BaseActivity context, AlvovoRequest request) {

	}

}
