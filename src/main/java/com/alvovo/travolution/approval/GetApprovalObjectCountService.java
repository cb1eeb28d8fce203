/*
 * Keeps the approval-count alarm scheduled from a background service: onStartCommand, onStart and
 * onDestroy each call setAlarm again, and START_STICKY asks the system to restart the service
 * after it is killed. onBind returns null, so clients cannot bind to it.
 */
package com.alvovo.travolution.approval;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GetApprovalObjectCountService extends Service {
    GetApprovalObjectCountBroadcastReceiver alarm = new GetApprovalObjectCountBroadcastReceiver();

    @Override
    public void onCreate() { super.onCreate(); }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        alarm.setAlarm(this);
        return Service.START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        alarm.setAlarm(this);
    }

    @Override
    public void onDestroy() {
        alarm.setAlarm(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
