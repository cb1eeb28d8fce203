/*
 * Holds the data for one calendar cell: its date, its DateCellState, a short extra-info text and
 * its IEvent list. Setters store the given references as they are, with no checks or copies.
 */
package com.alvovo.widget.datetime.calendar;

import java.util.Calendar;
import java.util.List;

public class DateModel {
    private Calendar date;
    private DateCellState dateState;
    private String extraInfo; //used as mini-description for date entity
    private List<IEvent> associatedEvents;

    public Calendar getDate() {
        return date;
    }

    public DateCellState getDateState() {
        return dateState;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public List<IEvent> getAssociatedEvents() {
        return associatedEvents;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDateState(DateCellState dateState) {
        this.dateState = dateState;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAssociatedEvents(List<IEvent> associatedEvents) {
        this.associatedEvents = associatedEvents;
    }
}
