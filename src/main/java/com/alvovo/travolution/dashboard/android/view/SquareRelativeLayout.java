/*
 * A RelativeLayout that passes its width measure spec as the height spec too, so its height is
 * measured under the same constraints as its width. When the width is exact, the result is square.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * This class takes square dimension for a RelativeLayout
 */

public class SquareRelativeLayout extends RelativeLayout
{

    public SquareRelativeLayout(Context context)
    {
        this(context, null);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs, defStyle, 0);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // For example, a view given an exact 200 px width is measured 200 by 200.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
