package com.alvovo.widget.datetime;

/**
 * Different Date/Time dialog types allowed
 */
public enum DateTimeDialogType {

    /**
     * Reordering these constants changes their ordinal() values.
     */
    CALENDAR,
    DUAL_CALENDAR,
    CLOCK,
    CALENDAR_CLOCK,
    DUAL_CALENDAR_CLOCK
}
