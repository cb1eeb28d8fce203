package com.alvovo.travolution.dashboard;

import android.app.Activity;
import android.content.Intent;

import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.AuthTestSupport;
import com.alvovo.travolution.auth.BackendTestBase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the home-screen tests: the backend stand-in for each test class (BackendTestBase), the
 * app's theme and switches reset before each test, and AuthTestSupport's login and waits.
 */
public abstract class HomeTestSupport extends BackendTestBase {

    /**
     * The static state a previous test left in the app. Also gives the application the manifest's
     * app theme: Android inflates through an activity's base context with the activity as its
     * outer context, while Robolectric's base context inflates with the application's theme.
     */
    @Before
    public void resetApp() {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme);
        AuthTestSupport.resetApp();
        System.clearProperty("isWNS");
        System.clearProperty("offerLink");
    }

    public static Intent logIn(String email, String password) throws InterruptedException {
        return AuthTestSupport.requestLogIn(email, password);
    }

    /** The intent for another screen of the app, with the extras of the given one. */
    public static Intent screen(Intent from, Class<? extends Activity> type) {
        return new Intent(from).setClassName(from.getComponent().getPackageName(), type.getName());
    }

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
