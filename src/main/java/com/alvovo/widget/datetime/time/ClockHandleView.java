/*
 * Draws the clock hand: a line from just above the view centre to a filled knob on one of twelve
 * positions. It uses the same 0.7-of-half-size radius as ClockDialView so the knob lands on a dial
 * label. setSelectedItemIndex changes the position and requests a redraw.
 */
package com.alvovo.widget.datetime.time;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

public class ClockHandleView extends View
{
    private final Paint	m_clockHandlePaint = new Paint();
    private float		m_dialRadius;
    private int			m_selectedIndex = 2;
    private float m_centerX;
    private float m_centerY;

    @TargetApi(21)
    public ClockHandleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends here, so the hand colour always comes from the theme's
        // colorPrimary.
        m_clockHandlePaint.setColor(ResourceUtility.getColorByAttr(getContext(), R.attr.colorPrimary));
        m_clockHandlePaint.setAntiAlias(true);
        m_clockHandlePaint.setAlpha(255);
    }

    public ClockHandleView(Context context)
    {
        this(context, null);
    }

    public ClockHandleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public ClockHandleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The angle is 30° per index, clockwise from the top. Cos is subtracted because screen y grows
     * downward, so index 3 gives (centre x + radius, centre y). The offsets are truncated to whole
     * pixels.
     */
    private float[] getSelectedItemPosition()
    {
        final double selectedRadians = m_selectedIndex * 30 * Math.PI / 180;

        return new float[]{
                m_centerX + (int) (m_dialRadius * Math.sin(selectedRadians)),
                m_centerY - (int) (m_dialRadius * Math.cos(selectedRadians))
        };
    }

    public void setSelectedItemIndex(int index)
    {
        // Accepts 0 to 12; 12 is a full 360° turn and lands on the same point as 0.
        if (index >= 0 && index <= 12)
        {
            m_selectedIndex = index;

            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (getWidth() == 0)
        {
            return;
        }

        m_centerX = getWidth() / 2;
        m_centerY = getHeight() / 2;

        m_dialRadius = Math.min(m_centerX, m_centerY) * 0.7f;

        // This runs after the radius is computed, so it moves both the hand origin and the knob up
        // by 5% of the radius, for example 7 px for a radius of 140.
        m_centerY -= m_dialRadius * 0.05f;

        final float[] itemSelectedAtrr = getSelectedItemPosition();
        canvas.drawCircle(itemSelectedAtrr[0], itemSelectedAtrr[1], m_dialRadius * 0.20f, m_clockHandlePaint);
        // The stroke width is set after the knob is drawn, so it applies only to the line.
        m_clockHandlePaint.setStrokeWidth(3);
        canvas.drawLines(new float[]{m_centerX, m_centerY, itemSelectedAtrr[0], itemSelectedAtrr[1]}, m_clockHandlePaint);
    }
}
