/*
 * Registers the channels from ZNotificationChannel with the system notification manager on Android
 * 8.0 and later, where posts to an unregistered channel are not shown. On older versions nothing
 * is done.
 */
package com.alvovo.travolution.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.alvovo.travolution.Travolution;

public class ZNotificationManager {

    /**
     * Needs Travolution.getCurrentBaseActivity to return an activity at call time, since that
     * activity supplies the NotificationManager.
     */
    public static void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get a reference to the notification manager
            NotificationManager notificationManager = Travolution.getCurrentBaseActivity().getSystemService(NotificationManager.class);

            for(ZNotificationChannel channel: ZNotificationChannel.values()) {
                if(channel.isChannelRunning()) {
                    NotificationChannel notificationChannel =
                            new NotificationChannel(channel.getChannelId(),
                                    channel.getChannelName(),
                                    channel.getChannelImportance());

                    notificationChannel.setDescription(channel.getChannelDescription());
                    // Creating a channel whose id already exists does not duplicate it; the system
                    // keeps any importance the user has changed.
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                else {
                    // Removes the channel, so earlier versions' channels disappear once their
                    // entry is marked not running.
                    notificationManager.deleteNotificationChannel(channel.getChannelId());
                }
            }
        }
    }

}
