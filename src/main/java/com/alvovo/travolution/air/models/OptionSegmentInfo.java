/*
 * Holds the timing of one search segment option: whether it is direct, its search segment id, its
 * logical departure and arrival times, and a journey time in milliseconds computed once at
 * construction. The three nested comparators order these records by journey time, departure time
 * or arrival time for sorting.
 */
package com.alvovo.travolution.air.models;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

public class OptionSegmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    boolean isDirectFlight;
    int searchSegmentId;
    Calendar logicalDepartureTime;
    Calendar logicalArrivalTime;
    int journeyTime;//time taken to reach Arrival from depature start in milliseconds

    public OptionSegmentInfo(boolean isDirectFlight, int searchSegmentId, Calendar logicalDepartureTime, Calendar logicalArrivalTime) {
        super();
        this.searchSegmentId = searchSegmentId;
        this.logicalDepartureTime = logicalDepartureTime;
        this.logicalArrivalTime = logicalArrivalTime;
        // Journey time stays 0 unless both times are present; otherwise it is arrival minus
        // departure in milliseconds, e.g. a 09:00 departure and an 11:30 arrival give 9,000,000.
        // The time setters don't recompute it, so only setJourneyTime changes it afterwards.
        this.journeyTime = 0;
        if ((this.logicalArrivalTime != null) && (this.logicalDepartureTime != null))
            journeyTime = (int) (this.logicalArrivalTime.getTimeInMillis() - this.logicalDepartureTime.getTimeInMillis());
        this.isDirectFlight = isDirectFlight;
    }

    public int getSearchSegmentId() {
        return searchSegmentId;
    }

    public void setSearchSegmentId(int searchSegmentId) {
        this.searchSegmentId = searchSegmentId;
    }

    public Calendar getLogicalDepartureTime() {
        return logicalDepartureTime;
    }

    public void setLogicalDepartureTime(Calendar logicalDepartureTime) {
        this.logicalDepartureTime = logicalDepartureTime;
    }

    public Calendar getLogicalArrivalTime() {
        return logicalArrivalTime;
    }

    public void setLogicalArrivalTime(Calendar logicalArrivalTime) {
        this.logicalArrivalTime = logicalArrivalTime;
    }

    public int getJourneyTime() {
        return journeyTime;
    }

    public void setJourneyTime(int journeyTime) {
        this.journeyTime = journeyTime;
    }

    public OptionSegmentInfo deepCopy() {
        // The copy recomputes journey time from the two times, so a value set through
        // setJourneyTime is not carried over.
        return new OptionSegmentInfo(this.isDirectFlight, this.searchSegmentId, this.logicalDepartureTime, this.logicalArrivalTime);
    }

    public static class CompareSegmentInfoByJourneyTime implements Comparator<OptionSegmentInfo> {
        @Override
        public int compare(OptionSegmentInfo first, OptionSegmentInfo second) {
            // Orders ascending by journey time, so shorter journeys sort first; equal times
            // compare as 0.
            return ((first.getJourneyTime() == second.getJourneyTime()) ? 0 : ((first.getJourneyTime() > second.getJourneyTime()) ? 1 : -1));
        }
    }

    public static class CompareSegmentInfoByDepartureTime implements Comparator<OptionSegmentInfo> {
        /* Returns -1 when either argument is null. */
        @Override
        public int compare(OptionSegmentInfo first, OptionSegmentInfo second) {
            if ((first == null) || (second == null)) {
                return -1;
            }
            // Ascending by departure instant; both segments need a non-null departure time, or
            // compareTo throws NullPointerException.
            return (first.getLogicalDepartureTime().compareTo(second.getLogicalDepartureTime()));
        }
    }

    public static class CompareSegmentInfoByArrivalTime implements Comparator<OptionSegmentInfo> {
        /* Returns -1 when either argument is null. */
        @Override
        public int compare(OptionSegmentInfo first, OptionSegmentInfo second) {
            if ((first == null) || (second == null)) {
                return -1;
            }
            // Ascending by arrival instant, with the same non-null requirement on both arrival
            // times.
            return (first.getLogicalArrivalTime().compareTo(second.getLogicalArrivalTime()));
        }
    }
}
