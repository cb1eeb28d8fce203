/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * Draws the entries as one filled shape of bars, each from 0 up to its value, bar width (in x
 * units) from the BarData.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Path shape(List<? extends Entry> entries) {
        float half = data.getBarWidth() / 2;
        Path bars = new Path();
        for (Entry entry : entries) {
            bars.addRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()),
                    toPixelX(entry.getX() + half), toPixelY(0f), Path.Direction.CW);
        }
        return bars;
    }
}
