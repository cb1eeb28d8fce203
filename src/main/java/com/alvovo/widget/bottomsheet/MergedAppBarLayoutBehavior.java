/*
 * Coordinator behaviour that shows an AppBarLayout only while a sibling driven by
 * BottomSheetBehaviorGoogleMapsLike has its top at or above the bar's bottom edge. The coordinator
 * uses layoutDependsOn to pick that sibling and calls onDependentViewChanged when it moves, which
 * switches the bar between visible and invisible. The static from lookup also records the bar's
 * Toolbar child, which the title and navigation setters then act on; until from has found a
 * Toolbar those setters do nothing.
 */
package com.alvovo.widget.bottomsheet;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Behaviour of an AppBarLayout holding a Toolbar that merges with a
 * BottomSheetBehaviorGoogleMapsLike sheet: the bar shows only while the sheet's top reaches it.
 */
public class MergedAppBarLayoutBehavior extends CoordinatorLayout.Behavior<AppBarLayout> {

    private Toolbar mToolbar;

    public MergedAppBarLayoutBehavior() {
    }

    public MergedAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws IllegalArgumentException when the view is outside a CoordinatorLayout or carries
     * another behaviour. Each call rescans the children, and if several are Toolbars the last one
     * found is kept.
     */
    public static MergedAppBarLayoutBehavior from(AppBarLayout view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof MergedAppBarLayoutBehavior))
            throw new IllegalArgumentException("The view is not associated with MergedAppBarLayoutBehavior");
        MergedAppBarLayoutBehavior mergedBehavior = (MergedAppBarLayoutBehavior) behavior;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof Toolbar)
                mergedBehavior.mToolbar = (Toolbar) view.getChildAt(i);
        }
        return mergedBehavior;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        ViewGroup.LayoutParams params = dependency.getLayoutParams();
        return params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehaviorGoogleMapsLike;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        // Example: with the sheet's top at 300 px and the bar's bottom at 160 px the bar hides;
        // once the sheet is dragged to a top of 160 or less it shows. INVISIBLE rather than GONE
        // keeps the bar's space in the layout.
        child.setVisibility(dependency.getTop() <= child.getBottom() ? View.VISIBLE : View.INVISIBLE);
        // False tells the coordinator that this behaviour did not move or resize the bar itself.
        return false;
    }

    /**
     * No-op while mToolbar is null.
     */
    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        if (mToolbar != null)
            mToolbar.setNavigationOnClickListener(onClickListener);
    }

    public void setToolbarTitle(String title) {
        if (mToolbar != null)
            mToolbar.setTitle(title);
    }
}
