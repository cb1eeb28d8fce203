/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics v4.
 * Why: see GoogleAnalytics. Hits are built by the app and not kept or sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
