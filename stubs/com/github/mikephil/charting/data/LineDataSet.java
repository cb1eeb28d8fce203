/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * A line series: circles on its points, and optionally the area under it filled.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private boolean drawCircles = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    /** Null means the fill takes the line's colour. */
    public Drawable getFillDrawable() {
        return fillDrawable;
    }
}
