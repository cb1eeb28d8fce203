package com.alvovo.utility;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.mercury.R;

/**
 * Activity transitions and view animations.
 */
public class AnimationUtility {

    /**
     * The new screen slides in from the right while the current one shrinks behind it.
     */
    public static void startBackButtonActivity(BaseActivity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * The new screen slides up from the bottom. A screen kept running shrinks behind it; one about
     * to be left fades out. The caller decides whether to finish it.
     */
    public static void startActivityBottomToTop(BaseActivity activity, Intent intent, boolean isKeepActivityRunning) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, isKeepActivityRunning ? R.anim.activity_close_scale : R.anim.fade_out);
    }

    /**
     * Grows the view's height to targetHeight, then lets it wrap its content.
     */
    public static void expand(final ViewGroup view, int durationMillis, final int targetHeight) {
        final int startHeight = view.getHeight();
        view.getLayoutParams().height = startHeight;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view's height to targetHeight and leaves it there, so a collapse to 0 measures
     * 0 afterwards.
     */
    public static void collapse(final ViewGroup view, int durationMillis, final int targetHeight) {
        final int startHeight = view.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }

    /**
     * Slides the view back up into its place.
     */
    public static void slideToTop(View view) {
        view.animate().translationY(0).setDuration(300).start();
    }

    /**
     * Slides the view down by its own height, out of sight below its place.
     */
    public static void slideToBottom(View view) {
        view.animate().translationY(view.getHeight()).setDuration(300).start();
    }
}
