/*
 * When the instance ID service reports a token refresh, enqueues a one-time WorkManager job that
 * runs GCMRegistrationWorker, so re-registration happens in the background rather than inside this
 * callback.
 */
package com.alvovo.travolution.pushnotifications;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ZInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "ZInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        // Schedule re-registration with the refreshed token.
        OneTimeWorkRequest oneTimeWorkRequest = OneTimeWorkRequest.from(GCMRegistrationWorker.class);
        WorkManager.getInstance().enqueue(oneTimeWorkRequest);
    }
}
