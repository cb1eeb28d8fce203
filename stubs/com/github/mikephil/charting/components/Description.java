/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * The description of a chart; the app only ever clears it (setDescription(null)).
 */
package com.github.mikephil.charting.components;

public class Description {
}
