package com.alvovo.widget.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

/**
 * Vertical connector between two places: a dot at the top and, a distance below it, a second dot
 * joined to the first by a line. The distance is a fraction of the view's height; 0 leaves just
 * the top dot.
 */
public class ConnectedDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float distance = 1f;

    public ConnectedDots(Context context) {
        this(context, null);
    }

    public ConnectedDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ResourceUtility.getColor(R.color.colorGray));
        paint.setStrokeWidth(ResourceUtility.dpToPx(2));
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float x = getWidth() / 2f;
        float top = radius;
        float bottom = top + distance * (getHeight() - 2 * radius);

        canvas.drawCircle(x, top, radius, paint);
        if (distance > 0) {
            canvas.drawLine(x, top, x, bottom, paint);
            canvas.drawCircle(x, bottom, radius, paint);
        }
    }
}
