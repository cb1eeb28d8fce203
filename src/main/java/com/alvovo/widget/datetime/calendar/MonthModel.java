/*
 * Holds the data for one month of the calendar grid: its index and year, a Calendar for its first
 * day, its last day number, the weekday index of that first day, and the DateModel list for its
 * cells. Fields are only stored; none is derived from another here, so callers must keep them
 * consistent.
 */
package com.alvovo.widget.datetime.calendar;

import java.util.Calendar;
import java.util.List;

public class MonthModel {
    private int monthIndex;
    private int year;
    private Calendar monthFirstDate;
    private int maxDate;
    private int firstWeekDayIndex;
    private List<DateModel> dateModels;


    public int getMonthIndex() {
        return monthIndex;
    }

    public int getYear() {
        return year;
    }

    public Calendar getMonthFirstDate() {
        return monthFirstDate;
    }

    public void setMonthFirstDate(Calendar monthFirstDate) {
        this.monthFirstDate = monthFirstDate;
    }

    public int getMaxDate() {
        return maxDate;
    }

    public int getFirstWeekDayIndex() {
        return firstWeekDayIndex;
    }

    public List<DateModel> getDateModels() {
        return dateModels;
    }

    public void setMonthIndex(int monthIndex) {
        this.monthIndex = monthIndex;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMaxDate(int maxDate) {
        this.maxDate = maxDate;
    }

    public void setFirstWeekDayIndex(int firstWeekDayIndex) {
        this.firstWeekDayIndex = firstWeekDayIndex;
    }

    public void setDateModels(List<DateModel> dateModels) {
        this.dateModels = dateModels;
    }
}
