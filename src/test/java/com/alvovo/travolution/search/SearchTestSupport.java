package com.alvovo.travolution.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alvovo.base.android.activity.search.BaseSearchFormActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.product.SelectTripAlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For the search tests: AuthTestSupport's backend stand-in, login and waits, a search from the
 * form and a settle of drawn animations.
 */
public final class SearchTestSupport {

    private SearchTestSupport() {
    }

    /** Clears what a previous test left, then logs in as the user with the app's LOGIN request. */
    public static void logIn(String email, String password) throws Exception {
        AuthTestSupport.resetApp();
        AuthTestSupport.requestLogIn(email, password);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return AuthTestSupport.open(intent, type);
    }

    public static void idle() {
        AuthTestSupport.idle();
    }

    /**
     * Lets a second of main-looper time pass, drawing the window each frame as a screen would, so
     * that animations driven from drawing (a drawer sliding open or closed) run to their end.
     */
    public static void settle(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            root.draw(canvas);
        }
        idle();
    }

    /** Search from the form; without an active trip the app asks first and the user goes on. */
    public static Intent search(BaseSearchFormActivity form) throws Exception {
        form.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SelectTripAlertDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.btnSelectTrip).performClick();
        }
        return nextActivity();
    }

    /** Runs the main looper until the app starts an activity (its intent) or 10 s pass (null). */
    public static Intent nextActivity() throws Exception {
        return AuthTestSupport.nextActivity(10000);
    }

    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return AuthTestSupport.waitFor(condition);
    }
}
