/*
 * Keeps a scrolling view's bottom padding in step with its AppBarLayout. On each dependency change
 * the base ScrollingViewBehavior positions the child first, then the bottom padding is set to the
 * bar's scroll range plus its top offset, with a relayout requested only when that value differs.
 */
package com.alvovo.widget.coordinator_layout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Only the first dependency is cached; later calls read the cached bar even if another
        // dependency is passed.
        if(appBarLayout == null) {
            // We need to keep hold of our dependent AppBarLayout
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean changed = super.onDependentViewChanged(parent, child, dependency);

        int newPadding = calculateBottomPadding(appBarLayout);
        boolean paddingChanged = newPadding != child.getPaddingBottom();

        if(paddingChanged) {
            // Update the padding
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    newPadding
            );

            child.requestLayout();
        }

        // Reports a change if either the base behavior moved the child or the padding was updated.
        return changed || paddingChanged;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // Example: scroll range 200 and top -50 give padding 150; fully collapsed, top -200, gives
        // 0.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
