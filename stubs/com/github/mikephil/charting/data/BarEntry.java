/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * One bar: its place on the x axis and its height.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
