package com.alvovo.travolution.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.widget.datetime.calendar.DateView;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.location.LocationPickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * For the trip, approval, expense and profile tests: AuthTestSupport's backend stand-in, login and
 * waits, and the trip, drawer, text, spinner, place and date steps these tests share.
 */
public final class TripTestSupport {

    private TripTestSupport() {
    }

    /** Clears what an earlier test left in the app's static state, then logs in. */
    public static void logIn(String email, String password) throws Exception {
        AuthTestSupport.resetApp();
        AuthTestSupport.requestLogIn(email, password);
    }

    /** The next activity the app started, waiting while background tasks run (null after the time). */
    public static Intent nextActivity(long timeoutMs) throws Exception {
        return AuthTestSupport.nextActivity(timeoutMs);
    }

    /** Fills the trip creation form with a name, sends it and returns the screen the app opened. */
    public static Intent createTrip(String name) throws Exception {
        TripCreationActivity form = Robolectric.buildActivity(TripCreationActivity.class).setup().get();
        ((CustomEditText) form.findViewById(R.id.etTripName)).setText(name);
        form.findViewById(R.id.btnCreateTrip).performClick();
        return nextActivity();
    }

    /** The trip screen of the trip with this booking id, opened as VIEW_TRIP does, once loaded. */
    public static TripDetailsActivity openTrip(String tripBookingId) throws Exception {
        Bundle data = new Bundle();
        data.putString(TripDetailsActivity.TRIP_BOOKING_ID, tripBookingId);
        Intent intent = new Intent(Travolution.getContext(), TripDetailsActivity.class).putExtra("IntentData", data);
        final TripDetailsActivity activity = AuthTestSupport.open(intent, TripDetailsActivity.class);
        if (!waitFor(() -> activity.getTrip() != null)) {
            throw new AssertionError("The trip did not load");
        }
        return activity;
    }

    /** Picks a drawer item of a home screen, as a tap on it does, and returns the screen it opened. */
    public static Intent drawer(BaseHomeActivity home, int itemId) throws Exception {
        NavigationView navigation = home.findViewById(R.id.navHome);
        home.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        return nextActivity();
    }

    /** True when a view of the activity's window (a field, an error or a snackbar) shows the text. */
    public static boolean shows(Activity activity, String text) {
        AuthTestSupport.idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && (String.valueOf(((TextView) view).getText()).contains(text)
                || String.valueOf(((TextView) view).getError()).contains(text))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the spinner's chooser and taps its first row, as the user does. */
    public static void pickFirst(CustomSpinner spinner) throws Exception {
        spinner.getSpinner().performClick();
        AuthTestSupport.idle();
        final ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("nothing to choose", waitFor(() -> firstRow(root) != null));
        firstRow(root).performClick();
        AuthTestSupport.idle();
    }

    private static View firstRow(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount() > 0 ? ((RecyclerView) view).getChildAt(0) : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = firstRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Taps the place field, types the name into the location picker it opens (GET_LOCATION) and taps the row showing it. */
    public static void pickPlace(FragmentActivity screen, View field, String name) throws Exception {
        field.performClick();
        AuthTestSupport.idle();
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(LocationPickerDialog.class.getCanonicalName())).getView();
        ((EditText) picker.findViewById(R.id.etSearchBox)).setText(name);
        RecyclerView list = picker.findViewById(R.id.rvLocations);
        assertTrue(name + " not found", waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        }));
        AuthTestSupport.idle();
    }

    /**
     * Taps the date field (touch events, as on a device); in the date dialog it opens, which must show its calendar, taps the day
     * and saves.
     */
    public static void pickDate(FragmentActivity screen, View field, Calendar day) throws Exception {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AuthTestSupport.idle();
        DialogFragment opened = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.getDialogTag());
        assertNotNull("the field opened no date dialog", opened);
        View dialog = opened.getView();
        View calendar = dialog.findViewById(R.id.calendarLayout);
        assertEquals("the dialog opened without its calendar", View.VISIBLE, calendar.getVisibility());
        RecyclerView months = calendar.findViewById(R.id.rvMonths);
        months.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1000, 3000);
        DateView cell = dateView(months, day);
        assertNotNull("no cell for the day", cell);
        cell.performClick();
        ((Toolbar) dialog.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.saveDateTime, 0);
        AuthTestSupport.idle();
    }

    private static DateView dateView(View view, Calendar day) {
        if (view instanceof DateView && ((DateView) view).getDate() != null && view.getVisibility() == View.VISIBLE
                && ((DateView) view).getDate().get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && ((DateView) view).getDate().get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
            return (DateView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DateView found = dateView(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Intent nextActivity() throws Exception {
        return nextActivity(10000);
    }

    /** Runs the main looper while background tasks work, until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return AuthTestSupport.waitFor(condition);
    }
}
