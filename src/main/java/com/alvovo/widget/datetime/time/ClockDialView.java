/*
 * Draws twelve labels around a circle for an hour or minute picker and maps touches back to a
 * label position. initialize must run before drawing: it sets the three paints, the labels, and
 * which positions are enabled for the given interval. onDraw recomputes the centre, the radius and
 * the twelve label points from the view size, then draws only the enabled labels.
 * getItemIndexByCoords uses the centre and radius stored by the last onDraw.
 */
package com.alvovo.widget.datetime.time;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.widget.datetime.DateTimeModel;

public class ClockDialView extends View
{
    private DateTimeModel	m_dateTimeModel;

    /**
     * The selected label uses white, enabled labels use the default text colour, and disabled ones
     * use the background colour.
     */
    private final Paint	m_activeDialNumberPaint   = new Paint();
    private final Paint	m_selectedDialNumberPaint = new Paint();
    private final Paint	m_disabledDialNumberPaint = new Paint();

    private float			m_dialRadius;
    private float			m_dialNumberTextSize;
    private int 		selectedIndex;

    private float[]			dialNumbersWidths = new float[12];
    private float[]			dialNumbersHeights = new float[12];

    private int[]			dialTexts;
    private boolean[]		dialStatus;

    /**
     * The step between enabled positions: 1 enables all twelve and 3 enables every third.
     */
    private int m_interval = 1;

    private int m_centerX;
    private int m_centerY;

    public ClockDialView(final Context context) {
        this(context, null);
    }

    public ClockDialView(final Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockDialView(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ClockDialView(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initialize(Context context, int interval, boolean isHourMode) {
        Resources res = context.getResources();

        m_activeDialNumberPaint.setColor(ContextCompat.getColor(context, R.color.colorDefaultText));

        Typeface tf = Typeface.create(res.getString(R.string.defaultFont), Typeface.NORMAL);
        m_activeDialNumberPaint.setAntiAlias(true);
        m_activeDialNumberPaint.setTextAlign(Paint.Align.CENTER);
        m_activeDialNumberPaint.setTypeface(tf);

        m_selectedDialNumberPaint.setColor(ContextCompat.getColor(context, R.color.colorWhite));
        m_selectedDialNumberPaint.setAntiAlias(true);
        m_selectedDialNumberPaint.setTextAlign(Paint.Align.CENTER);
        m_selectedDialNumberPaint.setTypeface(tf);

        m_disabledDialNumberPaint.setColor(ContextCompat.getColor(context, R.color.colorBackground));
        m_disabledDialNumberPaint.setAntiAlias(true);
        m_disabledDialNumberPaint.setTextAlign(Paint.Align.CENTER);
        m_disabledDialNumberPaint.setTypeface(tf);

        dialStatus = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true};

        if(isHourMode) {
            dialTexts = new int[]{12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        } else {
            dialTexts = new int[]{0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55};
        }

        // In hour mode, interval 3 enables positions 0, 3, 6 and 9 (12, 3, 6, 9). In minute mode,
        // interval 15 becomes step 3 and enables 0, 15, 30 and 45. A minute interval that is not a
        // multiple of 5 leaves all positions enabled.
        if ((isHourMode && interval > 1) || (!isHourMode && interval % 5 == 0)) {
            m_interval = isHourMode ? interval : interval / 5;
            for(int i = 0; i < dialTexts.length; i++) {
                dialStatus[i] = i % m_interval == 0;
            }
        }
    }

    /**
     * The selected index takes precedence over the enabled or disabled state.
     */
    private Paint getPaint(int index) {
        if(index == selectedIndex) {
            return m_selectedDialNumberPaint;
        } else if(dialStatus[index]) {
            return m_activeDialNumberPaint;
        } else {
            return m_disabledDialNumberPaint;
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

        // Example: on a 400x600 view the centre is (200, 300), the radius is 140 and the text size
        // is 21.
        m_dialRadius = Math.min(m_centerX, m_centerY) * 0.7f;

        m_dialNumberTextSize = m_dialRadius * 0.15f;

        m_activeDialNumberPaint.setTextSize(m_dialNumberTextSize);
        m_selectedDialNumberPaint.setTextSize(m_dialNumberTextSize);
        m_disabledDialNumberPaint.setTextSize(m_dialNumberTextSize);

        // The offsets are r, r·√3/2 and r/2, that is r·sin or r·cos of 90°, 60° and 30°. Position
        // i sits at 30·i degrees clockwise from the top: 0 is the top, 3 the right, 6 the bottom
        // and 9 the left.
        final float[] values = new float[]{
                m_dialRadius,
                m_dialRadius * (float) Math.sqrt(3) / 2,
                m_dialRadius / 2,
        };

        dialNumbersWidths[0] = m_centerX;
        dialNumbersWidths[1] = m_centerX + values[2];
        dialNumbersWidths[2] = m_centerX + values[1];
        dialNumbersWidths[3] = m_centerX + values[0];
        dialNumbersWidths[4] = m_centerX + values[1];
        dialNumbersWidths[5] = m_centerX + values[2];
        dialNumbersWidths[6] = m_centerX;
        dialNumbersWidths[7] = m_centerX - values[2];
        dialNumbersWidths[8] = m_centerX - values[1];
        dialNumbersWidths[9] = m_centerX - values[0];
        dialNumbersWidths[10] = m_centerX - values[1];
        dialNumbersWidths[11] = m_centerX - values[2];

        dialNumbersHeights[0] = m_centerY - values[0];
        dialNumbersHeights[1] = m_centerY - values[1];
        dialNumbersHeights[2] = m_centerY - values[2];
        dialNumbersHeights[3] = m_centerY;
        dialNumbersHeights[4] = m_centerY + values[2];
        dialNumbersHeights[5] = m_centerY + values[1];
        dialNumbersHeights[6] = m_centerY + values[0];
        dialNumbersHeights[7] = m_centerY + values[1];
        dialNumbersHeights[8] = m_centerY + values[2];
        dialNumbersHeights[9] = m_centerY;
        dialNumbersHeights[10] = m_centerY - values[2];
        dialNumbersHeights[11] = m_centerY - values[1];

        for(int i = 0; i < dialTexts.length; i++) {
            if(dialStatus[i]) {
                // drawText takes the baseline as y, so each label sits on the computed point,
                // centred horizontally by Align.CENTER.
                canvas.drawText(dialTexts[i]+"", dialNumbersWidths[i], dialNumbersHeights[i], getPaint(i));
            }
        }
    }

    /**
     * Wraps 12 to 0. A disabled position or the already selected one is ignored, so a redraw is
     * requested only on a real change.
     */
    public void setSelected(int index)
    {
        index = index % 12;
        if(dialStatus[index] && selectedIndex != index) {
            selectedIndex = index;
            invalidate();
        }
    }

    /**
     * The given array is used directly rather than copied. Arrays that are not exactly 12 long are
     * ignored, and the change shows at the next redraw.
     */
    public void setDialStatus(boolean[] dialStatus) {
        if (dialStatus != null && dialStatus.length == 12) {
            this.dialStatus = dialStatus;
        }
    }

    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    public boolean isIndexEnabled(int btnIndex) {
        btnIndex = btnIndex % 12;
        return dialStatus.length > btnIndex && dialStatus[btnIndex];
    }

    /**
     * Touches up to 1.2 radii from the centre count. topAngle is -π/2, the straight-up direction
     * in screen coordinates, and the difference is turned into clockwise degrees from the top: a
     * touch to the right gives 90 and one up-left gives 315. With step 1, 110° gives 3.67, which
     * rounds up to 4. With step 3, 330° gives 3.67, then 4, and wraps over 4 steps to 0.
     */
    public int getItemIndexByCoords(float x, float y) {
        if(Math.sqrt(Math.pow(x-m_centerX, 2) + Math.pow(y-m_centerY, 2)) <= 1.20f * m_dialRadius) {
            double touchAngle = Math.atan2(y - m_centerY, x - m_centerX);
            double topAngle = Math.atan2(m_dialRadius - m_centerY, 0);

            int degree = (int) ( ( topAngle - touchAngle ) * 360 / ( Math.PI * 2 ) );
            if (degree > 0) {
                degree = ( 360 - degree );
            } else {
                degree = degree * -1;
            }

            float index = (float)degree / (float)(m_interval * 30);
            Log.i("befoe1 touch Degrees : ",""+degree);
            Log.i("befoe1 touch Index : ",""+index);
            // Round up to the next item when past 60% of the way
            if (index - (int)(index) > 0.6)
                index = index + 1f;
            // The cast binds before % and *, so the integer step is wrapped to the number of steps
            // on the dial first and then scaled back to a dial index.
            return (int) index % ((12 + m_interval - 1) / m_interval) * m_interval;
        }
        // -1 means the touch fell outside the dial.
        return -1;
    }
}
