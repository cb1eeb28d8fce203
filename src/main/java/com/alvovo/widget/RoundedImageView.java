/*
 * Clips each draw to a rounded rectangle the size of the view, then lets the image view draw its
 * picture inside that clip.
 */
package com.alvovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alvovo.utility.ResourceUtility;

/**
 * Image view whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    private static final int CORNER_RADIUS_DP = 12;
    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 12 dp converted to pixels, and the path is rebuilt on every draw, so size
        // changes take effect without any other hook.
        float radius = ResourceUtility.dpToPx(CORNER_RADIUS_DP);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore bound the clip to the picture alone; the background is drawn before
        // onDraw, so it keeps square corners.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
