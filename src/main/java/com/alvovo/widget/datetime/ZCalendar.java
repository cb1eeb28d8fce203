/*
 * Read-only text field that opens a date and time picker dialog when tapped. The pickerMode
 * attribute, read once at construction, sets up the dialog's model on each click. The dialog
 * reports back through one callback, which stores the start and end stamps from the result bundle
 * and rewrites the text for the chosen mode.
 */
package com.alvovo.widget.datetime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.alvovo.travolution.R;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.dialog.BaseDialogFragment;
import com.alvovo.widget.input.ZEditText;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ZCalendar extends ZEditText implements View.OnClickListener {

	/**
	 * Values match the integers of the pickerMode attribute; source retention keeps them to
	 * compile-time checks only.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DateTimePickerType {
		int SINGLE = 0x1;
		int RANGE = 0x2;
		int SINGLE_TIME = 0x3;
		int RANGE_TIME = 0x4;
		int MONTH_CALENDAR = 0x5;
		int DOB_CALENDAR = 0x6;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ClockType {
		int HOURS = 0x1;
		int HOURS_MINUTE = 0x2;
	}

	/**
	 * SINGLE when the attribute is absent.
	 */
	private int m_dateTimePickerType;
	private int m_clockType;

	/**
	 * Stays null until the dialog returns a result; replaced on each success, even with null.
	 */
	private TimeStamp startTimeStamp;
	private TimeStamp endTimeStamp;

	private MessageDialogCallback<Bundle> m_messageDialogCallback;

	public ZCalendar(Context context) {
		this(context, null);
	}

	public ZCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ZCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}


	/**
	 * Both constructors call this; the finally makes sure the TypedArray is recycled even if
	 * reading fails.
	 */
	public void init(Context context, AttributeSet attrs) {
		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.ZDateTimePicker, 0, 0);

		try {
			//read common properties 
			m_dateTimePickerType = a.getInt(R.styleable.ZDateTimePicker_pickerMode, DateTimePickerType.SINGLE);
			m_clockType = a.getInt(R.styleable.ZDateTimePicker_clockMode, ClockType.HOURS);

		} finally {
			a.recycle();
		}

		// Created once per view and passed to every dialog this field opens.
		m_messageDialogCallback = new MessageDialogCallback<Bundle>() {
			@Override
			public void executeOnSuccess(Bundle callbackResult) {
				if (callbackResult != null) {
					// These keys must match the ones under which the dialog's bundle stores the
					// stamps; a missing key yields null, and then setDateTime leaves the text as
					// it is.
					startTimeStamp = callbackResult.getParcelable("StartDateTimeStamp");
					endTimeStamp = callbackResult.getParcelable("EndDateTimeStamp");

					setDateTime();
				}
			}

			@Override
			public void executeOnSuccess(Bundle callbackResult, String dismissType) {
			}

			@Override
			public void executeOnError(Bundle callbackMessage) {
			}
		};

		setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Enable touch event
		this.setFocusable(false);
		this.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		DateTimeModel dateTimeModel = new DateTimeModel();
		// MONTH_CALENDAR has no case here, so its model keeps the defaults of a new DateTimeModel.
		switch (m_dateTimePickerType) {
			case DateTimePickerType.SINGLE:
				dateTimeModel.setDualCalendar(false).setShowClock(false);
				break;
			case DateTimePickerType.RANGE:
				dateTimeModel.setDualCalendar(true).setShowClock(false);
				break;
			case DateTimePickerType.SINGLE_TIME:
				dateTimeModel.setDualCalendar(false).setShowClock(true);
				break;
			case DateTimePickerType.RANGE_TIME:
				dateTimeModel.setDualCalendar(true).setShowClock(true);
				break;
			case DateTimePickerType.DOB_CALENDAR:
				dateTimeModel.setDualCalendar(false).setShowClock(false);
				break;

		}

		ZDateTimeDialogFragment zDateTimeDialogFragment =
				ZDateTimeDialogFragment.newInstance(dateTimeModel, m_messageDialogCallback);
		zDateTimeDialogFragment.show(BaseDialogFragment.getDialogTag());
	}

	private void setDateTime() {
		switch (m_dateTimePickerType) {
			case DateTimePickerType.SINGLE:
				if (startTimeStamp != null)
					setText(startTimeStamp.getDateDisplayString());
				break;
			case DateTimePickerType.RANGE:
				// Range modes write text only when both ends are present.
				if (startTimeStamp != null && endTimeStamp != null) {
					setText(startTimeStamp.getDateDisplayString() + " - " + endTimeStamp.getDateDisplayString());
				}
				break;
			case DateTimePickerType.MONTH_CALENDAR:
				break;
			case DateTimePickerType.DOB_CALENDAR:
				if (startTimeStamp != null)
					setText(startTimeStamp.getDateDisplayString());
				break;
			case DateTimePickerType.SINGLE_TIME:
				if (startTimeStamp != null)
					setText(startTimeStamp.getDateTimeDisplayString());
				break;
			case DateTimePickerType.RANGE_TIME:
				if (startTimeStamp != null && endTimeStamp != null) {
					setText(startTimeStamp.getDateTimeDisplayString() + " - " + endTimeStamp.getDateTimeDisplayString());
				}

				break;
		}
	}


}
