package com.alvovo.travolution.trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.widget.input.CustomEditText;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * For the trip, approval, expense and profile tests: AuthTestSupport's backend stand-in, login and
 * waits, and the trip, drawer and text steps these tests share.
 */
public final class TripTestSupport {

    private TripTestSupport() {
    }

    public static void startBackend() throws Exception {
        AuthTestSupport.startBackend();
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

    public static Intent nextActivity() throws Exception {
        return nextActivity(10000);
    }

    /** Runs the main looper while background tasks work, until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return AuthTestSupport.waitFor(condition);
    }
}
