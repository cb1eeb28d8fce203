package com.alvovo.widget.datetime.calendar;

/**
 * Drawing state of one calendar date cell. DateView gives each value its own background and text
 * colour.
 */
public enum DateCellState {
    DEAD, // hidden date cell
    DISABLED, // date with non-selectable flag
    DEFAULT, // regular/non-selected/non-restricted date
    SELECTED, // selected-date
    RANGE_BEGIN, // beginning-date of a date-range-selection
    RANGE_END, // end-date of a date-range-selection
    RANGE_INBETWEEN //date which lies between begin and end dates
}
