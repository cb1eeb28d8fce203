/*
 * Starts an asynchronous search for approvable objects. A valid search model is wrapped in a
 * request that carries the caller's callback, and an HTTP task bound to the activity sends it and
 * reads the reply as an ApprovalObjectsSearchResponse. If creating or starting the task throws, a
 * toast is shown and the application is relaunched.
 */
package com.alvovo.travolution.approval.utility;

import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.DataCallback;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.approval.models.ApprovalSearchModel;
import com.alvovo.travolution.approval.reqres.ApprovalObjectsSearchRequest;
import com.alvovo.travolution.approval.reqres.ApprovalObjectsSearchResponse;
import com.alvovo.utility.LauncherUtility;

public class ApprovalHttpUtility {
	/**
	 * This method will fetch the Approvable Objects
	 * @param activity
	 * @param searchDto
	 * @param callBack
	 */
	public static void fetchApprovableObjects(final BaseActivity activity, ApprovalSearchModel searchDto, DataCallback callBack) {
		// A null or invalid model returns at once, so the callback is never invoked and no request
		// is sent.
		if(null == searchDto || !searchDto.isValid()) {
			return;
		}
		ApprovalObjectsSearchRequest req = new ApprovalObjectsSearchRequest(searchDto);
		
		// The callback travels on the request object that is handed to the task below, not on the
		// task itself.
		req.setDataCallback(callBack);
		
		try {
			// Any exception while building or starting the task ends in a full application
			// relaunch, not a retry.
			new AlvovoHttpTask<>(activity, req, ApprovalObjectsSearchResponse.class).startTask();
		}catch(Exception ex) {
			Toast.makeText(activity, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
			LauncherUtility.reLaunchApplication(activity);
		}
	}
}
