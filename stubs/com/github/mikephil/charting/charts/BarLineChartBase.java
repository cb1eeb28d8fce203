/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * A chart View with an x axis, left and right y axes and a legend. It keeps its data and
 * settings and draws them plainly in onDraw: the data (by the subclass) inside the view less
 * its view-port offsets, x-axis labels from the axis's value formatter, and the lowest and
 * highest values on each enabled y axis. There are no gestures: the touch, drag and scale
 * switches are only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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
    private Description description = new Description();
    private D data;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum;
    private final RectF content = new RectF();
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The shown x range and the y range, worked out in onDraw. */
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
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
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        this.visibleXRangeMinimum = minXRange;
    }

    /** Fixed space, in pixels, between the view's edges and the drawn data. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        this.offsetLeft = left;
        this.offsetTop = top;
        this.offsetRight = right;
        this.offsetBottom = bottom;
        invalidate();
    }

    /** How far the data reaches beyond the entries' x values on each side (half a bar). */
    protected float getXPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas, RectF content);

    protected float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        content.set(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        List<? extends Entry> entries = data == null ? null : data.getDataSet().getEntries();
        if (entries != null && !entries.isEmpty() && content.width() > 0 && content.height() > 0) {
            computeRanges(entries);
            canvas.save();
            canvas.clipRect(content);
            drawData(canvas, content);
            canvas.restore();
            drawXAxis(canvas, entries);
            drawYAxis(canvas, axisLeft, Paint.Align.LEFT, content.left);
            drawYAxis(canvas, axisRight, Paint.Align.RIGHT, content.right);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    private void computeRanges(List<? extends Entry> entries) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry entry : entries) {
            minX = Math.min(minX, entry.getX());
            maxX = Math.max(maxX, entry.getX());
            minY = Math.min(minY, entry.getY());
            maxY = Math.max(maxY, entry.getY());
        }
        xMin = minX - getXPadding();
        float span = Math.min(Math.max(maxX + getXPadding() - xMin, visibleXRangeMinimum), visibleXRangeMaximum);
        xMax = xMin + (span > 0 ? span : 1f);
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        } else {
            yMin = axisLeft.isStartAtZero() ? Math.min(0f, minY) : minY;
        }
        yMax = maxY > yMin ? maxY : yMin + 1f;
    }

    private void drawXAxis(Canvas canvas, List<? extends Entry> entries) {
        if (!xAxis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                ? content.bottom - paint.descent() : content.top - paint.ascent();
        for (Entry entry : entries) {
            if (entry.getX() < xMin || entry.getX() > xMax) continue;
            float px = toPixelX(entry.getX());
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            String label = xAxis.getFormattedLabel(entry.getX());
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = paint.measureText(label) / 2;
                px = Math.max(content.left + half, Math.min(content.right - half, px));
            }
            canvas.drawText(label, px, baseline, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Paint.Align align, float x) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(align);
        canvas.drawText(axis.getFormattedLabel(yMax), x, content.top - paint.ascent(), paint);
        canvas.drawText(axis.getFormattedLabel(yMin), x, content.bottom - paint.descent(), paint);
        if (axis.isDrawGridLinesEnabled()) {
            canvas.drawLine(content.left, toPixelY(yMax), content.right, toPixelY(yMax), paint);
        }
    }
}
