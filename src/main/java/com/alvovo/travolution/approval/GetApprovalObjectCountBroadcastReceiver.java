/*
 * Polls the server for the approval count on a repeating alarm. setAlarm schedules broadcasts back
 * to this receiver every five minutes, and each broadcast starts a count request through the HTTP
 * task. cancelAlarm stops the schedule by rebuilding a matching pending intent.
 */
package com.alvovo.travolution.approval;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.reqres.GetApprovalCountRequest;
import com.alvovo.travolution.approval.reqres.GetApprovalCountResponse;

public class GetApprovalObjectCountBroadcastReceiver
        extends BroadcastReceiver {

    private static final String TAG = GetApprovalObjectCountBroadcastReceiver.class.getName();
    public static final int INTERVAL_MILLIS = 5 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The request is built on the current activity, so a tick that arrives while no activity
        // is current sends nothing.
        if (Travolution.getCurrentBaseActivity() != null) {

            GetApprovalCountRequest request = new GetApprovalCountRequest();
            AlvovoHttpTask<GetApprovalCountResponse> getApprovalCountTask = new AlvovoHttpTask<>(Travolution.getCurrentBaseActivity(), request, GetApprovalCountResponse.class, null, false);
            getApprovalCountTask.startTask();
        }
    }

    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, GetApprovalObjectCountBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // RTC_WAKEUP with the current time as the start fires the first broadcast right away and
        // may wake the device; inexact repeating lets the system shift later ticks around the
        // five-minute interval.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL_MILLIS, pi);
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, GetApprovalObjectCountBroadcastReceiver.class);
        // The same target class and request code 0 as in setAlarm give back the pending intent the
        // alarm holds, which is what cancel needs to match.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
