/*
 * Turns incoming GCM data messages into system notifications, using the JSON string carried under
 * the "aps" key. Expense types (EA, ET, ED, EB) build a webview notification from the payload's
 * actionUrl. If no user config is loaded, the tap opens MainActivity instead of
 * ExpenseWebviewActivity. All other types show a generic notification that opens MainActivity, and
 * they are also written to the Notifications table with the unread counter raised. Both
 * notification builders take ids from nextNotificationId, and any exception during handling drops
 * the message without showing anything.
 */
package com.alvovo.travolution.pushnotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.gcm.GcmListenerService;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.Logger;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class GCMService extends GcmListenerService {
    private static final String TAG = GcmListenerService.class.getName();
    /**
     * Last id handed out, shared by every message thread and read or written only inside the
     * synchronized nextNotificationId.
     */
    private static int lastNotificationId;

    private static synchronized int nextNotificationId() {
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the value fits in an int.
        int id = (int)(new Date().getTime() / 1000L % Integer.MAX_VALUE);
        // Keeps ids distinct when two messages arrive in the same second: if both compute
        // 1700000000, the first gets 1700000000 and the second gets 1700000001, because it is not
        // greater than the stored value.
        lastNotificationId = id > lastNotificationId ? id : lastNotificationId + 1;
        return lastNotificationId;
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs. For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String mData = data.getString("aps");
        JsonNode rootNode = null;

        try {
            // If the "aps" value cannot be parsed, the exception reaches the catch at the end and
            // the message is ignored.
            rootNode = JsonUtility.getJsonObjectMapper().readTree(mData);
            Logger.d("Notifications-Payload: ", rootNode.asText());
            // get returns null when "alert" is absent, so this call throws and the message is
            // dropped; message is therefore never null at the check below.
            String message = rootNode.get("alert").asText("");
            String cartBookingId = data.getString("id");
            // A missing or blank type becomes null, so the guard below skips the message entirely.
            String messageType = StringUtility.trimAndEmptyIsNull(data.getString("type"));

            if (messageType != null && message != null) {
                if (messageType.equalsIgnoreCase("EA") ||
                        messageType.equalsIgnoreCase("ET") ||
                        messageType.equalsIgnoreCase("ED") ||
                        messageType.equalsIgnoreCase("EB")) {

                    // Only logs here; the same check further down chooses which activity the tap
                    // opens.
                    if(UserUtility.getUserConfig() == null) {
                        Logger.d("GCMService:- ", "User config is null");
                    }

                    // A payload without "actionUrl" throws at this point, so no expense
                    // notification is shown.
                    String actionUrl = rootNode.get("actionUrl").asText();

                    WebviewActivityMetadata metadata = WebviewActivityMetadata.create()
                            .setActionUrl(actionUrl)
                            .setIsShowActionbar(true)
                            .setActionbarTitle("Expense");
                    Intent intent;
                    // Without a user config, MainActivity is opened with "HasNotification" and
                    // still receives the webview metadata; with one, ExpenseWebviewActivity is
                    // opened directly.
                    if(UserUtility.getUserConfig() == null) {
                        intent = new Intent(GCMService.this, MainActivity.class);
                        intent.putExtra("HasNotification", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    else {
                        intent = new Intent(GCMService.this, ExpenseWebviewActivity.class);
                    }

                    intent.putExtra("webview_activity_metadata", metadata);
                    sendExpenseNotification(message, intent, rootNode, cartBookingId);
                } else {
                    Intent i = new Intent(this, MainActivity.class);
                    sendNotification(cartBookingId, message, i);
                    // Only non-expense messages are stored and counted, so the history screen
                    // never lists expense notifications.
                    insertNotificationInDB(messageType, cartBookingId, message);
                }
            }

        } catch (Exception e) {
            /* Malformed payloads are ignored */
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, String s1) {
        super.onSendError(s, s1);
    }

    /**
     * Titles the notification with the app name and puts the booking id on the intent as "CartId"
     * for the activity the tap opens.
     */
    private void sendNotification(String cartBookingId, String message, Intent i) {
        String title = getString(R.string.app_name);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("CartId", cartBookingId);
        //Take a notificationId distinct for each post; it is also the request code, so each post keeps its own PendingIntent
        int notificationId = nextNotificationId();
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code; because the
        // code is a fresh id, earlier notifications keep their own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, i, PendingIntent.FLAG_CANCEL_CURRENT);
        long when = System.currentTimeMillis();

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ZNotificationChannel.Default.getChannelId())
                .setSmallIcon(R.drawable.login_page_logo)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Raises the unread counter shown by the history screen, then inserts one row; the counter is
     * written before the insert, so it rises even when the insert fails.
     */
    private void insertNotificationInDB(String messageType, String cartBookingId, String message) {
        DBHelper helper = new DBHelper(Travolution.getContext());
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            String notificationCount = SharedPrefUtility.getDataFromSharedPredrences(GCMService.this, "TravilutionApp", "NewNotificationCount");

            // A missing or non-numeric stored value counts as 0; a stored "4" becomes 5 and is
            // written back as "5".
            int count = IntegerUtility.parsetIntWithDefaultOnErr(notificationCount, 0);

            count += 1;
            SharedPrefUtility.storeToSharedPredrences(Travolution.getContext(),
                    "TravilutionApp", "NewNotificationCount", "" + count);

            // Values are positional (type, booking id, message, timestamp), so they must match the
            // column order of the Notifications table.
            String query = "insert into Notifications values (?, ?, ?, ?);";
            SQLiteStatement insertStmt = db.compileStatement(query);
            // String.valueOf turns a null argument into the text "null", because bindString
            // refuses null.
            insertStmt.bindString(1, String.valueOf(messageType));
            insertStmt.bindString(2, String.valueOf(cartBookingId));
            insertStmt.bindString(3, String.valueOf(message));
            // Stored as the text of java.sql.Timestamp, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
            insertStmt.bindString(4, String.valueOf(new Timestamp(Calendar.getInstance().getTimeInMillis())));
            insertStmt.executeInsert();
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // Closed in finally, so the connection is released whether the insert succeeds or
            // throws.
            db.close();
        }
    }

    /**
     * Same flow as sendNotification, but with the expense icon and the booking id as title and
     * ticker, and no "CartId" extra.
     */
    private void sendExpenseNotification(String message, Intent i, JsonNode rootNode, String cartBookingId) {
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //Take a notificationId distinct for each post; it is also the request code, so each post keeps its own PendingIntent
        int notificationId = nextNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, i, PendingIntent.FLAG_CANCEL_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ZNotificationChannel.Default.getChannelId())
                .setSmallIcon(R.drawable.nav_icon_expense)
                .setTicker(cartBookingId)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(cartBookingId)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
