/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders of Google Analytics v4.
 * Why: see GoogleAnalytics. A hit is a map of its parameters.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** A hit for one view of an app screen. */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "appview");
            return hit;
        }
    }
}
