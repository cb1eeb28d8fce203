/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * A vertical axis (not drawn).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setStartAtZero(boolean startAtZero) {
    }
}
