/*
 * Holds one search segment's departure and arrival time filters as epoch-millisecond pairs. A
 * default range is fixed at construction from the given Calendars, and a current min/max moves
 * inside it. The millisecond setters accept only values within the construction range, while the
 * ByMin setters convert minutes and write without a check; resetSegmentFilter copies the defaults
 * back. The parent filter reads the departure Calendars to test options and copies current values
 * between models by search segment id.
 */
package com.alvovo.travolution.air.models.search;

import com.alvovo.utility.DateUtility;

import java.util.Calendar;

public class SegmentFilterModel {
	int searchSegmentId;
	Calendar[] departureTimeRange;
	Calendar[] arrivalTimeRange;

	Calendar depTimeFactor;
	Calendar arrTimeFactor;

	/**
	 * The current windows, with index 0 as the minimum and index 1 as the maximum; the default
	 * arrays keep the construction values for reset.
	 */
	Long[] minMaxDepTime;
	Long[] minMaxArrTime;

	Long[] defaultDepTimeRange;
	Long[] defaultArrTimeRange;

	/**
	 * Both Calendar arrays need at least two entries, [0] as start and [1] as end. Their millis
	 * seed both the defaults and the current windows, so a new model filters nothing out.
	 */
	public SegmentFilterModel(int segmentId,
			Calendar[] departureTimeRange, Calendar[] arrivalTimeRange) {

		// This call must come first because it allocates the Long arrays that the assignments
		// below write into; the Calendars it creates are replaced right after.
		intializeSegmentElements();

		this.searchSegmentId = segmentId;

		this.departureTimeRange = departureTimeRange;
		this.arrivalTimeRange = arrivalTimeRange;

		this.depTimeFactor = this.departureTimeRange[0];
		this.arrTimeFactor = this.arrivalTimeRange[0];

		this.defaultDepTimeRange[0] = this.minMaxDepTime[0] = this.departureTimeRange[0]
				.getTimeInMillis();
		this.defaultDepTimeRange[1] = this.minMaxDepTime[1] = this.departureTimeRange[1]
				.getTimeInMillis();

		this.defaultArrTimeRange[0] = this.minMaxArrTime[0] = this.arrivalTimeRange[0]
				.getTimeInMillis();
		this.defaultArrTimeRange[1] = this.minMaxArrTime[1] = this.arrivalTimeRange[1]
				.getTimeInMillis();
	}

	private void intializeSegmentElements() {
		this.departureTimeRange = new Calendar[] { Calendar.getInstance(),
				Calendar.getInstance() };
		this.arrivalTimeRange = new Calendar[] { Calendar.getInstance(),
				Calendar.getInstance() };

		this.defaultDepTimeRange = new Long[] { 0L, 0L };
		this.defaultArrTimeRange = new Long[] { 0L, 0L };

		this.minMaxDepTime = new Long[] { 0L, 0L };
		this.minMaxArrTime = new Long[] { 0L, 0L };
	}
	
	public void resetSegmentFilter(){
		this.minMaxDepTime[0] = this.defaultDepTimeRange[0];
		this.minMaxArrTime[0] = this.defaultArrTimeRange[0];
		this.minMaxDepTime[1] = this.defaultDepTimeRange[1];
		this.minMaxArrTime[1] = this.defaultArrTimeRange[1];
	}

	/**
	 * A new Calendar is built on each call, so callers can change it without touching the stored
	 * millis.
	 */
	public Calendar getMinDepartureTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.minMaxDepTime[0]);
		return calendar;
	}

	public Calendar getMaxDepartureTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(this.minMaxDepTime[1]);
		return calendar;
	}

	public Long getMinDepTime() {
		return this.minMaxDepTime[0];
	}

	public Long getMaxDepTime() {
		return this.minMaxDepTime[1];
	}

	public Long getMinArrTime() {
		return this.minMaxArrTime[0];
	}

	public Long getMaxArrTime() {
		return this.minMaxArrTime[1];
	}

	/**
	 * Integer division truncates: 150,000 ms gives 2 minutes, not 2.5.
	 */
	public Long getMinDepTimeByMin() {
		return this.minMaxDepTime[0] / (60 * 1000);
	}

	public Long getMaxDepTimeByMin() {
		return this.minMaxDepTime[1] / (60 * 1000);
	}

	public Long getMinArrTimeByMin() {
		return this.minMaxArrTime[0] / (60 * 1000);
	}

	public Long getMaxArrTimeByMin() {
		return this.minMaxArrTime[1] / (60 * 1000);
	}

	public Long getDefaultMinDepTime() {
		return this.defaultDepTimeRange[0];
	}

	public Long getDefaultMaxDepTime() {
		return this.defaultDepTimeRange[1];
	}

	public Long getDefaultMinArrTime() {
		return this.defaultArrTimeRange[0];
	}

	public Long getDefaultMaxArrTime() {
		return this.defaultArrTimeRange[1];
	}

	/**
	 * A value outside departureTimeRange, with both ends inclusive, is ignored and the old minimum
	 * stays; the other three millisecond setters follow the same rule against their own range.
	 */
	public void setMinDepTime(Long minDepTime) {
		if (this.departureTimeRange[0].getTimeInMillis() <= minDepTime
				&& this.departureTimeRange[1].getTimeInMillis() >= minDepTime) {
			this.minMaxDepTime[0] = minDepTime;
		}
	}

	public void setMaxDepTime(Long maxDepTime) {
		if (this.departureTimeRange[0].getTimeInMillis() <= maxDepTime
				&& this.departureTimeRange[1].getTimeInMillis() >= maxDepTime) {
			this.minMaxDepTime[1] = maxDepTime;
		}
	}

	public void setMinArrTime(Long minArrTime) {
		if (this.arrivalTimeRange[0].getTimeInMillis() <= minArrTime
				&& this.arrivalTimeRange[1].getTimeInMillis() >= minArrTime) {
			this.minMaxArrTime[0] = minArrTime;
		}
	}

	public void setMaxArrTime(Long maxArrTime) {
		if (this.arrivalTimeRange[0].getTimeInMillis() <= maxArrTime
				&& this.arrivalTimeRange[1].getTimeInMillis() >= maxArrTime) {
			this.minMaxArrTime[1] = maxArrTime;
		}
	}

	/**
	 * Converts minutes to millis with no range check: 90 becomes 5,400,000.
	 */
	public void setMinDepTimeByMin(Long minDepTime) {
		this.minMaxDepTime[0] = minDepTime * 60 * 1000;
	}

	public void setMaxDepTimeByMin(Long maxDepTime) {
		this.minMaxDepTime[1] = maxDepTime * (60 * 1000);
	}

	public void setMinArrTimeByMin(Long minArrTime) {
		this.minMaxArrTime[0] = minArrTime * (60 * 1000);
	}

	public void setMaxArrTimeByMin(Long maxArrTime) {
		this.minMaxArrTime[1] = maxArrTime * (60 * 1000);
	}

	/**
	 * Returns the array itself, so writing into it changes the current window without the setters'
	 * range check.
	 */
	public Long[] getMinMaxDepTime() {
		return this.minMaxDepTime;
	}

	public void setMinMaxDepTime(Long[] minMaxDepTime) {
		this.minMaxDepTime = minMaxDepTime;
	}

	public Long[] getMinMaxArrTime() {
		return this.minMaxArrTime;
	}

	public void setMinMaxArrTime(Long[] minMaxArrTime) {
		this.minMaxArrTime = minMaxArrTime;
	}

	public Long[] getDefaultDepTimeRange() {
		return this.defaultDepTimeRange;
	}

	public Long[] getDefaultArrTimeRange() {
		return this.defaultArrTimeRange;
	}

	/**
	 * Labels use the construction departure bounds, not the current window.
	 */
	public String getMinLabel() {
		return DateUtility
				.getDateDDMMYYYYNEWLINEHHMMIfNullUnset(this.departureTimeRange[0]);
	}

	public String getMaxLabel() {
		return DateUtility
				.getDateDDMMYYYYNEWLINEHHMMIfNullUnset(this.departureTimeRange[1]);
	}
	
	public int getSearchSegmentId(){
		return this.searchSegmentId;
	}
}
