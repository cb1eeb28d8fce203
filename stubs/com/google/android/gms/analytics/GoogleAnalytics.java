/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics v4
 * (play-services-analytics). Why: not served, and the service it reported to is gone. Nothing is
 * sent: trackers drop their hits (see Tracker), and activity starts and stops are not reported.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
