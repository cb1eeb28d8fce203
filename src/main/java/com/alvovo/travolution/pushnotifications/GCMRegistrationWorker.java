/*
 * Runs token registration as a WorkManager job. It fetches a GCM token for the configured sender
 * id, stores it through SharedPrefUtility, and records the outcome under "SentGCMTokenToServer" in
 * the default preferences. Success and failure both end with the local broadcast; only the
 * returned Result tells WorkManager which one happened.
 */
package com.alvovo.travolution.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.iid.InstanceID;
import com.alvovo.travolution.R;
import com.alvovo.utility.SharedPrefUtility;

/**
 * WorkManager variant of GCMRegistrationIntentService, enqueued on each token refresh: fetches
 * the GCM token, stores it, records in default preferences whether that finished, then
 * broadcasts "GCMRegistrationCompleted".
 */
public class GCMRegistrationWorker extends Worker {

    private static final String TAG = GCMRegistrationWorker.class.getCanonicalName();

    public GCMRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sent;
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            // A blocking network call; doWork already runs off the main thread, so it is called
            // directly.
            String token = instanceID.getToken(context.getString(R.string.gcm_sender_id), "GCM", null);
            Log.i(TAG, "GCM Registration Token: " + token);

            SharedPrefUtility.storeGCMRegistrationId(context, token);

            // Set true only after the token is stored, so a failure in either step leaves the flag
            // false.
            sharedPreferences.edit().putBoolean("SentGCMTokenToServer", true).apply();
            sent = true;
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("SentGCMTokenToServer", false).apply();
            sent = false;
        }

        // Sent on success and failure alike, as the service does.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("GCMRegistrationCompleted"));
        // Returns failure() rather than retry(), so WorkManager does not rerun this work after an
        // exception.
        return sent ? Result.success() : Result.failure();
    }
}
