package com.alvovo.widget.datetime.calendar;

import android.view.View;

/**
 * Content attached to a date cell. The two has* flags say which of the two views it provides.
 */
public interface IEvent {
    boolean hasMinimalView();

    boolean hasDetailedView();

    /**
     * A view which is displayed on date-grid for a particular calendar.
     * Typically showing "event-name" and very small description related to that event for a single date cell
     */
    View getMinimalView();

    /**
     * A view which is displayed on selection of date-grid.
     * Typically displaying detailed description of an IEvent.
     */
    View getDetailedView();
}
