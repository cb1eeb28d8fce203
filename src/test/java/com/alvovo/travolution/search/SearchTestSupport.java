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
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.stubs.backend.BackendServer;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.product.SelectTripAlertDialog;
import com.alvovo.travolution.user.models.UserRole;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For the search tests: the backend stand-in on loopback, a login through the app's own LOGIN
 * request, and waiting for what the app's background HTTP tasks do.
 */
public final class SearchTestSupport {

    private SearchTestSupport() {
    }

    public static void startBackend() throws Exception {
        System.setProperty("base_domain_name", "127.0.0.1:" + BackendServer.start(0));
    }

    public static void stopBackend() {
        BackendServer.stop();
    }

    /** Clears what a previous test left, then logs in as the user with the app's LOGIN request. */
    public static void logIn(String email, String password) throws Exception {
        Travolution.setActiveAccount(null);
        Travolution.setCurrentBaseActivity(null);
        WebServiceURL.DOMAIN_NAME = null;
        HTTPClients.cookieValues = null;
        UserBranchIdentificationActivity from = Robolectric.buildActivity(UserBranchIdentificationActivity.class).setup().get();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the app started before the login
        }
        LoginFormModel form = new LoginFormModel(Travolution.getBaseWhitelabelConfig(), UserRole.CORPORATE, email, password);
        AuthHttpUtility.makeLogInRequest(from, form, null, false);
        if (nextActivity() == null || Travolution.getActiveAccount() == null) {
            throw new AssertionError("The login failed");
        }
    }

    /** Starts the activity the intent names, through to resumed. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return AuthTestSupport.open(intent, type);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Runs the main looper until the app starts an activity (its intent) or 10 s pass (null). */
    /** Search from the form; without an active trip the app asks first and the user goes on (J63). */
    public static Intent search(BaseSearchFormActivity form) throws Exception {
        form.findViewById(R.id.btnSearch).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SelectTripAlertDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.btnSelectTrip).performClick();
        }
        return nextActivity();
    }

    public static Intent nextActivity() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Runs the main looper while background tasks work, until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
