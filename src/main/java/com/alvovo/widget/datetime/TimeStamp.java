/*
 * Holds a calendar date plus a separate hour and minute, and a time-value type that decides
 * whether those clock fields mean anything. Only the CLOCK type uses hours and minutes:
 * getDateTime writes them into the shared calendar, and the time strings format them; any other
 * type shows its own display string instead. getNextTimeStamp and getTimeStampFormCurrent build
 * new stamps stepped by a Calendar field. Parcelling writes the formats, the date millis, hours,
 * minutes and the type ordinal, and the Parcel constructor reads them back in that same order.
 */
package com.alvovo.widget.datetime;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvovo.mercury.R;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeStamp implements Parcelable {

	private Calendar m_dateTime;
	private String m_dateFormat;
	private String m_timeFormat;
	/**
	 * Hour of day, 0 to 23; it only counts while the type is CLOCK and stays 0 otherwise.
	 */
	private int hours;
	private int minutes;
	private TimeValueTypes m_timeValueType;


	public TimeStamp() {
		m_dateTime = DateUtility.getCalendarWithClearTimeStamp(Calendar.getInstance());
		m_timeValueType = TimeValueTypes.ANYTIME;
		m_dateFormat = "EEE, dd MMM yyyy";
		m_timeFormat = "hh:mm a";
	}

	/**
	 * Keeps the given calendar itself, not a copy, so later changes through getDateTime or
	 * setHours show up in the caller's object too.
	 */
	public TimeStamp(Calendar dateTime, TimeValueTypes timeValueType) {
		this.m_dateTime = dateTime;
		this.m_timeValueType = timeValueType;
		if (dateTime != null && timeValueType == TimeValueTypes.CLOCK) {
			hours = dateTime.get(Calendar.HOUR_OF_DAY);
			minutes = dateTime.get(Calendar.MINUTE);
		}
		m_dateFormat = "EEE, dd MMM yyyy";
		m_timeFormat = "hh:mm a";
	}

	public void setHours(int h) {
		// Out-of-range values are ignored silently, leaving the hour and the type unchanged.
		if (h < 0 || h >= 24) return;
		hours = h;
		// getCalendar creates a calendar if none is set, so this also works on a stamp built with
		// a null date.
		getCalendar().set(Calendar.HOUR_OF_DAY, h);
		// Reading the millis makes the calendar recompute its fields after set.
		long ts = m_dateTime.getTimeInMillis();
		m_timeValueType = TimeValueTypes.CLOCK;
	}

	public void setMinutes(int m) {
		if (m < 0 || m >= 60) return;
		minutes = m;
		getCalendar().set(Calendar.MINUTE, m);
		long ts = m_dateTime.getTimeInMillis();
		m_timeValueType = TimeValueTypes.CLOCK;
	}

	public Calendar getCalendar() {
		if (m_dateTime == null)
			m_dateTime = Calendar.getInstance();
		return m_dateTime;
	}

	/**
	 * Changes and returns the stored calendar instance itself; any non-CLOCK type forces the time
	 * to midnight, and seconds are left as they are.
	 */
	public Calendar getDateTime() {
		Calendar cal = getCalendar();
		if (m_timeValueType == TimeValueTypes.CLOCK) {
			cal.set(Calendar.HOUR_OF_DAY, hours);
			cal.set(Calendar.MINUTE, minutes);
		} else {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
		}
		return cal;
	}

	public String getDayAsDD() {
		// An absent date gives an empty string here, while the month-year getter passes null
		// straight to DateUtility.
		if (m_dateTime != null)
			return DateUtility.getDateAsDD(m_dateTime);
		return "";
	}

	public String getMonthYearAsMMMYY() {
		return DateUtility.getMonthYearAsMMMYY(m_dateTime);
	}

	public String getDateDisplayString() {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(m_dateFormat);
		return dateFormatter.format(m_dateTime.getTime());
	}

	public String getDateDisplayString(String format) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
		return dateFormatter.format(m_dateTime.getTime());
	}

	public String getTimeDisplayString() {
		String display;
		if (m_timeValueType == TimeValueTypes.CLOCK) {
			// Today's calendar only carries the hour and minute for formatting; the stored date is
			// not used.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hours);
			cal.set(Calendar.MINUTE, minutes);
			SimpleDateFormat timeFormatter = new SimpleDateFormat(m_timeFormat);
			display = timeFormatter.format(cal.getTime());

		} else
			display = m_timeValueType.getDisplayString();
		return display;
	}

	public String getTimeAsHHA() {

		if (m_timeValueType == TimeValueTypes.CLOCK) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, hours);
			cal.set(Calendar.MINUTE, minutes);
			SimpleDateFormat timeFormatter = new SimpleDateFormat("hh a");
			return timeFormatter.format(cal.getTime());

		} else
			return m_timeValueType.getDisplayString();
	}

	public String getTimeValueWithHours() {
		String timeValue;
		if (m_timeValueType == TimeValueTypes.CLOCK) {
			// CLOCK gives the 24-hour value as text, e.g. 14 becomes "14"; other types give their
			// serialized form.
			timeValue = hours + "";
		} else
			timeValue = m_timeValueType.serialize();
		return timeValue;
	}

	public TimeStamp getNextTimeStamp(int calendarType, int value) {
		// Starts from today with type ANYTIME, so an unsupported calendarType returns that default
		// stamp.
		TimeStamp ts = new TimeStamp();
		switch (calendarType) {

			default:
				break;

			case Calendar.HOUR_OF_DAY:
			case Calendar.MINUTE:
				// Hour and minute steps start from this stamp's date and time of day.
				ts.m_timeValueType = TimeValueTypes.CLOCK;
				ts.m_dateTime.setTime(getDateTime().getTime());
				ts.m_dateTime.add(calendarType, value);
				long stamp = ts.m_dateTime.getTimeInMillis(); // Triggers recompute
				// Hour and minute are read after the add, so a rollover moves the date: 23:30 plus
				// 1 hour gives hours 0, minutes 30 and the next day.
				ts.hours = ts.m_dateTime.get(Calendar.HOUR_OF_DAY);
				ts.minutes = ts.m_dateTime.get(Calendar.MINUTE);

				// The time fields are cleared after capture, so the date keeps only the day and
				// the clock lives in hours and minutes.
				ts.m_dateTime = DateUtility.clearTimeFields(ts.m_dateTime);
				break;

			case Calendar.MONTH:
			case Calendar.YEAR:
			case Calendar.DATE:
				// Date steps copy this stamp's date, type and time of day before adding.
				ts.setTimeValueType(m_timeValueType);
				ts.hours = hours;
				ts.minutes = minutes;
				ts.m_dateTime.setTime(m_dateTime.getTime());

				ts.m_dateTime.add(calendarType, value);
				break;
		}
		long stamp = ts.m_dateTime.getTimeInMillis(); // Triggers recompute
		return ts;
	}

	public long getTimeStampInMillis() {
		// 0 when no calendar has been set.
		return (m_dateTime != null) ? m_dateTime.getTimeInMillis() : 0;
	}

	public static TimeStamp getTimeStampFormCurrent(int calendarType, int value) {
		// Hour and minute steps count from the time now, date steps from today.
		boolean isTimeStep = calendarType == Calendar.HOUR_OF_DAY || calendarType == Calendar.MINUTE;
		return (isTimeStep ? new TimeStamp(Calendar.getInstance(), TimeValueTypes.CLOCK) : new TimeStamp()).getNextTimeStamp(calendarType, value);
	}

	public static TimeStamp getCurrentTimeStamp() {
		return new TimeStamp();
	}

	public TimeValueTypes getTimeValueType() {
		return m_timeValueType;
	}

	//region Helper Methods for UI

	public String getHoursIn12HRSDisplayString() {
		return getHoursIn12HRS() + "";
	}

	public int getHoursIn12HRS() {
		if (hours == 0)
			return 12;
		// Worked values: 0 gives 12, 12 gives 12, 15 gives 3, 9 gives 9.
		return (hours > 0 && hours <= 12) ? hours : (hours % 12);
	}

	public String getMinutesDisplayString() {
		String minString = minutes + "";
		// Pads single digits, so 5 becomes "05".
		if (minString.length() == 1)
			minString = "0" + minString;
		return minString;
	}

	public int getMinutes() {
		return minutes;
	}

	public boolean isAM() {
		return (hours < 12);
	}

	public int getAMPM() {
		return isAM() ? R.string.hintAM : R.string.hintPM;
	}
	//endregion


	//region SET Methods
	public void setDateTime(Calendar dateTime) {
		// Changes only the date; the hours, minutes and type stay as they were.
		m_dateTime = DateUtility.getCalendarWithClearTimeStamp(dateTime);
	}

	public void setTimeValueType(TimeValueTypes timeValueType) {
		this.m_timeValueType = timeValueType;
	}

	public void setTime(TimeValueTypes timeValueType, int hour, int min, boolean isAM) {
		setTimeValueType(timeValueType);
		if (timeValueType == TimeValueTypes.CLOCK) {
			if (hour >= 0) {
				// The clock's 12 counts as 0, so 12 AM is midnight and 12 PM is noon. A negative
				// hour or minute leaves that part unchanged.
				int hourValue = hour % 12 + (isAM ? 0 : 12);
				setHours(hourValue);
			}
			if (min >= 0)
				setMinutes(min);
		}
	}
	//endregion

	public String getDateTimeDisplayString() {
		return getDateDisplayString() + " " + getTimeDisplayString();
	}


	public static final Parcelable.Creator<TimeStamp> CREATOR = new Parcelable.Creator<TimeStamp>() {
		@Override
		public TimeStamp createFromParcel(Parcel in) {
			return new TimeStamp(in);
		}

		@Override
		public TimeStamp[] newArray(int size) {
			return new TimeStamp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(m_dateFormat);
		out.writeString(m_timeFormat);
		// Needs a non-null date, since the millis are read directly.
		out.writeLong(m_dateTime.getTimeInMillis());

		out.writeInt(hours);
		out.writeInt(minutes);

		// -1 marks a null type; the ordinal ties parcels to the declaration order of
		// TimeValueTypes.
		out.writeInt(m_timeValueType == null ? -1 : m_timeValueType.ordinal());
	}

	public TimeStamp(Parcel in) {
		m_dateFormat = in.readString();
		m_timeFormat = in.readString();
		Calendar dateTime = Calendar.getInstance();
		dateTime.setTimeInMillis(in.readLong());
		m_dateTime = dateTime;

		hours = in.readInt();
		minutes = in.readInt();

		int tmpTimeValueType = in.readInt();
		m_timeValueType = tmpTimeValueType == -1 ? null : TimeValueTypes.values()[tmpTimeValueType];

	}

	public boolean isBefore(TimeStamp ts) {
		if (this.m_dateTime == null || ts == null)
			return true;

		// Compares by day only; getDateTime on the argument also rewrites that stamp's time. A
		// missing date here or a null argument counts as before.
		Calendar current = DateUtility.clearTimeFields(m_dateTime);
		Calendar other = DateUtility.clearTimeFields(ts.getDateTime());

		return current.getTimeInMillis() < other.getTimeInMillis();
	}
}
