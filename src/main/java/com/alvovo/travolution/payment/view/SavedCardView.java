/*
 * Plain vertical-default LinearLayout subclass whose constructors chain to the four-argument form,
 * which only forwards to the parent; it adds no behavior of its own.
 */
package com.alvovo.travolution.payment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SavedCardView extends LinearLayout {

    public SavedCardView(Context context) {
        this(context, null);
    }

    public SavedCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavedCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor reaches this one with null attributes and zero styles.
     */
    public SavedCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
