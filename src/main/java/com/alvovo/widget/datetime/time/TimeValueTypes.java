/*
 * Maps time-of-day choices to short serial codes and string resources; deserialize turns a stored
 * code back into a constant and serialize gives the code.
 */
package com.alvovo.widget.datetime.time;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public enum TimeValueTypes {
    ANYTIME("ANY", R.string.hintAnyTime),
    MORNING("M", R.string.hintMorning),
    AFTERNOON("A", R.string.hintAfternoon),
    EVENING("E", R.string.hintEvening),
    NIGHT("N", R.string.hintNight),
    CLOCK("C", R.string.hintHHMM),
    ;

    private String m_serial;
    /**
     * Holds a string resource id, resolved to text only when getDisplayString is called.
     */
    private int m_displayString;

    TimeValueTypes(String serial, int displayString) {
        m_serial = serial;
        m_displayString = displayString;
    }

    public String getDisplayString() {
        return ResourceUtility.getString(m_displayString);
    }

    public static TimeValueTypes deserialize(String value) {
        if(StringUtility.isNonEmpty(value)) {
            // Any one- or two-digit value such as "7" or "14" counts as a clock time; "123" fails
            // this and falls through to the code lookup.
            if(value.matches("^\\d{1,2}$")) {
                return CLOCK;
            } else {
                // Codes match ignoring case, so "any" gives ANYTIME; empty or unmatched input
                // returns null.
                for (TimeValueTypes type : TimeValueTypes.values()) {
                    if (type.m_serial.equalsIgnoreCase(value)) {
                        return type;
                    }
                }
            }
        }

        return null;
    }

    public String serialize() {
        return m_serial;
    }
}
