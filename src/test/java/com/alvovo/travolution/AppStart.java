/*
 * Drives the app one screen at a time under Robolectric. startBackend points the app's URL system
 * properties at a local BackendServer before any run, and stopBackend shuts it down afterwards.
 * start launches the launcher activity and then, for each screen, calls settle to advance the
 * paused main looper until the app starts another activity or goes quiet. The intent settle
 * returns becomes the next screen, and printTexts, savePng and printWarnings report each one. The
 * class Config fixes a 360x640 dp portrait xhdpi display, which is 720x1280 pixels.
 */
package com.alvovo.travolution;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.stubs.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start (README "Starting the app", run by {@code mvn -B test -Pstart}; the normal test
 * run leaves it out). Not a test: it asserts nothing and does nothing a user would do. It starts
 * the backend stand-in on loopback, launches the activity the manifest names for the launcher
 * intent, lets the app route (following each activity it starts, waiting for its background HTTP
 * tasks), and for each screen reached prints the activity class and its visible texts and saves a
 * PNG of the window under target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppStart {

    /**
     * Caps how many activities are followed, so a screen that keeps starting others still ends the
     * run.
     */
    private static final int MAX_SCREENS = 8;
    /**
     * Wall-clock budget for a single settle call.
     */
    private static final long MAX_WAIT_MS = 20000;
    /**
     * How long the AsyncTask pool must stay idle before a screen counts as settled.
     */
    private static final long QUIET_MS = 1500;
    /**
     * Used both as the looper advance per round and as the real sleep per round.
     */
    private static final long STEP_MS = 50;

    /**
     * Port returned by BackendServer.start, used to build every host string below.
     */
    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = BackendServer.start(0);
        String host = "127.0.0.1:" + port;
        // Each property gets the loopback host and port. Some keep a URL path, some get only the
        // host, and one gets just the scheme and host.
        System.setProperty("base_domain_name", host);
        System.setProperty("weather.api.url", "http://" + host + "/data/2.5/");
        System.setProperty("nearby.places.url", "http://" + host + "/maps/api/place/nearbysearch/json");
        System.setProperty("offerLink", "http://" + host + "/web/offers");
        System.setProperty("partner.register.url", "http://" + host + "/web/register");
        System.setProperty("saml.host.CWT_PROD", host);
        System.setProperty("saml.host.CWT_BOOKING", host);
        System.setProperty("requisition.search.url", "http://" + host);
        System.out.println("Backend stand-in on http://" + host + "/");
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File outDir = new File(System.getProperty("basedir", "."), "target/app-start");
        // The result is ignored; an existing directory is fine.
        outDir.mkdirs();

        // As Android does at process start (Robolectric does not): the manifest's content
        // providers, e.g. androidx.startup's, which initializes WorkManager.
        PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // providers is null when the manifest declares none.
        if (packageInfo.providers != null) {
            for (ProviderInfo provider : packageInfo.providers) {
                // Creating with the ProviderInfo gives the provider its manifest data. A class
                // that cannot be loaded throws and ends the run before any screen.
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        }

        // As a launcher does: the activity of this package that answers MAIN / LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Restricted to this package, so launcher activities of other packages are not picked.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        // The first match wins if several answer. Naming the class makes the intent explicit, and
        // the flags are those a launcher adds.
        intent.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Controller of the screen being left, null before the first screen.
        ActivityController<? extends Activity> current = null;
        // Taken after provider creation, so their log lines are not reported as the first screen's
        // warnings.
        int logsSeen = ShadowLog.getLogs().size();
        int toastsSeen = 0;
        // Ends when settle finds nothing new, after a crash, when an intent leaves the package, or
        // after MAX_SCREENS.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // For example, an intent that resolves to another package or to nothing is reported
            // and the loop stops.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("\nStarted outside the app (not followed): " + intent);
                break;
            }
            Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // Follows Android's order: pause the old activity, bring up the new one, then stop the
            // old one and destroy it only if it is finishing.
            if (current != null && !current.get().isFinishing()) {
                current.pause();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(activityClass, intent);
            Throwable crash = null;
            try {
                next.create();
                // Android skips start and resume of an activity that finishes in onCreate.
                if (!next.get().isFinishing()) {
                    // postCreate gets null because there is no saved state; visible() attaches the
                    // decor view, which the shown check relies on.
                    next.start().postCreate(null).resume().visible().windowFocusChanged(true);
                }
                if (current != null) {
                    current.stop();
                    if (current.get().isFinishing()) {
                        current.destroy();
                    }
                }
                current = next;
                // Returns the next intent to follow, or null to stop after this screen.
                intent = settle(app);
            } catch (Throwable t) {
                crash = t;
                intent = null;
            }

            // The activity object exists even after a crash in create, so its window can still be
            // reported.
            Activity activity = next.get();
            // Stays false for an activity that finished in onCreate, since visible() never ran.
            boolean shown = activity.getWindow() != null && activity.getWindow().getDecorView().isAttachedToWindow();
            System.out.println("\n=== Screen " + screen + ": " + activityClass.getName()
                    + (crash != null ? "  (crashed)" : shown ? "" : "  (finished in onCreate, never shown)"));
            if (activity.getWindow() != null) {
                printTexts(activity.getWindow().getDecorView(), "  ");
                // The latest dialog may date from an earlier screen; the isShowing check drops
                // dismissed ones.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    System.out.println("  Dialog:");
                    printTexts(dialog.getWindow().getDecorView(), "    ");
                }
                if (shown) {
                    File png = new File(outDir, String.format("%02d-%s.png", screen, activityClass.getSimpleName()));
                    savePng(activity.getWindow().getDecorView(), png);
                    System.out.println("  PNG: " + png.getPath());
                }
            }
            // The toast count is cumulative, so only a new toast prints, and only the latest one
            // when several appeared on one screen.
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount();
                System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
            }
            logsSeen = printWarnings(logsSeen);
            if (crash != null) {
                System.out.println("  The app stopped here:");
                crash.printStackTrace(System.out);
                // Rethrown after printing so the run fails, with all screens so far already
                // reported.
                throw new RuntimeException("The app crashed on " + activityClass.getName(), crash);
            }
            // Printed only when the cap, not the app, ended the walk.
            if (intent != null && screen == MAX_SCREENS) {
                System.out.println("\nStopped after " + MAX_SCREENS + " screens; next was " + intent);
            }
        }
        System.out.println("\nThe app rests on the last screen above.");
    }

    /**
     * Runs the main looper, with its clock going on as the wall clock does, while background HTTP
     * tasks run; returns the next activity intent the app started, or null once nothing is pending
     * for a while (or the bounded wait is over).
     */
    private static Intent settle(Application app) throws InterruptedException {
        // The cast gives access to the active count and queue that show whether HTTP tasks are
        // still running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Each round advances the looper 50 ms and sleeps 50 ms. With the pool idle from the
        // start, about 1500 ms, roughly 15 rounds, pass before null is returned.
        while (System.currentTimeMillis() - start < MAX_WAIT_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            // Takes one started intent off the shadow's list; any others stay queued for later
            // calls.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            long now = System.currentTimeMillis();
            // Any running or queued task restarts the quiet timer.
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                quietSince = now;
            } else if (now - quietSince >= QUIET_MS) {
                return null;
            }
            Thread.sleep(STEP_MS);
        }
        System.out.println("(still busy after " + MAX_WAIT_MS + " ms)");
        return null;
    }

    /** The texts, hints and labels of the visible views, in layout order. */
    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // The label prints before the children, so the field inside it follows directly.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println(indent + name + " label: \"" + ((TextInputLayout) view).getHint() + "\"");
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            CharSequence hint = textView.getHint();
            // Text wins, with the hint added in brackets; with empty text and hint the view prints
            // nothing. Example output: AppCompatEditText: "Paris" (hint "City").
            if (text != null && text.length() > 0) {
                System.out.println(indent + name + ": \"" + text + "\""
                        + (hint != null && hint.length() > 0 ? " (hint \"" + hint + "\")" : ""));
            } else if (hint != null && hint.length() > 0) {
                System.out.println(indent + name + " hint: \"" + hint + "\"");
            }
        }
        // Children are visited depth-first in child order, with the same indent, so the output is
        // a flat list.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void savePng(View root, File file) throws Exception {
        // A decor view that was never laid out is measured at the exact display size, 720x1280
        // here, before drawing.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics metrics = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Closed in finally so the file handle is released even if compress throws.
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The app's warnings and errors logged since the last call; returns the new log count. */
    private static int printWarnings(int from) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = from; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            // WARN is the lowest level printed; ERROR and ASSERT also pass, and both show as E.
            if (item.type >= Log.WARN) {
                System.out.println("  Log " + (item.type == Log.WARN ? "W" : "E") + "/" + item.tag + ": " + item.msg
                        + (item.throwable != null ? " (" + item.throwable + ")" : ""));
            }
        }
        // The next call starts after these entries, so each log line is reported at most once.
        return logs.size();
    }
}
