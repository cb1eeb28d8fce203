/*
 * Draws the shape in onDraw from the view's current size: a rounded rectangle with a circle cut
 * out at the vertical middle of each side, then a dashed line joining the notches. The two paints
 * are set up once in the constructor, while the path is rebuilt on each draw.
 */
package com.alvovo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

/**
 * Ticket-shaped card drawn behind a booking's content: a rounded white card with a half-circle
 * notch in the middle of each side and a dashed tear line between the notches.
 */
public class TicketView extends View {

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TicketView(Context context) {
        this(context, null);
    }

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardPaint.setColor(ResourceUtility.getColor(R.color.colorWhite));
        tearPaint.setColor(ResourceUtility.getColor(R.color.colorGrayLight));
        tearPaint.setStrokeWidth(ResourceUtility.dpToPx(1));
        // Dashes of 10 with gaps of 8, in raw pixels rather than dp.
        tearPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{10f, 8f}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corner = ResourceUtility.dpToPx(8);
        float notch = ResourceUtility.dpToPx(10);
        float middle = getHeight() / 2f;

        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, Path.Direction.CW);
        Path notches = new Path();
        // The circles are centred on the left and right edges, so only their inner halves lie on
        // the card and the cuts are half circles of 10 dp radius.
        notches.addCircle(0, middle, notch, Path.Direction.CW);
        notches.addCircle(getWidth(), middle, notch, Path.Direction.CW);
        // DIFFERENCE removes the circles from the card shape; Path.op needs API level 19 or later.
        path.op(notches, Path.Op.DIFFERENCE);

        canvas.drawPath(path, cardPaint);
        // The tear line starts and ends at the inner edge of each notch.
        canvas.drawLine(notch, middle, getWidth() - notch, middle, tearPaint);
    }
}
