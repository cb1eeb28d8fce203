/*
 * Renders an analog clock picker inside a frame layout. init builds a handle view, an hour dial
 * and/or a minute dial from a DateTimeModel, and wires the optional AM/PM buttons. setView chooses
 * the visible dial and seeds the selection from a TimeStamp, and touch handling moves both the
 * visible dial's selection and the handle. m_clockViewType is the shared state that routes touches
 * and handle updates to one dial. Each selection change, by touch or by an AM/PM click, is
 * reported through OnTimeSelectedListener, so init must run before setView or any touch has an
 * effect.
 */
package com.alvovo.widget.datetime.time;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alvovo.widget.datetime.DateTimeModel;
import com.alvovo.widget.datetime.TimeStamp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public class ClockView extends FrameLayout implements View.OnTouchListener {
    /* Enum to represent clock view types */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClockViewType {
        /**
         * HOUR and MINUTES pick which dial getCurrentDialView returns; NONE makes it return null,
         * so touches are ignored until a dial is chosen.
         */
        int HOUR = 0, MINUTES = 1, NONE = -1;
    }

    // Listener notified when the selected time changes
    public interface OnTimeSelectedListener {
        /**
         * hours is the hour dial's selected index and minutes is the minute index times five;
         * either is -1 when that dial was not built.
         */
        void onTimeSelected(int hours, int minutes, boolean isAM);
    }

    private AmPmView m_btnAM;
    private AmPmView m_btnPM;
    private ClockHandleView m_handleView;

    private ClockDialView m_hourDialView;

    // TODO: use arrays of ClockDialViews, if more than one custom ClockDialViews are required
    private ClockDialView m_minuteDialView;
    private OnTimeSelectedListener m_onTimeSelectedListener;
    private View.OnClickListener m_amPmClickListener;
    // Stores the status of ClockDialView items in AM
    private boolean[] amClockDialStatus = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true};

    // Stores the status of ClockDialView items in PM
    private boolean[] pmClockDialStatus = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true};
    /**
     * Starts as NONE, so the clock ignores touches until init or a later setView picks a dial.
     */
    private
    @ClockViewType
    int m_clockViewType = ClockViewType.NONE;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ClockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Child views are added only when the model asks for a clock. The AM/PM buttons are stored
     * even when no dial is built, so getBtnAM and getBtnPM still return them.
     */
    public void init(Context context, DateTimeModel dateTimeModel, AmPmView amView, AmPmView pmView, OnTimeSelectedListener onTimeSelectedListener) {
        m_btnAM = amView;
        m_btnPM = pmView;
        m_onTimeSelectedListener = onTimeSelectedListener;

        if (dateTimeModel != null && dateTimeModel.isShowClock()) {
            // The handle and the touch listener exist only if at least one dial is shown, which is
            // why onTouch can use m_handleView without a null check.
            if (dateTimeModel.isShowHours() || dateTimeModel.isShowMinutes()) {
                m_handleView = new ClockHandleView(context);
                addView(m_handleView);
                setOnTouchListener(this);
            }

            if (dateTimeModel.isShowHours()) {
                m_hourDialView = new ClockDialView(context);
                // The true flag marks this as the hour dial; the minute dial below passes false.
                m_hourDialView.initialize(context, dateTimeModel.getHoursInterval(), true);
                addView(m_hourDialView);

                // AM/PM wiring depends on the hour dial, because each click swaps the hour dial's
                // status array; without hours shown the buttons get no click handling.
                if (m_btnAM != null && m_btnPM != null) {
                    m_btnAM.setAM(true);
                    m_btnPM.setAM(false);

                    // One listener serves both buttons and tells them apart by the clicked view's
                    // own isAM flag, set just above.
                    m_amPmClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v instanceof AmPmView) {
                                AmPmView amPmView = (AmPmView) v;
                                m_btnAM.setSelected(amPmView.isAM());
                                m_btnPM.setSelected(!amPmView.isAM());

                                if (m_onTimeSelectedListener != null) {
                                    // The listener hears the new half before the dial status array
                                    // is swapped below.
                                    m_onTimeSelectedListener.onTimeSelected(ClockView.this.getSelectedHours(), ClockView.this.getSelectedMinutes(), amPmView.isAM());
                                }
                                /*  Add custom logic below to respond to AM PM selection */
                                if (amPmView.isAM()) {
                                    // Applies the array for the selected half. The
                                    // setAm/PmClockDialStatus setters also apply it while that
                                    // half is selected.
                                    m_hourDialView.setDialStatus(amClockDialStatus);
                                    invalidate();
                                } else {
                                    m_hourDialView.setDialStatus(pmClockDialStatus);
                                    invalidate();
                                }
                            }
                        }
                    };

                    m_btnAM.setOnClickListener(m_amPmClickListener);
                    m_btnPM.setOnClickListener(m_amPmClickListener);
                }
            }

            if (dateTimeModel.isShowMinutes()) {
                m_minuteDialView = new ClockDialView(context);
                m_minuteDialView.initialize(context, dateTimeModel.getMinuteInterval(), false);
                addView(m_minuteDialView);
            }

            // A dual calendar always focuses the start time; otherwise the primary tab shows the
            // start time and the other tab the end time.
            if (dateTimeModel.isDualCalendar()) {
                setView(dateTimeModel.getClockViewType(), dateTimeModel.getSelectedStartTimeStamp());
            } else {
                setView(dateTimeModel.getClockViewType(), dateTimeModel.isPrimaryTabSelected() ? dateTimeModel.getSelectedStartTimeStamp() : dateTimeModel.getSelectedEndTimeStamp());
            }
        }
    }

    // Selects the dial item under the touch point on move and release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int index = -1;
        // Returns null while the type is NONE, so the touch is consumed without changing anything.
        ClockDialView dialView = getCurrentDialView();
        if (dialView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    index = dialView.getItemIndexByCoords(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    index = dialView.getItemIndexByCoords(x, y);
                    break;
                // A press only starts the gesture; the item is picked on move and release, so
                // dragging sweeps the selection around the dial.
                case MotionEvent.ACTION_DOWN:
                    break;
                default:
                    break;
            }

            // Disabled items are skipped, so a drag over them keeps the previous selection and
            // fires no callback.
            if (index >= 0 && dialView.isIndexEnabled(index)) {
                m_handleView.setSelectedItemIndex(index);
                dialView.setSelected(index);

                if (m_onTimeSelectedListener != null) {
                    m_onTimeSelectedListener.onTimeSelected(getSelectedHours(), getSelectedMinutes(), isAM());
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes Android keep delivering the
        // following MOVE and UP events to this listener.
        return true;
    }

    // call this method to change from Hours to minutes and stamp will be used to focus on given time
    public void setView(int clockViewType, TimeStamp stamp) {
        // Both dials are updated from the stamp whether or not they are visible.
        if (m_hourDialView != null) {
            m_hourDialView.setVisibility(clockViewType == ClockViewType.HOUR ? View.VISIBLE : View.GONE);
            m_hourDialView.setSelected(stamp.getHoursIn12HRS());
        }

        if (m_minuteDialView != null) {
            m_minuteDialView.setVisibility(clockViewType == ClockViewType.MINUTES ? View.VISIBLE : View.GONE);
            // Minute dial items are five minutes apart: 37 minutes gives 37 / 5 = 7, and
            // getSelectedMinutes then reports 7 * 5 = 35, so minutes round down to a multiple of
            // five.
            m_minuteDialView.setSelected(stamp.getMinutes() / 5);
        }

        if (m_btnAM != null && m_btnPM != null) {
            m_btnAM.setSelected(stamp.isAM());
            m_btnPM.setSelected(!stamp.isAM());
        }

        // Must be set before getCurrentDialView below, which reads it to pick the dial the handle
        // follows.
        m_clockViewType = clockViewType;

        if (m_handleView != null) {
            ClockDialView dialView = getCurrentDialView();
            if (dialView != null) {
                m_handleView.setSelectedItemIndex(dialView.getSelectedItemIndex());
                m_handleView.invalidate();
            }
        }
    }

    public int getSelectedHours() {
        // Returns the raw hour dial index as the hour, with no AM/PM offset; -1 means no hour
        // dial.
        return m_hourDialView != null ? m_hourDialView.getSelectedItemIndex() : -1;
    }

    public int getSelectedMinutes() {
        return m_minuteDialView != null ? m_minuteDialView.getSelectedItemIndex() * 5 : -1;
    }

    private boolean isAM() {
        // True only when the AM button exists, carries the AM flag and is selected; with no
        // buttons it returns false.
        return m_btnAM != null && m_btnAM.isAM() && m_btnAM.isSelected();
    }

    private ClockDialView getCurrentDialView() {
        return m_clockViewType == ClockViewType.HOUR ? m_hourDialView : m_clockViewType == ClockViewType.MINUTES ? m_minuteDialView : null;
    }

    /**
     * Works by clicking the other button, so selection, listener callback and dial status all
     * update through the click listener from init; it has that effect only when the hour dial was
     * built.
     */
    public void toggleAMPM() {
        if (m_btnAM != null && m_btnPM != null) {
            if (m_btnAM.isSelected()) {
                m_btnPM.performClick();
            } else {
                m_btnAM.performClick();
            }
        }
    }

    /*
    Set the disabled status of clock dial according to AM
     */
    public void setAmClockDialStatus(boolean[] amClockDialStatus) {
        // Kept by reference, and pushed to the hour dial while AM is selected.
        this.amClockDialStatus = amClockDialStatus;
        // Uses isAM, which checks the AM button's own flag and selection, while the PM setter
        // below checks only whether the PM button is selected.
        if (m_hourDialView != null && isAM()) {
            m_hourDialView.setDialStatus(amClockDialStatus);
        }
        invalidate();
    }

    /*
    Set the disabled status of clock dial according to PM
     */
    public void setPmClockDialStatus(boolean[] pmClockDialStatus) {
        this.pmClockDialStatus = pmClockDialStatus;
        if (m_hourDialView != null && m_btnPM != null && m_btnPM.isSelected()) {
            m_hourDialView.setDialStatus(pmClockDialStatus);
        }
        invalidate();
    }

    public AmPmView getBtnAM() {
        return m_btnAM;
    }

    public AmPmView getBtnPM() {
        return m_btnPM;
    }

    /**
     * Only redraws the existing children; it neither rebuilds them nor changes any selection.
     */
    public void requestRegenerateView() {
        if (m_hourDialView != null) {
            m_hourDialView.invalidate();
        }

        if (m_minuteDialView != null) {
            m_minuteDialView.invalidate();
        }

        if (m_handleView != null) {
            m_handleView.invalidate();
        }
    }
}
