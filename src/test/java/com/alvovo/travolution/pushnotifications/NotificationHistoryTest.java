/*
 * Tests the notification history screen against pushes delivered through GCMService. A shadow
 * makes PendingIntent copy its intent, so each tray notification keeps its own extras. The push
 * helper builds the message bundle and the history helper builds the screen's intent. The test
 * checks the empty state, posts two pushes and taps each tray entry, then opens the list. There it
 * checks the order, a swipe delete that must survive a database upgrade, repeated taps that open
 * the trip plan, and back leading home.
 */
package com.alvovo.travolution.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.dashboard.HomeTestSupport;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.pushnotifications.android.NotificationHistoryActivity;
import com.alvovo.travolution.pushnotifications.dbHelper.NotificationDBHelper;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.utility.SharedPrefUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Notification history: pushes kept by GCMService, listed newest first, a swipe deletes one,
 * a tap opens the trip's plan page (again after coming back to the list), back leads Home.
 */
public class NotificationHistoryTest extends HomeTestSupport {

    /**
     * Builds the bundle GCMService reads: an aps JSON holding the alert text, plus the id and the
     * type.
     */
    private static void push(String type, String id, String message) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("aps", "{\"alert\":\"" + message + "\"}");
        data.putString("id", id);
        data.putString("type", type);
        // A fresh service is created for each push and handed the message directly.
        Robolectric.buildService(GCMService.class).create().get().onMessageReceived("sender", data);
        // Spaces consecutive pushes at least 5 ms apart.
        Thread.sleep(5);
    }

    private static Intent history(Intent home) {
        return screen(home, NotificationHistoryActivity.class)
                .putExtra("SELECTED_NAV_ITEM", (android.os.Parcelable) NavDrawerItems.NOTIFICATION);
    }

    /** As on a device, a PendingIntent keeps the intent as it was when the PendingIntent was made. */
    @Implements(PendingIntent.class)
    public static class ShadowCopyingPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            // Passing on a copy means later changes to the caller's intent cannot reach the stored
            // one, which the per-notification CartId check further down depends on.
            return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
        }
    }

    @Test
    @Config(shadows = ShadowCopyingPendingIntent.class)
    public void historyListsPushesNewestFirstSwipeDeletesTapOpensTheTrip() throws Exception {
        Intent home = logIn("asha@acme.example", "asha123");
        // Before any push, the empty-state text is shown.
        NotificationHistoryActivity empty = open(history(home), NotificationHistoryActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoNotification).getVisibility());

        Trip trip = new Trip();
        trip.setTripName("Mumbai review");
        // Creating a trip gives a real trip id for the trip push; nextActivity confirms that the
        // app started a screen afterwards.
        TripHttpUtility.createTrip(open(home, DashBoardActivity2.class), trip);
        assertNotNull(nextActivity(10000));
        String tripId = Travolution.getActiveAccount().getActiveTrip().getTripBookingId();
        // With no active trip, the check after the tap can only pass if opening the plan set the
        // trip from the notification.
        Travolution.getActiveAccount().setActiveTrip(null);
        push("C", "C100200", "Your booking is confirmed");
        // The next push at once, within the same second: both stay in the tray.
        push("T", tripId, "Your trip was approved");
        // The unread count is stored as a string in shared preferences and rises by one per push.
        assertEquals("2", SharedPrefUtility.getDataFromSharedPredrences(Travolution.getContext(), "TravilutionApp", "NewNotificationCount"));
        // A tap on either push starts MainActivity with its own id, which it opens after the login.
        List<String> tapped = new ArrayList<>();
        for (Notification posted : shadowOf((NotificationManager) Travolution.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // send() fires the stored intent, and nextActivity(0) returns it with a zero wait.
            posted.contentIntent.send();
            tapped.add(shadowOf(posted).getContentText() + ": " + nextActivity(0).getStringExtra("CartId"));
        }
        assertEquals(2, tapped.size());
        assertTrue(tapped.toString(), tapped.contains("Your booking is confirmed: C100200"));
        assertTrue(tapped.toString(), tapped.contains("Your trip was approved: " + tripId));

        NotificationHistoryActivity screen = open(history(home), NotificationHistoryActivity.class);
        // Opening the list resets the unread count to "0".
        assertEquals("0", SharedPrefUtility.getDataFromSharedPredrences(Travolution.getContext(), "TravilutionApp", "NewNotificationCount"));
        final RecyclerView list = screen.findViewById(R.id.card_recycler_view);
        // Measures and lays out the list by hand so its rows exist as child views; without this,
        // getChildAt would find no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 is the top row, the newest push, which is the trip push sent second.
        View newest = list.getChildAt(0);
        assertEquals(tripId, ((TextView) newest.findViewById(R.id.tvBookingId)).getText().toString());
        assertEquals("Your trip was approved", ((TextView) newest.findViewById(R.id.tvNotificationMessage)).getText().toString());

        // A right swipe on the older row deletes it from the database and the list.
        ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = swipe.getClass().getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe))
                .onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.RIGHT);
        // The count is polled until the row is gone rather than read once.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        }));
        assertEquals(1, NotificationDBHelper.getNotifications(Travolution.getContext()).size());
        // An app update that raises the database version keeps the stored pushes.
        DBHelper database = new DBHelper(Travolution.getContext());
        // Runs the upgrade from version 1 to 2 on the open database; the one stored notification
        // must survive it.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        database.close();
        assertEquals(1, NotificationDBHelper.getNotifications(Travolution.getContext()).size());

        // The list is paused as the plan screen comes over it and resumed once the plan is
        // finished, as on a device, before the second tap.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // The row view kept from before the delete still holds the newest push.
        newest.performClick();
        TripPlanActivity plan = open(nextActivity(10000), TripPlanActivity.class);
        // The tap made the pushed trip the active trip again.
        assertEquals(tripId, Travolution.getActiveAccount().getActiveTrip().getTripBookingId());
        // Back to the list, which is the current screen again: a second tap opens the plan page again.
        plan.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        newest.performClick();
        open(nextActivity(10000), TripPlanActivity.class);

        // Back always leads Home.
        screen.onBackPressed();
        // Back from history starts the home dashboard.
        assertEquals(DashBoardActivity2.class.getName(), nextActivity(0).getComponent().getClassName());
    }
}
