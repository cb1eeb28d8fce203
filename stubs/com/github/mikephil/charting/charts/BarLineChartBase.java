/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * A chart View with an x axis, left and right y axes and a legend. It keeps its data and draws
 * its one data set as one shape (made by the subclass) in the data set's colour, the entries'
 * x range across the view's width and y from 0 (or the lowest value below 0) to the highest up
 * its height. Axes, legend, borders, gestures and view-port offsets are not drawn or handled:
 * their settings take no effect.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class BarLineChartBase<D extends ChartData<?>> extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    protected D data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    public void setVisibleXRangeMinimum(float minXRange) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
    }

    /** The shape of the entries, placed with toPixelX and toPixelY. */
    protected abstract Path shape(List<? extends Entry> entries);

    protected float toPixelX(float x) {
        return xMax == xMin ? getWidth() / 2f : (x - xMin) / (xMax - xMin) * getWidth();
    }

    protected float toPixelY(float y) {
        return yMax == yMin ? getHeight() : getHeight() - (y - yMin) / (yMax - yMin) * getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<? extends Entry> entries = data == null ? null : data.getDataSet().getEntries();
        if (entries == null || entries.isEmpty()) return;
        xMin = xMax = entries.get(0).getX();
        yMin = yMax = 0f;
        for (Entry entry : entries) {
            xMin = Math.min(xMin, entry.getX());
            xMax = Math.max(xMax, entry.getX());
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
        paint.setColor(data.getDataSet().getColor());
        canvas.drawPath(shape(entries), paint);
    }
}
