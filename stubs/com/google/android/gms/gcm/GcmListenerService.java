/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService of Google Cloud Messaging
 * (play-services-gcm). Why: play-services-gcm is not served. A plain started Service: each
 * Intent that starts it is one push message; its extras are the message data, with the sender
 * under "from". There is no GCM server, so onDeletedMessages, onMessageSent and onSendError are
 * hooks that nothing calls here.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
