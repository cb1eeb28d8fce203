package com.alvovo.travolution.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.stubs.backend.BackendServer;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity2;
import com.alvovo.travolution.pushnotifications.GCMRegistrationIntentService;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * For all the app's tests: the backend stand-in on loopback, the device state a fresh install has
 * after the launcher's start (device id, push registration id), the log-in, and waiting for what
 * the app's background HTTP tasks start.
 */
public final class AuthTestSupport {

    private AuthTestSupport() {
    }

    /** Starts the stand-in and points the app's backend, weather and nearby-places URLs at it. */
    public static void startBackend() throws java.io.IOException {
        String host = "127.0.0.1:" + BackendServer.start(0);
        System.setProperty("base_domain_name", host);
        System.setProperty("weather.api.url", "http://" + host + "/data/2.5/");
        System.setProperty("nearby.places.url", "http://" + host + "/maps/api/place/nearbysearch/json");
    }

    /** Clears the static state a previous test left and registers for push as MainActivity does. */
    public static void resetApp() {
        Travolution.setActiveAccount(null);
        Travolution.setCurrentBaseActivity(null);
        WebServiceURL.DOMAIN_NAME = null;
        HTTPClients.cookieValues = null;
        HTTPClients.samlActionUrlList = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.buildIntentService(GCMRegistrationIntentService.class).create().handleIntent();
    }

    /**
     * As Android does at process start (Robolectric does not): the manifest's content providers,
     * among them androidx.startup's, which sets up WorkManager (once per test JVM).
     */
    public static void startProviders() throws Exception {
        try {
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
            return;
        } catch (IllegalStateException notYet) {
            // set up below
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Types the e-mail on the branch identification screen with the given role and taps Continue. */
    public static void identify(UserBranchIdentificationActivity screen, UserRole role, String email) {
        ((CustomSpinner) screen.findViewById(R.id.userType)).setSelectedItem(role);
        ((CustomEditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.btnFetchWhitelabels).performClick();
    }

    /** The login screen the app opens for a Corporate user's e-mail. */
    public static LoginActivity openLogin(String email) throws InterruptedException {
        identify(Robolectric.buildActivity(UserBranchIdentificationActivity.class).setup().get(), UserRole.CORPORATE, email);
        return open(nextActivity(10000), LoginActivity.class);
    }

    /** Signs in on the login screen with the first branch offered and returns the screen opened next. */
    public static Intent logIn(String email, String password) throws InterruptedException {
        LoginActivity login = openLogin(email);
        CustomSpinner branch = (CustomSpinner) login.findViewById(R.id.userBranch);
        branch.setSelectedItem(branch.getItems().get(0));
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return nextActivity(10000);
    }

    /**
     * Logs in from the branch identification screen with the app's LOGIN request, as its saved
     * login does, and returns the intent of the screen the app opened after it. Also waits for the
     * login's background writers (UserConfiguration's expense tables), so that no second DBHelper
     * creates the tables at the same time.
     */
    public static Intent requestLogIn(String email, String password) throws InterruptedException {
        UserBranchIdentificationActivity from = Robolectric.buildActivity(UserBranchIdentificationActivity.class).setup().get();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the app started before the login
        }
        LoginFormModel form = new LoginFormModel(Travolution.getBaseWhitelabelConfig(), UserRole.CORPORATE, email, password);
        AuthHttpUtility.makeLogInRequest(from, form, null, false);
        Intent next = nextActivity(10000);
        if (next == null || Travolution.getActiveAccount() == null) {
            throw new AssertionError("The login failed");
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 10000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return next;
    }

    /** The home screen of a non-WNS build: one of the two dashboards, by the number of products. */
    public static void assertHome(Intent intent) {
        String name = intent == null ? "nothing" : intent.getComponent().getClassName();
        if (!name.equals(DashBoardActivity.class.getName()) && !name.equals(DashBoardActivity2.class.getName())) {
            throw new AssertionError("Expected a dashboard but the app opened " + name);
        }
    }

    /** Starts the activity the intent names, through to resumed. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getName() + " but the app opened " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        // As between two screens on a device, the extras travel as a parcel.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(type.getClassLoader());
        T activity = Robolectric.buildActivity(type, delivered).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper while background tasks work, until the app starts an activity or the
     * time is up (then null).
     */
    public static Intent nextActivity(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs the main looper while background tasks work, until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * A web page's part where Robolectric's WebView runs none: GETs the page (POSTs the form when
     * given) with the cookies given, as the WebView sends them, and returns the HTML.
     */
    public static String fetch(String url, String cookies, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The text of the snackbar shown on the activity, or null. */
    public static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    /** Waits for the snackbar on the activity and returns its text (null when none came). */
    public static String awaitSnackbar(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return snackbar(activity) != null;
            }
        });
        return snackbar(activity);
    }
}
