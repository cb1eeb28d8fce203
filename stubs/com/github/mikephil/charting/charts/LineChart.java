/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * Draws the entries as a polyline in the data set's colour, with circles on the points if
 * asked, and the area below the line filled (with the fill drawable, else the line colour) if
 * asked.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        LineDataSet dataSet = getData().getDataSet();
        Path line = new Path();
        boolean first = true;
        for (Entry entry : dataSet.getEntries()) {
            if (first) {
                line.moveTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
                first = false;
            } else {
                line.lineTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            Entry firstEntry = dataSet.getEntries().get(0);
            Entry lastEntry = dataSet.getEntries().get(dataSet.getEntries().size() - 1);
            Path fill = new Path(line);
            fill.lineTo(toPixelX(lastEntry.getX()), content.bottom);
            fill.lineTo(toPixelX(firstEntry.getX()), content.bottom);
            fill.close();
            Drawable fillDrawable = dataSet.getFillDrawable();
            if (fillDrawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                fillDrawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                fillDrawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dataSet.getColor());
        canvas.drawPath(line, paint);
        if (dataSet.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (Entry entry : dataSet.getEntries()) {
                canvas.drawCircle(toPixelX(entry.getX()), toPixelY(entry.getY()), 4f, paint);
            }
        }
    }
}
