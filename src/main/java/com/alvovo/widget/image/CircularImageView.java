/*
 * Draws the image through a circular clip centred in the view, with a radius of half the shorter
 * side, then strokes a white 2 dp ring on top, reusing one Path and one Paint on every frame.
 */
package com.alvovo.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

/**
 * Image view whose picture is clipped to a circle inside a thin white ring.
 */
public class CircularImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ResourceUtility.getColor(R.color.colorWhite));
        borderPaint.setStrokeWidth(ResourceUtility.dpToPx(2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);

        clipPath.reset();
        // Example: a 100 by 60 px view gives the centre (50, 30) and a radius of 30.
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is undone after the image is drawn, so the ring and any later drawing are not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();

        // Insetting by half the stroke width keeps the whole ring inside the circle; with a 4 px
        // stroke and radius 30 the ring's centre line lies at 28.
        canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
