/*
 * Visa categories used both as JSON values and as spinner items. Each constant carries a serial
 * string, which Jackson matches through deserialize and the spinner uses as the item id, plus a
 * label that the spinner shows.
 */
package com.alvovo.travolution.user.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.widget.spinner.IZSpinnerItem;

public enum VisaType implements IZSpinnerItem {
    Business(0, "Business"),
    Tourist(1, "Tourist"),
    WorkPermit(2, "Work Permit"),
    Transit(3, "Transit"),
    Default( 5, "Default");

    private String m_serial;
    private String m_displayStr;

    /**
     * The serial is the number written as text, so Default gets "5", which differs from its
     * ordinal of 4.
     */
    VisaType(Integer value, String displayStr) {
        m_serial = value.toString() + "";
        m_displayStr = displayStr;
    }

    public String serialize() {
        return m_serial;
    }

    /**
     * Scans the constants for a matching serial and returns null when none matches. For example,
     * "2" gives WorkPermit and "4" gives null.
     */
    @JsonCreator
    public static VisaType deserialize(String value) {
        for (VisaType definedValue : VisaType.values()) {
            if (definedValue.serialize().equals(value)) {
                return definedValue;
            }
        }
        return null;
    }


    @Override
    public String getItemId() {
        return m_serial;
    }

    @Override
    public String getDisplayString() {
        return m_displayStr;
    }

    /**
     * These spinner entries have no icon, no subtitle and no preset selection.
     */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public Drawable getSelectedDrawable(boolean isPressed) {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

}
