package com.alvovo.utility.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class to create shared element transitions.
 */
public class TransitionHelper {

//////////////////////////////////////// Static Methods ////////////////////////////////////////////

    /**
     * Creates {@link android.support.v4.util.Pair} instances for the supplied {@code pairs}.
     * Additionally, add system bar related transitions so they remain visible during the
     * transition.
     * @param activity   The activity which is being transitioned from.
     * @param includeStatusBar   A flag that indicates whether the status bar should be included
     *                           it the transition.
     * @param pairs      The pairs to add to the transition, can be an empty list.
     * @return Instances of a Pair[].
     */
    @SuppressLint("NewApi")
    @SafeVarargs
    @SuppressWarnings("SuspiciousToArrayCall")
    public static Pair<View, String>[] createSafeTransitionParticipants(
            @NonNull Activity activity, boolean includeStatusBar, @Nullable Pair... pairs) {

            View decor = activity.getWindow().getDecorView();
            // The status bar is looked up only when requested. The navigation bar is always looked
            // up.
            View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
            View navBar = decor.findViewById(android.R.id.navigationBarBackground);

            // create a list of participants for the support transition
            List<Pair> participants = new ArrayList<Pair>(3);
            // Bar views that are not found are left out, so the result may hold only the caller's
            // pairs, or be empty.
            addNonNullViewToTransitionParticipants(statusBar, participants);
            addNonNullViewToTransitionParticipants(navBar, participants);

            // Calling with a single null argument passes an array holding one null. That case is
            // skipped so no null Pair is added. A null array is skipped too. Arrays with more than
            // one element are added as given, nulls included.
            if (null != pairs && (1 != pairs.length || null != pairs[0])) {
                participants.addAll(Arrays.asList(pairs));
            }

            return participants.toArray(new Pair[participants.size()]);
    }

/////////////////////////////////////////// Methods ////////////////////////////////////////////////

    private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
        if (view == null) {
            return;
        }
        // The pair's name is the view's transition name, which may be null.
        participants.add(new Pair<>(view, view.getTransitionName()));
    }
}
