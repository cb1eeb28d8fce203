package com.alvovo.utility;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date Utility class to format, parse and compare dates. Each method name spells its format.
 */
public class DateUtility {

    /**
     * Dates and times the server sends and receives, e.g. "25/12/2019 14:30:00". Also the format
     * the shared JSON mapper writes Calendar values in.
     */
    public static final String SERVER_DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
    public static final String DDMMYYYY = "dd/MM/yyyy";

    private static final long MILLIS_PER_MINUTE = 60 * 1000L;
    private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String format(Calendar calendar, String pattern) {
        return calendar == null ? "" : format(calendar.getTime(), pattern);
    }

    private static Calendar parse(String text, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(text.trim()));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    // ------------------------------------------
    // Formatters (a null date gives "")
    // ------------------------------------------

    public static String getDateInDDMMMYY(Calendar calendar) {
        return format(calendar, "dd MMM yy");
    }

    public static String getDateDDMMYYYY(Calendar calendar) {
        return format(calendar, DDMMYYYY);
    }

    public static String getDateInDDMMYYYY(Date date) {
        return format(date, DDMMYYYY);
    }

    /**
     * The "unset" value, for a date not given, is "".
     */
    public static String getDateInDDMMYYYYWithUnsetOnNull(Calendar calendar) {
        return format(calendar, DDMMYYYY);
    }

    /**
     * The time is added only when it is set, i.e. not midnight: "25/12/2019" or
     * "25/12/2019 14:30".
     */
    public static String getDateDDMMYYYYCheckHHMMUnset(Calendar calendar) {
        if (calendar != null && (calendar.get(Calendar.HOUR_OF_DAY) != 0 || calendar.get(Calendar.MINUTE) != 0)) {
            return format(calendar, DDMMYYYY + " HH:mm");
        }
        return format(calendar, DDMMYYYY);
    }

    public static String getDateDDMMYYYYNEWLINEHHMMIfNullUnset(Calendar calendar) {
        return format(calendar, DDMMYYYY + "\nHH:mm");
    }

    public static String getTimeHHMM(Calendar calendar) {
        return format(calendar, "HH:mm");
    }

    public static String getDateInEEEDDMMMYY(Calendar calendar) {
        return format(calendar, "EEE, dd MMM yy");
    }

    public static String getDateInDDMMM(Calendar calendar) {
        return format(calendar, "dd MMM");
    }

    public static String getDateInDDMMM(Date date) {
        return format(date, "dd MMM");
    }

    public static String getDateInEEEDDSpaceMMM(Date date) {
        return format(date, "EEE, dd MMM");
    }

    public static String getDateHHMMDDMMM(Calendar calendar) {
        return format(calendar, "HH:mm, dd MMM");
    }

    public static String getMonthYearAsMMMYY(Calendar calendar) {
        return format(calendar, "MMM yy");
    }

    public static String getDateAsDD(Calendar calendar) {
        return format(calendar, "dd");
    }

    public static String getDateMMYYYY(Calendar calendar) {
        return format(calendar, "MM/yyyy");
    }

    public static String getDateInDDMMYYYYTHHMMSS(Date date) {
        return format(date, "dd/MM/yyyy'T'HH:mm:ss");
    }

    public static String getDateInHHMMSSDDMMYYT(Date date) {
        return format(date, "HH:mm:ss dd/MM/yy");
    }

    // ------------------------------------------
    // Parsers
    // ------------------------------------------

    /**
     * Reads {@link #SERVER_DATE_TIME_FORMAT}, or a date alone in dd/MM/yyyy as the app's own date
     * fields hold it. Anything else gives null.
     */
    public static Calendar getParsedDateAsCalendar(String text) {
        Calendar calendar = parse(text, SERVER_DATE_TIME_FORMAT);
        return calendar != null ? calendar : parse(text, DDMMYYYY);
    }

    /**
     * Reads dd/MM/yy; a four-digit year is read as written, so "10/04/2019" works too.
     */
    public static Calendar getCalendarInDDMMYYNullIfError(String text) {
        return parse(text, "dd/MM/yy");
    }

    // ------------------------------------------
    // Calendar helpers
    // ------------------------------------------

    /**
     * Clears the time of the given calendar itself and returns it.
     */
    public static Calendar clearTimeFields(Calendar calendar) {
        if (calendar != null) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    /**
     * A copy of the calendar with its time cleared; the argument is left unchanged.
     */
    public static Calendar getCalendarWithClearTimeStamp(Calendar calendar) {
        return clearTimeFields(getCalendar(calendar));
    }

    public static Calendar getCalendar(Calendar calendar) {
        return calendar == null ? null : (Calendar) calendar.clone();
    }

    public static boolean isSameDate(Calendar left, Calendar right) {
        return left != null && right != null
                && left.get(Calendar.YEAR) == right.get(Calendar.YEAR)
                && left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR);
    }

    // ------------------------------------------
    // Differences
    // ------------------------------------------

    /**
     * The distance between the two in whole units of field (Calendar.MINUTE, HOUR, HOUR_OF_DAY,
     * DATE/DAY_OF_MONTH/DAY_OF_YEAR, MONTH or YEAR), never negative: the later one is always
     * taken as the end. Days and months count calendar boundaries crossed, so 23:00 to 01:00 the
     * next day is 1 day.
     */
    public static int getDifferenceInDates(Calendar first, Calendar second, int field) {
        return Math.abs(getDifferenceInDatesWithoutSwap(first, second, field));
    }

    /**
     * first minus second in whole units of field; negative when first is earlier.
     */
    public static int getDifferenceInDatesWithoutSwap(Calendar first, Calendar second, int field) {
        switch (field) {
            case Calendar.YEAR:
                return first.get(Calendar.YEAR) - second.get(Calendar.YEAR);
            case Calendar.MONTH:
                return (first.get(Calendar.YEAR) - second.get(Calendar.YEAR)) * 12
                        + first.get(Calendar.MONTH) - second.get(Calendar.MONTH);
            case Calendar.DATE:
            case Calendar.DAY_OF_YEAR: {
                Calendar firstDay = getCalendarWithClearTimeStamp(first);
                Calendar secondDay = getCalendarWithClearTimeStamp(second);
                // Rounded, so a day made 23 or 25 hours long by a clock change still counts as one.
                return (int) Math.round((double) (firstDay.getTimeInMillis() - secondDay.getTimeInMillis()) / MILLIS_PER_DAY);
            }
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                return (int) ((first.getTimeInMillis() - second.getTimeInMillis()) / MILLIS_PER_HOUR);
            case Calendar.MINUTE:
                return (int) ((first.getTimeInMillis() - second.getTimeInMillis()) / MILLIS_PER_MINUTE);
            default:
                throw new IllegalArgumentException("Unsupported Calendar field " + field);
        }
    }

    // ------------------------------------------
    // Names and durations
    // ------------------------------------------

    /**
     * Full month name for a Calendar.MONTH value, e.g. 0 gives "January".
     */
    public static String getMonth(int month) {
        return DateFormatSymbols.getInstance(Locale.US).getMonths()[month];
    }

    /**
     * Full day name for a Calendar.DAY_OF_WEEK value, e.g. 1 gives "Sunday".
     */
    public static String getDayOfWeek(int dayOfWeek) {
        return DateFormatSymbols.getInstance(Locale.US).getWeekdays()[dayOfWeek];
    }

    /**
     * 145 gives "2h 25m", and 45 gives "45m".
     */
    public static String getDurationAsString(long minutes) {
        StringBuilder sb = new StringBuilder();
        if (minutes / 60 > 0) {
            sb.append(minutes / 60).append("h ");
        }
        sb.append(minutes % 60).append("m");
        return sb.toString();
    }
}
