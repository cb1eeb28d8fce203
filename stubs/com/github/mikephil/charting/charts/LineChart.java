/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * Draws the entries as one polyline.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected Path shape(List<? extends Entry> entries) {
        Path line = new Path();
        line.moveTo(toPixelX(entries.get(0).getX()), toPixelY(entries.get(0).getY()));
        for (Entry entry : entries) {
            line.lineTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
        }
        return line;
    }
}
