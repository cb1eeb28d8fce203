/*
 * Selection modes: one date, a date range, or several separate dates.
 */
package com.alvovo.widget.datetime.calendar;

public enum DateSelectionType {
    SINGLE,
    RANGE,
    MULTIPLE
}
