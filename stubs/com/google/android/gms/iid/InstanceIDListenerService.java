/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService of Instance ID
 * (play-services-iid / -gcm). Why: not served. A plain started Service: being started means the
 * token was refreshed, so it calls onTokenRefresh.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
