/*
 * A View subclass that adds no behaviour of its own: all four constructors pass straight to View,
 * and onDraw only calls the base version. Its look therefore comes entirely from what View itself
 * draws, such as a background set in a layout.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view that just calls the default onDraw method for drawing purpose.
 */

public class CurvedRectangularView extends View
{

    public CurvedRectangularView(Context context)
    {
        super(context);
    }

    public CurvedRectangularView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CurvedRectangularView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CurvedRectangularView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Base View.onDraw draws no content.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
