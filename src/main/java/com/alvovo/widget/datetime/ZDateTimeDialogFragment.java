/*
 * Builds the shared part of a date and time picker dialog: a scrolling list of months backed by a
 * DateTimeModel, and a time panel where the user picks a period of the day or an exact clock time.
 * newInstance picks the range or single-date subclass from the model and gives it the model and
 * result callback before the fragment is shown. The model's primary-tab flag decides whether each
 * time edit and display goes to the start or the end timestamp. The layouts and text views these
 * methods read must already be assigned, and initTimeWidgetViews must run before initTimeWidget. A
 * receiver registered in onCreate refreshes the months adapter when fare data arrives, and
 * onDismiss unregisters it and clears the static fare data.
 */
package com.alvovo.widget.datetime;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.transition.Scene;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.result.GetFareCalendarResponse;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.font.TypefaceSpan;
import com.alvovo.widget.datetime.calendar.DateView;
import com.alvovo.widget.datetime.calendar.MessageDialogCallback;
import com.alvovo.widget.datetime.calendar.MonthsAdapter;
import com.alvovo.widget.datetime.time.AmPmView;
import com.alvovo.widget.datetime.time.ClockView;
import com.alvovo.widget.datetime.time.TimeValueTypes;
import com.alvovo.widget.dialog.BaseDialogFragment;

public class ZDateTimeDialogFragment extends BaseDialogFragment {

    private static final String TAG = ZDateTimeDialogFragment.class.getName();
    public static final String START_DATE_TS = "StartDateTimeStamp";
    public static final String END_DATE_TS = "EndDateTimeStamp";

    protected boolean isPrimaryTabSelected;

    protected Scene dateScene;
    protected Scene clockScene;
    protected ViewGroup calendarLayout;
    protected ViewGroup timeLayout;
    protected DateTimeModel m_calendarModel;

    protected DateView.OnDateSelectedListener onDateSelectedListener;
    protected MonthsAdapter m_monthsAdapter;
    protected ClockView m_clockView;
    protected ClockView.OnTimeSelectedListener m_onTimeSelectedListener;
    private AmPmView btnAm;
    private AmPmView btnPm;

    protected CheckBox btnAnyTime;
    protected CheckBox btnTimeMorning;
    protected CheckBox btnTimeAfternoon;
    protected CheckBox btnTimeEvening;
    protected CheckBox btnTimeNight;
    protected CheckBox btnClockTime;

    protected AnimatorSet mSetLeftIn;
    protected AnimatorSet mSetRightOut;

    protected View.OnClickListener timeTypeClickListener;
    protected MessageDialogCallback<Bundle> calendarCallback;

    private BroadcastReceiver fareCalendarResponseBroadcastReceiver;
    private Context mContext;

    /**
     * Chooses ZRangeDateTimeDialog when the model is dual-calendar, otherwise
     * ZSingleDateTimeDialog. It assigns the model and callback straight to fields rather than
     * through an arguments Bundle, so both exist only on this instance.
     */
    public static ZDateTimeDialogFragment newInstance(DateTimeModel model, MessageDialogCallback<Bundle> callback) {
        ZDateTimeDialogFragment dialogFragment;
        if (model.isDualCalendar()) {
            dialogFragment = new ZRangeDateTimeDialog();
        } else {
            dialogFragment = new ZSingleDateTimeDialog();
        }
        dialogFragment.m_calendarModel = model;
        dialogFragment.calendarCallback = callback;

        return dialogFragment;
    }

    protected Toolbar toolbar;
    protected TextView tvStartDate;
    protected TextView tvEndDate;
    protected TextView tvStartDateCaption;
    protected TextView tvEndDateCaption;
    protected TextView tvEndDateOptionalMessage;
    protected LinearLayout dateTabsContainer;

    protected TextView tvStartTime;
    protected TextView tvEndTime;
    protected TextView tvStartTimeCaption;
    protected TextView tvEndTimeCaption;

    protected LinearLayout startDateContainer;
    protected LinearLayout startTimeContainer;
    protected ImageView ibtnRemoveEndDate;
    protected LinearLayout endDateContainer;
    protected LinearLayout endTimeContainer;


    protected LinearLayout startClockContainer;
    protected LinearLayout endClockContainer;

    protected TextView tvStartHH;
    protected TextView tvEndHH;
    protected TextView tvStartMM;
    protected TextView tvEndMM;
    protected TextView tvStartAMPM;
    protected TextView tvEndAMPM;

    protected ToggleButton calTimeViewSwitcher;

    protected View.OnClickListener m_calendarTabsSelectionListener;
    protected View.OnClickListener m_timeTabsSelectionListener;
    protected View.OnClickListener m_clockHHMMAMPMSelectionListener;

    protected View dateTimeDialogView;

    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Returns no view at this level.
        return null;
    }

    @Nullable
    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before registerBroadcastReceiver runs because that method registers
        // through mContext.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getContext();
        registerBroadcastReceiver();
    }

    @Override
    public void initializeDataElements() {
        loadAnimations();
    }

    @Override
    public void restoreFragmentState(Bundle bundle) {
    }

    private void loadAnimations() {
        // Both animator sets are inflated against the current base activity, so one must exist
        // when initializeDataElements is called.
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(Travolution.getCurrentBaseActivity(), R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(Travolution.getCurrentBaseActivity(), R.animator.in_animation);
    }

    public void setTitle(CharSequence title) {
        // A null title leaves the toolbar title unchanged. The span covers the whole title, from
        // index 0 to title.length().
        if (title != null) {
            SpannableString spannableTextString = new SpannableString(title);
            spannableTextString.setSpan(new TypefaceSpan(Travolution.getCurrentBaseActivity(), ResourceUtility.getString(R.string.monospaceFont)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The span is built even without a toolbar, but it is applied only when one is bound.
            if (toolbar != null) {
                toolbar.setTitle(spannableTextString);
            }
        }
    }


    private void populateHeader() {

        // Collects the seven header cells in display order so the loop below can fill them by
        // index.
        TextView tvWeekDayHeaderArray[] = new TextView[]{
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader0),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader1),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader2),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader3),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader4),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader5),
                (TextView) calendarLayout.findViewById(R.id.tvWeekDayHeader6)
        };

        String[] weekDayNames = ResourceUtility.getStringArray(R.array.week_day_names);

        // The offset sets which entry of week_day_names fills the first column. Example: with a
        // Sunday start, index runs 1..7 and cell i shows weekDayNames[i]. Otherwise index runs
        // 2..8, so cell i shows weekDayNames[(i+1)%7], and the last cell wraps to weekDayNames[0].
        int startDayAsIndex = m_calendarModel.isStartWeekFromSunday() ? 1 : 2;

        for (int iCtr = 0; iCtr < 7; iCtr++, startDayAsIndex++) {
            // The modulo keeps the index within 0..6, so the array needs at least seven entries.
            tvWeekDayHeaderArray[iCtr].setText(weekDayNames[(startDayAsIndex - 1) % 7]);
        }
    }


    protected void initCalendar() {

        // Builds the date scene over calendarLayout, so calendarLayout must be assigned before
        // this method runs.
        dateScene = new Scene(calendarLayout);
        LinearLayout eventInfoContainer = (LinearLayout) calendarLayout.findViewById(R.id.eventInfoContainer);
        eventInfoContainer.setVisibility(View.GONE);

        populateHeader();

        RecyclerView calRecyclerView = (RecyclerView) calendarLayout.findViewById(R.id.rvMonths);

        // The adapter receives onDateSelectedListener as it is at this moment, so the listener
        // must be set before initCalendar is called.
        m_monthsAdapter = new MonthsAdapter(activityContext, m_calendarModel, onDateSelectedListener, null);

        // A span count of 1 lays the months out as a single column.
        calRecyclerView.setLayoutManager(new GridLayoutManager(activityContext, 1));

        // Removing the item animator makes a full notifyDataSetChanged, such as the one from the
        // fare receiver, redraw the months without change animations.
        calRecyclerView.setItemAnimator(null);
        calRecyclerView.setAdapter(m_monthsAdapter);

        if (tvEndDateOptionalMessage != null) {
            // The optional end-date message is shown only when the model supplies a non-empty
            // string for it.
            if (m_calendarModel == null || !StringUtility.isNonEmpty(m_calendarModel.getEndDateOptionalString())) {
                tvEndDateOptionalMessage.setVisibility(View.GONE);
            } else {
                tvEndDateOptionalMessage.setVisibility(View.VISIBLE);
                tvEndDateOptionalMessage.setText(m_calendarModel.getEndDateOptionalString());
            }
        }
    }

    protected void initTimeWidgetViews() {
        // Binds the period checkboxes, clock and AM/PM views from timeLayout. initTimeWidget uses
        // every one of them, so this must run first.
        btnAnyTime = (CheckBox) timeLayout.findViewById(R.id.btnAnyTime);
        btnTimeMorning = (CheckBox) timeLayout.findViewById(R.id.btnTimeMorning);
        btnTimeAfternoon = (CheckBox) timeLayout.findViewById(R.id.btnTimeAfternoon);
        btnTimeEvening = (CheckBox) timeLayout.findViewById(R.id.btnTimeEvening);
        btnTimeNight = (CheckBox) timeLayout.findViewById(R.id.btnTimeNight);
        btnClockTime = (CheckBox) timeLayout.findViewById(R.id.btnClockTime);

        m_clockView = (ClockView) timeLayout.findViewById(R.id.clockView);
        clockScene = new Scene(timeLayout);

        btnAm = (AmPmView) timeLayout.findViewById(R.id.btnAM);
        btnPm = (AmPmView) timeLayout.findViewById(R.id.btnPM);
    }

    protected void initTimeWidget() {
        // When the model disables CLOCK, the clock face and both AM/PM buttons are hidden.
        if (!m_calendarModel.isTimeTypeEnabled(TimeValueTypes.CLOCK)) {
            m_clockView.setVisibility(View.GONE);
            btnAm.setVisibility(View.GONE);
            btnPm.setVisibility(View.GONE);
        }

        m_onTimeSelectedListener = new ClockView.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute, boolean isAM) {
                // Stores the picked time under CLOCK, then clicks the clock-time checkbox. That
                // click runs timeTypeClickListener, which sets the current timestamp to CLOCK and
                // refreshes the displayed time.
                Button timeTypeViewItem = getViewByTimeValueType(TimeValueTypes.CLOCK);
                m_calendarModel.setTime(TimeValueTypes.CLOCK, hour, minute, isAM);
                timeTypeViewItem.performClick();
            }
        };
        // The AM/PM views are looked up again here rather than taken from btnAm and btnPm; both
        // lookups return the same views from timeLayout.
        m_clockView.init(Travolution.getCurrentBaseActivity(), m_calendarModel, (AmPmView) timeLayout.findViewById(R.id.btnAM), (AmPmView) timeLayout.findViewById(R.id.btnPM), m_onTimeSelectedListener);

        timeTypeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimeStamp tsSelected;
                // Edits go to the start timestamp on the primary tab and to the end timestamp
                // otherwise. When that timestamp is null, the click changes nothing.
                if (m_calendarModel.isPrimaryTabSelected()) {
                    tsSelected = m_calendarModel.getSelectedStartTimeStamp();
                } else {
                    tsSelected = m_calendarModel.getSelectedEndTimeStamp();
                }

                if (tsSelected == null) {
                    return;
                }

                // Maps the clicked checkbox id to its time value type. An id not listed leaves the
                // type unchanged but still refreshes the view.
                if (view.getId() == R.id.btnAnyTime) {
                    tsSelected.setTimeValueType(TimeValueTypes.ANYTIME);
                } else if (view.getId() == R.id.btnTimeMorning) {
                    tsSelected.setTimeValueType(TimeValueTypes.MORNING);
                } else if (view.getId() == R.id.btnTimeAfternoon) {
                    tsSelected.setTimeValueType(TimeValueTypes.AFTERNOON);
                } else if (view.getId() == R.id.btnTimeEvening) {
                    tsSelected.setTimeValueType(TimeValueTypes.EVENING);
                } else if (view.getId() == R.id.btnTimeNight) {
                    tsSelected.setTimeValueType(TimeValueTypes.NIGHT);
                } else if (view.getId() == R.id.btnClockTime) {
                    tsSelected.setTimeValueType(TimeValueTypes.CLOCK);
                }
                updateTimeView(tsSelected);
            }
        };

        btnAnyTime.setOnClickListener(timeTypeClickListener);
        btnTimeMorning.setOnClickListener(timeTypeClickListener);
        btnTimeAfternoon.setOnClickListener(timeTypeClickListener);
        btnTimeEvening.setOnClickListener(timeTypeClickListener);
        btnTimeNight.setOnClickListener(timeTypeClickListener);
        btnClockTime.setOnClickListener(timeTypeClickListener);

        // Clicks the button matching the start timestamp's current type, so the panel opens in a
        // consistent state. When that type is disabled and has no fallback, getViewByTimeValueType
        // returns null and no click happens.
        Button timeTypeViewItem = getViewByTimeValueType(m_calendarModel.getSelectedStartTimeStamp().getTimeValueType());

        if (timeTypeViewItem != null) {
            timeTypeViewItem.performClick();
        }
    }

    public void updateTimeView(TimeStamp tsSelected) {
        // For CLOCK, the text time view is swapped for the HH/MM/AM-PM container of the current
        // tab, which is filled from the model. Every other type shows the plain text view instead.
        if (tsSelected.getTimeValueType() == TimeValueTypes.CLOCK) {
            getCurrentTimeView().setVisibility(View.GONE);
            getCurrentTimeContainerView().setVisibility(View.VISIBLE);

            if (m_calendarModel.isPrimaryTabSelected()) {
                tvStartHH.setText(m_calendarModel.getHoursIn12HRS());
                tvStartMM.setText(m_calendarModel.getMinutes());
                tvStartAMPM.setText(m_calendarModel.getAMPM());
            } else {
                tvEndHH.setText(m_calendarModel.getHoursIn12HRS());
                tvEndMM.setText(m_calendarModel.getMinutes());
                tvEndAMPM.setText(m_calendarModel.getAMPM());
            }
        } else {
            getCurrentTimeView().setVisibility(View.VISIBLE);
            getCurrentTimeContainerView().setVisibility(View.GONE);
        }

        // Clicking a CheckBox toggles it before its listener runs, so a second click would uncheck
        // it. Clearing all six and then checking the one for the current type keeps exactly one
        // checked, like a radio group.
        clearTimeTypeValuesSelection();
        ((CheckBox) getViewByTimeValueType(tsSelected.getTimeValueType())).setChecked(true);
        getCurrentTimeView().setText(tsSelected.getTimeDisplayString());
    }

    private void clearTimeTypeValuesSelection() {
        btnAnyTime.setChecked(false);
        btnTimeMorning.setChecked(false);
        btnTimeAfternoon.setChecked(false);
        btnTimeEvening.setChecked(false);
        btnTimeNight.setChecked(false);
        btnClockTime.setChecked(false);
    }

    public LinearLayout getCurrentTimeContainerView() {
        // Each getCurrent method returns the start-side view on the primary tab and the end-side
        // view otherwise.
        return m_calendarModel.isPrimaryTabSelected() ? startClockContainer : endClockContainer;
    }

    public TextView getCurrentDateView() {
        return m_calendarModel.isPrimaryTabSelected() ? tvStartDate : tvEndDate;
    }

    public TextView getCurrentTimeView() {
        return m_calendarModel.isPrimaryTabSelected() ? tvStartTime : tvEndTime;
    }

    public Button getViewByTimeValueType(TimeValueTypes timeValueType) {

        // Fallback: when ANYTIME is requested but disabled while CLOCK is enabled, the clock-time
        // button stands in for it.
        if (timeValueType == TimeValueTypes.ANYTIME && !m_calendarModel.isTimeTypeEnabled(TimeValueTypes.ANYTIME) && m_calendarModel.isTimeTypeEnabled(TimeValueTypes.CLOCK)) {
            return btnClockTime;
        }

        Button viewItem = null;

        // Each listed type returns its button only when the model enables it, and null otherwise.
        // Any other enum value falls to btnAnyTime without an enablement check.
        switch (timeValueType) {
            case ANYTIME:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.ANYTIME) ? btnAnyTime : null;
                break;

            case MORNING:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.MORNING) ? btnTimeMorning : null;
                break;

            case AFTERNOON:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.AFTERNOON) ? btnTimeAfternoon : null;
                break;

            case EVENING:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.EVENING) ? btnTimeEvening : null;
                break;

            case NIGHT:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.NIGHT) ? btnTimeNight : null;
                break;

            case CLOCK:
                viewItem = m_calendarModel.isTimeTypeEnabled(TimeValueTypes.CLOCK) ? btnClockTime : null;
                break;

            default:
                viewItem = btnAnyTime;
                break;
        }

        return viewItem;
    }

    // Refreshes the month views once when fare calendar data arrives.
    private void registerBroadcastReceiver(){
        // After the first matching broadcast the receiver unregisters itself through the activity,
        // so later broadcasts cause no refresh.
        fareCalendarResponseBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                m_monthsAdapter.notifyDataSetChanged();
                if(getActivity()!=null) {
                    getActivity().unregisterReceiver(this);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with the action "notify_fare_calendar" reach this receiver.
        intentFilter.addAction("notify_fare_calendar");

        // Registration is skipped when the fragment has no context, and any failure to register is
        // only printed.
        if(getContext()!=null) {
            try {
                mContext.registerReceiver(fareCalendarResponseBroadcastReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the static fare data so that no later calendar uses fares from this dialog.
        GetFareCalendarResponse.segmentWiseFares=null;
        // The receiver may already have unregistered itself in onReceive, and Android throws
        // IllegalArgumentException when a receiver is not registered. The catch lets the dismissal
        // go on in that case.
        try{
            mContext.unregisterReceiver(fareCalendarResponseBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base dismissal runs last, after the fare data and receiver are cleared.
        super.onDismiss(dialog);
    }
}
