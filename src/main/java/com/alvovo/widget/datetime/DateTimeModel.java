/*
 * Holds the configuration and current selection for a date-and-time picker: the allowed range
 * between two timestamps, a selected start and an optional end timestamp, and the display and
 * time-option settings. Calendar screens map month positions to real months using the earliest
 * allowed timestamp as position zero, and ask the model how each day cell should be drawn. The
 * flag for the primary tab decides whether date and time edits, and the clock readouts, go to the
 * start timestamp or, in dual-calendar mode, to the end one. Most setters return the model so
 * calls can be chained while it is configured.
 */
package com.alvovo.widget.datetime;

import com.alvovo.mercury.R;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.datetime.calendar.DateCellState;
import com.alvovo.widget.datetime.time.ClockView;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimeModel {

    /**
     * Defaults to true, unlike the other boolean options, which start false unless the constructor
     * sets them.
     */
    private boolean isAutoSwitchTabsOnSelection = true;
    private String title = "Select Date and Time";
    private TimeStamp minTimeStamp;
    private TimeStamp maxTimeStamp;
    private TimeStamp selectedStartTimeStamp;
    private TimeStamp selectedEndTimeStamp;
    private String startCalendarTitle = "Start Date";
    private String endCalendarTitle = "End Date";
    private String startTimeTitle = "Start Time";
    private String endTimeTitle = "End Time";
    private String selectedDateDisplayFormat = "EEE, dd MMM yyyy";
    private String monthHeaderDisplayFormat = "MMM yyyy";
    private boolean isDisplayOnly;
    private boolean isStartWeekFromSunday;
    private boolean isShowCalendar;
    private boolean isDualCalendar = false;
    /**
     * The spelling of this name is kept in its getter and setter too.
     */
    private boolean isEndDateMendatory;
    private String endDateOptionalString;
    private boolean isShowClock;
    private List<TimeValueTypes> enabledTimeValueOptions;
    private boolean isShowHours;
    private boolean isShowMinutes;
    private int hoursInterval;
    private int minuteInterval;
    private boolean isPrimaryTabSelected;

    /**
     * Starts at 0; the model only stores it and hands it back.
     */
    private int minDualCalendarDateGap;

    /**
     * Defaults: the allowed range runs from now to one year ahead, and the selection runs from now
     * to two days later.
     */
    public DateTimeModel() {
        minTimeStamp = TimeStamp.getCurrentTimeStamp();
        maxTimeStamp = minTimeStamp.getNextTimeStamp(Calendar.YEAR, 1);

        selectedStartTimeStamp = TimeStamp.getCurrentTimeStamp();
        selectedEndTimeStamp = selectedStartTimeStamp.getNextTimeStamp(Calendar.DATE, 2);

        // At this point enabledTimeValueOptions is still null, so setShowClock builds a new list
        // holding only CLOCK. The next assignment then replaces that list with every
        // TimeValueTypes value.
        setShowClock(true);

        // Arrays.asList returns a fixed-size list, so this default list cannot grow or shrink.
        enabledTimeValueOptions = Arrays.asList(TimeValueTypes.values());
        isShowHours = true;
        isShowMinutes = true;
        hoursInterval = 1;
        minuteInterval = 15;
        isPrimaryTabSelected = true;
    }

    public String getTitle() {
        return title;
    }

    public TimeStamp getMinTimeStamp() {
        return minTimeStamp;
    }

    public TimeStamp getMaxTimeStamp() {
        return maxTimeStamp;
    }

    public TimeStamp getSelectedStartTimeStamp() {
        return selectedStartTimeStamp;
    }

    public TimeStamp getSelectedEndTimeStamp() {
        return selectedEndTimeStamp;
    }

    public String getStartCalendarTitle() {
        return startCalendarTitle;
    }

    public String getEndCalendarTitle() {
        return endCalendarTitle;
    }

    public String getStartTimeTitle() {
        return startTimeTitle;
    }

    public String getEndTimeTitle() {
        return endTimeTitle;
    }

    public String getSelectedDateDisplayFormat() {
        return selectedDateDisplayFormat;
    }

    public String getMonthHeaderDisplayFormat() {
        return monthHeaderDisplayFormat;
    }

    public boolean isDisplayOnly() {
        return isDisplayOnly;
    }

    public boolean isStartWeekFromSunday() {
        return isStartWeekFromSunday;
    }

    public boolean isShowCalendar() {
        return isShowCalendar;
    }

    public boolean isDualCalendar() {
        return isDualCalendar;
    }

    public boolean isEndDateMendatory() {
        return isEndDateMendatory;
    }

    public String getEndDateOptionalString() {
        return endDateOptionalString;
    }

    public boolean isShowClock() {
        return isShowClock;
    }

    public List<TimeValueTypes> getEnabledTimeValueOptions() {
        return enabledTimeValueOptions;
    }

    public boolean isShowHours() {
        return isShowHours;
    }

    public boolean isShowMinutes() {
        return isShowMinutes;
    }

    public boolean isPrimaryTabSelected() {
        return isPrimaryTabSelected;
    }

    /**
     * Values below 1 are raised to 1, so 0 or -3 both give an interval of 1.
     */
    public int getHoursInterval() {
        return hoursInterval > 1 ? hoursInterval : 1;
    }

    public int getMinuteInterval() {
        return minuteInterval;
    }

    /**
     * Unlike the other setters, this overload returns void and cannot be chained.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public DateTimeModel setMinTimeStamp(TimeStamp minTimeStamp) {
        this.minTimeStamp = minTimeStamp;
        return this;
    }

    public DateTimeModel setMaxTimeStamp(TimeStamp maxTimeStamp) {
        this.maxTimeStamp = maxTimeStamp;
        return this;
    }

    public DateTimeModel setSelectedStartTimeStamp(TimeStamp selectedStartTimeStamp) {
        this.selectedStartTimeStamp = selectedStartTimeStamp;
        return this;
    }

    public DateTimeModel setSelectedEndTimeStamp(TimeStamp selectedEndTimeStamp) {
        this.selectedEndTimeStamp = selectedEndTimeStamp;
        return this;
    }

    public DateTimeModel setStartCalendarTitle(String startCalendarTitle) {
        this.startCalendarTitle = startCalendarTitle;
        return this;
    }

    public DateTimeModel setEndCalendarTitle(String endCalendarTitle) {
        this.endCalendarTitle = endCalendarTitle;
        return this;
    }

    public DateTimeModel setStartTimeTitle(String startTimeTitle) {
        this.startTimeTitle = startTimeTitle;
        return this;
    }

    public DateTimeModel setEndTimeTitle(String endTimeTitle) {
        this.endTimeTitle = endTimeTitle;
        return this;
    }

    public DateTimeModel setSelectedDateDisplayFormat(String selectedDateDisplayFormat) {
        this.selectedDateDisplayFormat = selectedDateDisplayFormat;
        return this;
    }

    public DateTimeModel setMonthHeaderDisplayFormat(String monthHeaderDisplayFormat) {
        this.monthHeaderDisplayFormat = monthHeaderDisplayFormat;
        return this;
    }

    public DateTimeModel setDisplayOnly(boolean displayOnly) {
        isDisplayOnly = displayOnly;
        return this;
    }

    public DateTimeModel setStartWeekFromSunday(boolean startWeekFromSunday) {
        isStartWeekFromSunday = startWeekFromSunday;
        return this;
    }

    public DateTimeModel setShowCalendar(boolean showCalendar) {
        isShowCalendar = showCalendar;
        return this;
    }

    public DateTimeModel setDualCalendar(boolean dualCalendar) {
        isDualCalendar = dualCalendar;
        return this;
    }

    public DateTimeModel setEndDateMendatory(boolean endDateMendatory) {
        isEndDateMendatory = endDateMendatory;
        return this;
    }

    public DateTimeModel setEndDateOptionalString(String endDateOptionalString) {
        this.endDateOptionalString = endDateOptionalString;
        return this;
    }

    /**
     * Stores the flag and then makes sure CLOCK is in the enabled options, creating the list when
     * it is null. This happens whether the flag is true or false.
     */
    public DateTimeModel setShowClock(boolean showClock) {
        isShowClock = showClock;
        if(!isTimeTypeEnabled(TimeValueTypes.CLOCK)) {
            if (enabledTimeValueOptions == null) {
                enabledTimeValueOptions = new ArrayList<>();
            }
            enabledTimeValueOptions.add(TimeValueTypes.CLOCK);
        }
        return this;
    }

    public DateTimeModel setEnabledTimeValueOptions(List<TimeValueTypes> enabledTimeValueOptions) {
        this.enabledTimeValueOptions = enabledTimeValueOptions;
        return this;
    }

    public DateTimeModel setShowHours(boolean showHours) {
        isShowHours = showHours;
        return this;
    }

    public DateTimeModel setShowMinutes(boolean showMinutes) {
        isShowMinutes = showMinutes;
        return this;
    }

    /**
     * true selects the primary tab, which edits the start timestamp, and false selects the end
     * timestamp.
     */
    public DateTimeModel setCurrentSelectedTab(boolean isPrimaryTabSelected) {
        this.isPrimaryTabSelected = isPrimaryTabSelected;
        return this;
    }

    public DateTimeModel setHoursInterval(int hoursInterval) {
        this.hoursInterval = hoursInterval;
        return this;
    }

    public DateTimeModel setMinuteInterval(int minuteInterval) {
        this.minuteInterval = minuteInterval;
        return this;
    }

    /**
     * These int overloads resolve an Android string resource id through ResourceUtility.
     */
    public DateTimeModel setTitle(int stringId) {
        this.title = ResourceUtility.getString(stringId);
        return this;
    }

    /**
     * Despite the name, this sets the start calendar title, not the start time title.
     */
    public DateTimeModel setStartTimeStampTitle(int stringId) {
        this.startCalendarTitle = ResourceUtility.getString(stringId);
        return this;
    }

    public DateTimeModel setEndTimeStampTitle(int stringId) {
        this.endCalendarTitle = ResourceUtility.getString(stringId);
        return this;
    }

    /**
     * Strips the time of day from the date, then checks it against the allowed range, with both
     * ends counted as inside. If the cleared calendar comes back null, the date counts as invalid.
     */
    public boolean isValidDate(Calendar calendar) {
        calendar = DateUtility.getCalendarWithClearTimeStamp(calendar);
        if(calendar != null) {
            long dateTimeMillis = calendar.getTimeInMillis();
            if (minTimeStamp.getTimeStampInMillis() <= dateTimeMillis && dateTimeMillis <= maxTimeStamp.getTimeStampInMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stretches the range to whole months, from the first day of the earliest allowed month to the
     * last day of the latest one. It then adds 12 to the month difference DateUtility reports, so
     * the month list ends with a year of extra months.
     */
    public int getMonthsCount() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(minTimeStamp.getDateTime().getTime());
        // The day is pinned only after setTime, so the time of day from minTimeStamp is kept.
        startCalendar.set(Calendar.DATE, 1);
        endCalendar.setTime(maxTimeStamp.getDateTime().getTime());
        endCalendar.set(Calendar.DATE, endCalendar.getActualMaximum(Calendar.DATE));
        // Calendar.set only marks fields as changed; getTime forces the calendar to recompute them
        // before they are read.
        startCalendar.getTime();
        endCalendar.getTime();
        int months = DateUtility.getDifferenceInDates(startCalendar, endCalendar, Calendar.MONTH);
        return months + 12;
    }

    /**
     * Index 0 is the month of minTimeStamp. Adding the months before pinning the day to 1 always
     * lands on the first of the target month, even when the base day does not exist in that month.
     * This is the inverse of getMonthIndex.
     */
    public Calendar getMonthFirstDateByIndex(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(minTimeStamp.getDateTime().getTime());
        calendar.add(Calendar.MONTH, index);
        calendar.set(Calendar.DATE, 1);
        calendar.getTime();
        return calendar;
    }

    /**
     * Both calendars are moved to day 1, so only year and month count toward the result. A null
     * month returns -1.
     */
    public int getMonthIndex(Calendar month) {
        if (month != null) {
            Calendar baseDT = DateUtility.getCalendar(minTimeStamp.getDateTime());
            baseDT.set(Calendar.DAY_OF_MONTH, 1);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(month.getTimeInMillis());
            currentDate.set(Calendar.DAY_OF_MONTH, 1);
            int monthIndex = DateUtility.getDifferenceInDates(baseDT, currentDate, Calendar.MONTH);
            return monthIndex;
        }
        return -1;
    }

    /**
     * These four display getters return an empty string when their timestamp is null, so callers
     * can show the result directly.
     */
    public String getSelectedStartDateDisplayString() {
        if (selectedStartTimeStamp != null) {
            return selectedStartTimeStamp.getDateDisplayString(selectedDateDisplayFormat);
        } else {
            return "";
        }
    }

    public String getSelectedStartTimeDisplayString() {
        if (selectedStartTimeStamp != null) {
            return selectedStartTimeStamp.getTimeDisplayString();
        } else {
            return "";
        }
    }

    public String getSelectedEndDateDisplayString() {
        if (selectedEndTimeStamp != null) {
            return selectedEndTimeStamp.getDateDisplayString(selectedDateDisplayFormat);
        } else {
            return "";
        }
    }

    public String getSelectedEndTimeDisplayString() {
        if (selectedEndTimeStamp != null) {
            return selectedEndTimeStamp.getTimeDisplayString();
        } else {
            return "";
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, using the current monthHeaderDisplayFormat.
     */
    public String getMonthDisplayString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(monthHeaderDisplayFormat);
        return sdf.format(calendar.getTime());
    }

    /**
     * Range shading applies only in dual-calendar mode. Both ends are excluded, so the start and
     * end days themselves return false here and are handled by getDateViewState.
     */
    public boolean isDateInSelectedRange(Calendar calendar) {
        return isDualCalendar && selectedStartTimeStamp != null && selectedEndTimeStamp != null &&
                calendar.getTimeInMillis() > selectedStartTimeStamp.getTimeStampInMillis() &&
                selectedEndTimeStamp.getTimeStampInMillis() > calendar.getTimeInMillis();
    }

    /**
     * The checks run in a fixed order, and the first match wins. Dates outside the allowed range
     * are DISABLED before any selection check. A start and end on the same day show as a single
     * SELECTED cell. The start day is RANGE_BEGIN when an end exists in dual mode, and SELECTED
     * otherwise. The end day is RANGE_END. Days strictly between the two are RANGE_INBETWEEN, and
     * every other valid day is DEFAULT.
     */
    public DateCellState getDateViewState(Calendar date) {
        Calendar startOfDate = DateUtility.getCalendarWithClearTimeStamp(date);
        if (isValidDate(startOfDate)) {
            // This check has to come before the start-day check, or a one-day range would show as
            // RANGE_BEGIN instead of SELECTED.
            if (isDualCalendar && selectedStartTimeStamp != null && selectedEndTimeStamp != null &&
                    DateUtility.isSameDate(startOfDate, selectedStartTimeStamp.getDateTime()) &&
                    DateUtility.isSameDate(startOfDate, selectedEndTimeStamp.getDateTime())) {
                return DateCellState.SELECTED;
            } else if (selectedStartTimeStamp != null && DateUtility.isSameDate(startOfDate, selectedStartTimeStamp.getDateTime())) {
                return isDualCalendar && selectedEndTimeStamp != null ? DateCellState.RANGE_BEGIN : DateCellState.SELECTED;
            } else if (isDualCalendar && selectedEndTimeStamp != null && DateUtility.isSameDate(startOfDate, selectedEndTimeStamp.getDateTime())) {
                return isDualCalendar && selectedEndTimeStamp != null ? DateCellState.RANGE_END : DateCellState.SELECTED;
            } else if (isDateInSelectedRange(startOfDate)) {
                return DateCellState.RANGE_INBETWEEN;
            }
            return DateCellState.DEFAULT;
        }
        return DateCellState.DISABLED;
    }

    /**
     * Reads the start timestamp on the primary tab and the end timestamp on the secondary tab in
     * dual mode. It returns "00" when hours are hidden, or when the secondary tab is selected
     * without dual mode.
     */
    public String getHoursIn12HRS() {
        if (isShowHours) {
            if (isPrimaryTabSelected) {
                return selectedStartTimeStamp.getHoursIn12HRSDisplayString();
            } else if (isDualCalendar()) {
                return selectedEndTimeStamp.getHoursIn12HRSDisplayString();
            }
        }
        return "00";
    }

    /**
     * Uses the same tab routing as getHoursIn12HRS, keyed on whether minutes are shown.
     */
    public String getMinutes() {
        if (isShowMinutes) {
            if (isPrimaryTabSelected) {
                return selectedStartTimeStamp.getMinutesDisplayString();
            } else if (isDualCalendar()) {
                return selectedEndTimeStamp.getMinutesDisplayString();
            }
        }
        return "00";
    }

    /**
     * Returns a string resource id rather than a flag. It falls back to the AM hint when hours are
     * hidden or no timestamp applies.
     */
    public int getAMPM() {
        if (isShowHours) {
            if (isPrimaryTabSelected) {
                return selectedStartTimeStamp.getAMPM();
            } else if (isDualCalendar()) {
                return selectedEndTimeStamp.getAMPM();
            }
        }
        return R.string.hintAM;
    }

    /**
     * Hours take priority: the minutes view is chosen only when hours are hidden and minutes are
     * shown.
     */
    public int getClockViewType() {
        return isShowHours ? ClockView.ClockViewType.HOUR : isShowMinutes() ? ClockView.ClockViewType.MINUTES : ClockView.ClockViewType.NONE;
    }

    /**
     * Does nothing when the calendar is hidden. In single-calendar mode the start timestamp is
     * always written, whichever tab is selected.
     */
    public void setDate(Calendar calendar) {
        if (isShowCalendar()) {
            if (isDualCalendar()) {
                if (isPrimaryTabSelected) {
                    selectedStartTimeStamp.setDateTime(calendar);
                } else {
                    selectedEndTimeStamp.setDateTime(calendar);
                }
            } else {
                selectedStartTimeStamp.setDateTime(calendar);
            }
        }
    }

    /**
     * Passes -1 for both hours and minutes and false as the AM flag, selecting the time only by
     * its type.
     */
    public void setTime(TimeValueTypes timeType) {
        setTime(timeType, -1, -1, false);
    }

    public void setTime(int hours, int minutes, boolean isPM) {
        // The four-argument setTime hands its flag on to TimeStamp.setTime, which reads it as isAM.
        setTime(TimeValueTypes.CLOCK, hours, minutes, !isPM);
    }

    /**
     * Ignored unless the clock is shown and timeType is in the enabled options. It then routes to
     * the start or end timestamp the same way setDate does.
     */
    public void setTime(TimeValueTypes timeType, int hours, int minutes, boolean isAM) {
        if (isShowClock && isTimeTypeEnabled(timeType)) {
            if (isDualCalendar()) {
                if (isPrimaryTabSelected) {
                    selectedStartTimeStamp.setTime(timeType, hours, minutes, isAM);
                } else {
                    selectedEndTimeStamp.setTime(timeType, hours, minutes, isAM);
                }
            } else {
                selectedStartTimeStamp.setTime(timeType, hours, minutes, isAM);
            }
        }
    }

    /**
     * Null-safe: a null type or a null options list counts as not enabled.
     */
    public boolean isTimeTypeEnabled(TimeValueTypes timeType) {
        return timeType != null && enabledTimeValueOptions != null && enabledTimeValueOptions.contains(timeType);
    }

    /**
     * Returns false when either argument is null or the type is not enabled. Otherwise any day
     * other than today, including past days, enables the type.
     */
    public boolean isTimeValueTypeEnabled(TimeValueTypes timeType, TimeStamp pickerTimeStamp) {
        if(pickerTimeStamp != null && timeType != null) {
            boolean isTimeValueTypeEnabled = false;
            // Holds the current moment in the default time zone; it serves both for today's date
            // and for the current hour.
            Calendar calendar = Calendar.getInstance();
            if (enabledTimeValueOptions != null && enabledTimeValueOptions.contains(timeType)) {
                // Both sides have their time fields cleared, so the difference counts only
                // calendar days between the picker's date and today.
                long diffInDays = DateUtility.getDifferenceInDates(DateUtility.clearTimeFields(pickerTimeStamp.getDateTime()), DateUtility.clearTimeFields(calendar), Calendar.DATE);
                // On the current day, a time slot is only available until its cut-off hour
                if (diffInDays == 0) {
                    // Example: at 15:30 today, HOUR_OF_DAY is 15, so MORNING (before 11) is off
                    // while AFTERNOON, EVENING and NIGHT stay on. At 23:00 all four are off. Types
                    // without a cut-off, such as CLOCK, stay enabled.
                    switch (timeType) {
                        case MORNING: {
                            isTimeValueTypeEnabled = calendar.get(Calendar.HOUR_OF_DAY) < 11;
                            break;
                        }
                        case AFTERNOON: {
                            isTimeValueTypeEnabled = calendar.get(Calendar.HOUR_OF_DAY) < 16;
                            break;
                        }
                        case EVENING: {
                            isTimeValueTypeEnabled = calendar.get(Calendar.HOUR_OF_DAY) < 19;
                            break;
                        }
                        case NIGHT: {
                            isTimeValueTypeEnabled = calendar.get(Calendar.HOUR_OF_DAY) < 23;
                            break;
                        }
                        default: {
                            isTimeValueTypeEnabled = true;
                            break;
                        }
                    }
                } else {
                    isTimeValueTypeEnabled = true;
                }
                return isTimeValueTypeEnabled;
            }
        }
        return false;
    }

    public int getMinDualCalendarDateGap() {
        return minDualCalendarDateGap;
    }

    public void setMinDualCalendarDateGap(int minDualCalendarDateGap) {
        this.minDualCalendarDateGap = minDualCalendarDateGap;
    }

    public boolean isAutoSwitchTabsOnSelection() {
        return isAutoSwitchTabsOnSelection;
    }

    /**
     * Returns the model for chaining, like the other fluent setters.
     */
    public DateTimeModel setAutoSwitchTabsOnSelection(boolean autoSwitchTabsOnSelection) {
        isAutoSwitchTabsOnSelection = autoSwitchTabsOnSelection;
        return this;
    }
}
