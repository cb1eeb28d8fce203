/*
 * Lists the notification channels the app declares, each with an id, a name and a description read
 * from resources, an importance, and whether the channel should exist. ZNotificationManager
 * creates the channels marked running and deletes the others, and GCMService posts every
 * notification to Default's id.
 */
package com.alvovo.travolution.pushnotifications;

import android.app.NotificationManager;

import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public enum ZNotificationChannel {
    /**
     * Name and description are read once, when the enum class is first loaded, so resources must
     * be reachable through ResourceUtility by then.
     */
    Default("zil111", ResourceUtility.getString(R.string.default_notification_channel_name), ResourceUtility.getString(R.string.default_notification_channel_description), NotificationManager.IMPORTANCE_HIGH, true);

    private String channelId;
    private String channelName;
    private String channelDescription;
    private int channelImportance;
    /**
     * When false, ZNotificationManager deletes the channel with this id instead of creating it.
     */
    private boolean isRunning;

    ZNotificationChannel(String id, String name, String description, int importance, boolean isRunning) {
        this.channelId = id;
        this.channelName = name;
        this.channelDescription = description;
        this.channelImportance = importance;
        this.isRunning = isRunning;
    }

    public String getChannelId() {
        return channelId;
    }
    public String getChannelName() {
        return channelName;
    }
    public String getChannelDescription() {
        return channelDescription;
    }
    public int getChannelImportance() {
        return channelImportance;
    }
    public boolean isChannelRunning() {
        return isRunning;
    }
}
