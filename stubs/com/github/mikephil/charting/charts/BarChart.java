/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * Draws each entry as a bar from the bottom of the range up to its value, bar width from the
 * BarData, in the data set's colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPadding() {
        return getData().getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float half = getData().getBarWidth() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getData().getDataSet().getColor());
        for (BarEntry entry : getData().getDataSet().getEntries()) {
            canvas.drawRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()),
                    toPixelX(entry.getX() + half), content.bottom, paint);
        }
    }
}
