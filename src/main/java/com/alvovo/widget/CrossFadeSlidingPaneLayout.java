/*
 * Installs one slide listener on the support library pane that turns panel movement into an alpha
 * fade on the first child and passes open and close on to a single PanelOpenCloseListener. The
 * fade only runs once setPanelOpenCloseListener has been called, and a later call replaces the
 * earlier listener.
 */
package com.alvovo.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SlidingPaneLayout whose side pane fades in as the panel slides open, and which reports when the
 * panel has opened or closed.
 */
public class CrossFadeSlidingPaneLayout extends SlidingPaneLayout {

    public interface PanelOpenCloseListener {
        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    public CrossFadeSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CrossFadeSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossFadeSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanelOpenCloseListener(final PanelOpenCloseListener panelOpenCloseListener) {
        setPanelSlideListener(new SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The fade applies only with at least two children, taking child 0 as the pane
                // under the sliding panel. slideOffset runs from 0 closed to 1 open, so at 0.5
                // that pane is half transparent.
                if (getChildCount() > 1)
                    getChildAt(0).setAlpha(slideOffset);
            }

            @Override
            public void onPanelOpened(View panel) {
                // Sets the end alpha directly, so the pane is fully shown once open whatever
                // offset the last slide reported.
                if (getChildCount() > 1)
                    getChildAt(0).setAlpha(1f);
                // The listener given to setPanelOpenCloseListener must not be null: it is called
                // here with no check.
                panelOpenCloseListener.onPanelOpened(panel);
            }

            @Override
            public void onPanelClosed(View panel) {
                if (getChildCount() > 1)
                    getChildAt(0).setAlpha(0f);
                panelOpenCloseListener.onPanelClosed(panel);
            }
        });
    }
}
