package com.alvovo.travolution.dashboard;

import android.app.Activity;
import android.content.Intent;

import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.stubs.backend.BackendServer;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.user.models.UserRole;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


/**
 * Base of the home-screen tests: the backend stand-in on loopback for each test class, a login
 * through the app's own LOGIN request, and waiting for what the app's background HTTP tasks start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class HomeTestSupport {

    @BeforeClass
    public static void startBackend() throws java.io.IOException {
        String host = "127.0.0.1:" + BackendServer.start(0);
        System.setProperty("base_domain_name", host);
        System.setProperty("weather.api.url", "http://" + host + "/data/2.5/");
        System.setProperty("nearby.places.url", "http://" + host + "/maps/api/place/nearbysearch/json");
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * The static state a previous test left in the app. Also gives the application the manifest's
     * app theme: Android inflates through an activity's base context with the activity as its
     * outer context, while Robolectric's base context inflates with the application's theme.
     */
    @Before
    public void resetApp() {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        Travolution.setActiveAccount(null);
        Travolution.setCurrentBaseActivity(null);
        WebServiceURL.DOMAIN_NAME = null;
        HTTPClients.cookieValues = null;
        System.clearProperty("isWNS");
        System.clearProperty("offerLink");
    }

    /**
     * Logs in from the branch identification screen with the app's LOGIN request, as its saved
     * login does, and returns the intent of the screen the app opened after it.
     */
    public static Intent logIn(String email, String password) throws InterruptedException {
        UserBranchIdentificationActivity from = Robolectric.buildActivity(UserBranchIdentificationActivity.class).setup().get();
        nextActivity(0);
        LoginFormModel form = new LoginFormModel(Travolution.getBaseWhitelabelConfig(), UserRole.CORPORATE, email, password);
        AuthHttpUtility.makeLogInRequest(from, form, null, false);
        Intent next = nextActivity(10000);
        if (next == null) {
            throw new AssertionError("The login opened no screen");
        }
        return next;
    }

    /** The intent for another screen of the app, with the extras of the given one. */
    public static Intent screen(Intent from, Class<? extends Activity> type) {
        return new Intent(from).setClassName(from.getComponent().getPackageName(), type.getName());
    }

    /** Starts the activity the intent names, through to resumed. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return AuthTestSupport.open(intent, type);
    }

    public static void idle() {
        AuthTestSupport.idle();
    }

    public static Intent nextActivity(long timeoutMs) throws InterruptedException {
        return AuthTestSupport.nextActivity(timeoutMs);
    }

    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return AuthTestSupport.waitFor(condition);
    }
}
