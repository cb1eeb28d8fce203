/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API). Why: MPAndroidChart is
 * not served here. Written to the 3.0.2/3.0.3 shape the app calls (IAxisValueFormatter with
 * getFormattedValue(float, AxisBase)).
 * The horizontal axis (not drawn).
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public enum XAxisPosition {
        BOTTOM_INSIDE
    }
}
