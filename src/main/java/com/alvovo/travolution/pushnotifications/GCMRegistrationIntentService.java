/*
 * Fetches a GCM registration token for the app's sender id on the IntentService worker thread,
 * stores it through SharedPrefUtility and passes it to sendRegistrationToServer. It then records
 * in default shared preferences whether that sequence finished without an exception. Whatever the
 * outcome, it ends by sending the local broadcast "GCMRegistrationCompleted", so listeners can
 * read the "SentGCMTokenToServer" flag once it has been written.
 */
package com.alvovo.travolution.pushnotifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.alvovo.travolution.R;
import com.alvovo.utility.SharedPrefUtility;

public class GCMRegistrationIntentService extends IntentService {
    private static final String TAG = GCMRegistrationIntentService.class.getCanonicalName();

    public GCMRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_sender_id), "GCM", null);
            Log.i(TAG, "GCM Registration Token: " + token);

            SharedPrefUtility.storeGCMRegistrationId(this, token);

            sendRegistrationToServer(token);

            // The flag becomes true only after storing and sending have both returned; an
            // exception in getToken or either later step skips this line, and the catch writes
            // false instead.
            sharedPreferences.edit().putBoolean("SentGCMTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("SentGCMTokenToServer", false).apply();
        }

        //Notify listeners that registration has completed
        Intent gcmRegistrationCompleted = new Intent("GCMRegistrationCompleted");
        // Sent after the try and catch, so listeners are told on success and on failure alike.
        LocalBroadcastManager.getInstance(this).sendBroadcast(gcmRegistrationCompleted);
    }

    private void sendRegistrationToServer(String token) {
    }
}
