/*
 * Stores push notifications in the SQLite table Notifications and reads or deletes them. init
 * creates the table, and onUpgrade calls init again so that existing rows are kept.
 * getNotifications returns every row with the newest first. deleteNotification removes the rows
 * for one booking id, and deleteAllNotification empties the table. Each read or delete opens its
 * own DBHelper and closes the database in a finally block, so no connection is held between calls.
 */
package com.alvovo.travolution.pushnotifications.dbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.pushnotifications.history.Notification;

import java.util.ArrayList;

public class NotificationDBHelper {

    private static final String TAG = NotificationDBHelper.class.getName();

    /**
     * The table has no primary key, so several rows can share a booking id. When an insert leaves
     * out ts, SQLite fills it with the time of the insert.
     */
    private final static String CREATE_NOTIFICATION_TABLE =
            "create table if not exists Notifications " +
                    "(Message_type text, " +
                    "Booking_id text, " +
                    "Message text, " +
                    " ts TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";

    /**
     * Rows are sorted on ts with the largest value first.
     */
    private static final String READ_ALL_NOTIFICATIONS = "select " +
            "Message_type, Booking_id," +
            "Message, ts " +
            "from Notifications order by ts DESC;";


    /**
     * Empty Constructor
     */
    public NotificationDBHelper() {}

    /**
     * Because of "if not exists", this can run on every create or upgrade without dropping rows
     * that are already stored.
     */
    public static void init(SQLiteDatabase db) {
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    /**
     * No migration happens here. init only creates the table if it is missing, so an existing
     * table keeps its columns and data whatever the two version numbers are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(NotificationDBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", keeping stored data");
        init(db);
    }



    public static ArrayList<Notification> getNotifications(Context context) {

        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        ArrayList<Notification> notificationList = new ArrayList<>();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery(READ_ALL_NOTIFICATIONS, null);
            // An empty result fails both tests and takes the else branch.
            if (cursor.moveToFirst() || cursor.getCount() > 0) {
                do {
                    Notification notification = new Notification();
                    notification.setMessageType(cursor.getString(cursor.getColumnIndex("Message_type")));
                    notification.setBookingId(cursor.getString(cursor.getColumnIndex("Booking_id")));
                    notification.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
                    // ts comes back as text: the Timestamp text GCMService stores, or SQLite's
                    // CURRENT_TIMESTAMP form (UTC) when an insert left it out.
                    notification.setTimeStamp(cursor.getString(cursor.getColumnIndex("ts")));

                    notificationList.add(notification);
                } while(cursor.moveToNext());
            }
            else {
                // No rows gives null, not an empty list, so callers must check for null. The
                // finally block still closes the cursor and the database.
                return null;
            }
        }
        catch(Exception e) {
            Log.w(TAG, e);
            // An error also gives null, so a caller cannot tell a failed read from an empty table.
            return null;
        }finally{
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed before the list is returned; the Notification objects hold
            // copied strings, not cursor references.
            db.close();
        }
        return notificationList;

    }


    /**
     * Deletes from the database the notifications with the booking id of the given notification
     * @param notification the notification whose booking id is deleted
     * @return Result of delete process performed by SQlite
     */
    public static int deleteNotification(Context context, Notification notification) {
        SQLiteDatabase db = null;
        DBHelper helper = null;
        int result = 0;
        try{
            String where = "Booking_id = ?";
            helper = new DBHelper(context);
            db = helper.getWritableDatabase();
            // Every row whose Booking_id equals the given notification's booking id is removed.
            // The result is the number of rows deleted.
            result = db.delete("Notifications", where, new String[]{notification.getBookingId()});
        }catch (Exception e) {
            Log.w(TAG, e);
            // A failure returns 0, the same value as a delete that matched no rows.
            return 0;
        } finally{
            if (db != null) {
                db.close();
            }
            if (db != null) {
                helper.close();
            }
        }
        return result;

    }

    /**
     * Delete all the Notifications table rows
     */
    public static void deleteAllNotification(BaseActivity context) {
        DBHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new DBHelper(context);
            db = helper.getWritableDatabase();
            // A null where clause makes delete remove every row in the table. The count it returns
            // is ignored.
            String where = null;
            String whereArgs[] = null;
            db.delete("Notifications", where, whereArgs);
        }

        catch(Exception e) {
            Log.w(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (db != null) {
                helper.close();
            }
        }
    }
}
