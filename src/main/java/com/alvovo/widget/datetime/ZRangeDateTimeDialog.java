/*
 * Lets the user pick a start date and time and, in dual mode, an end date and time, in a dialog
 * that switches between a calendar pane and a clock pane. onCreateView inflates the layout, binds
 * the views, sets up the toolbar and builds the listeners. Only when a calendar model exists does
 * it also initialize the calendar and time widget, attach the listeners and populate the data. All
 * selections live in m_calendarModel, which also records whether the start (primary) tab or the
 * end tab is current, and each listener reads that tab flag. Many listeners drive each other by
 * calling performClick on tab containers and anchors, so one tap can run several handlers
 * synchronously. Saving passes the chosen timestamps to calendarCallback in a Bundle.
 */
package com.alvovo.widget.datetime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.datetime.calendar.DateView;
import com.alvovo.widget.datetime.time.ClockView;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Range DateTime Dialog is used when there is requirement to show two date/time dialogs at a time
 * It also shows in Dailog format.
 */

public class ZRangeDateTimeDialog extends ZDateTimeDialogFragment
{
    /**
     * One shared handler for both the date and time anchor buttons; it tells them apart by view id
     * and sets isDateViewShown before switching panes.
     */
    private View.OnClickListener viewSwitcherListener;
    /**
     * Only one of calendarContainer and timeContainer is left visible after a switch; the show
     * methods set each to the opposite state.
     */
    private View calendarContainer;
    private View timeContainer;
    private Button timeViewAnchor;
    private Button dateViewAnchor;
    /**
     * True while the calendar pane is the intended view. The tab listeners read it to decide
     * whether a tab tap must first switch panes by clicking an anchor. It stays false until an
     * anchor is clicked.
     */
    private boolean isDateViewShown;
    private View timesTabsContainer;
    /**
     * Prompts shown in place of the end date and end time while no end timestamp is selected;
     * hideEndDateView shows them and showEndDateView hides them.
     */
    private TextView tvSelectEndTimeInfo;
    private TextView tvSelectEndDateInfo;


    /**
     * Initialization of All the views present in the Calendar view
     */
    private void initializeViewElements() {
        //All Views which comes under AppBar/ToolBar
        toolbar = (Toolbar)dateTimeDialogView.findViewById(R.id.toolbar);
        //All Selected Dates Views
        dateTabsContainer = (LinearLayout)dateTimeDialogView.findViewById(R.id.selectedDatesContainer);
        // Both date captions are looked up inside dateTabsContainer, so that container must be
        // bound on the line above first.
        tvStartDateCaption = (TextView)dateTabsContainer.findViewById(R.id.tvStartDateCaption);
        tvEndDateCaption = (TextView)dateTabsContainer.findViewById(R.id.tvEndDateCaption);
        startDateContainer = (LinearLayout)dateTabsContainer.findViewById(R.id.startDateContainer);
        // Each date text is searched within its own tab container, so the container lookup has to
        // come before it.
        tvStartDate = (TextView)startDateContainer.findViewById(R.id.tvStartDate);
        endDateContainer = (LinearLayout)dateTabsContainer.findViewById(R.id.endDateContainer);
        tvEndDate = (TextView)endDateContainer.findViewById(R.id.tvEndDate);
        // The end-date prompt and remove button are searched across the whole dialog view, not
        // inside the tab row.
        tvSelectEndDateInfo = (TextView)dateTimeDialogView.findViewById(R.id.tvSelectEndDateInfo);
        ibtnRemoveEndDate = (ImageView)dateTimeDialogView.findViewById(R.id.ibtnRemoveEndDate);

        //All Views of Calendar Container
        calendarContainer = dateTimeDialogView.findViewById(R.id.calendarContainer);
        // calendarLayout is bound here for use by the base class, where initCalendar builds the
        // month views.
        calendarLayout = (ViewGroup)dateTimeDialogView.findViewById(R.id.calendarLayout);
        //Time View Anchor which is placed below the calendar
        timeViewAnchor = (Button)calendarContainer.findViewById(R.id.timeViewAnchor);

        //All Views of Time Container
        timeContainer = dateTimeDialogView.findViewById(R.id.timeContainer);
        // timeLayout is likewise handed to the base class time widget setup that runs later in
        // onCreateView.
        timeLayout = (ViewGroup)dateTimeDialogView.findViewById(R.id.timeLayout);
        //Date View Anchor which is placed below the Time Picker
        dateViewAnchor = (Button)timeContainer.findViewById(R.id.dateViewAnchor);

        //All Selected Times containers
        timesTabsContainer = dateTimeDialogView.findViewById(R.id.selectedTimesContainer);
        // The HH, MM and AM/PM texts sit inside startClockContainer, which itself sits inside
        // startTimeContainer, so these lookups must run from the outside in.
        startTimeContainer = (LinearLayout)timesTabsContainer.findViewById(R.id.startTimeContainer);
        tvStartTimeCaption = (TextView)timesTabsContainer.findViewById(R.id.tvStartTimeCaption);
        tvStartTime = (TextView)startTimeContainer.findViewById(R.id.tvStartTime);
        startClockContainer = (LinearLayout)startTimeContainer.findViewById(R.id.startClockContainer);
        tvStartHH = (TextView)startClockContainer.findViewById(R.id.tvStartHH);
        tvStartMM = (TextView)startClockContainer.findViewById(R.id.tvStartMM);
        tvStartAMPM = (TextView)startClockContainer.findViewById(R.id.tvStartAMPM);
        endTimeContainer = (LinearLayout)timesTabsContainer.findViewById(R.id.endTimeContainer);
        tvEndTimeCaption = (TextView) timesTabsContainer.findViewById(R.id.tvEndTimeCaption);
        tvEndTime = (TextView)endTimeContainer.findViewById(R.id.tvEndTime);
        tvSelectEndTimeInfo = (TextView)dateTimeDialogView.findViewById(R.id.tvSelectEndTimeInfo);
        // The end clock fields mirror the start ones. Their tab can be hidden in single-calendar
        // mode, but the views are still bound here.
        endClockContainer = (LinearLayout)endTimeContainer.findViewById(R.id.endClockContainer);
        tvEndHH = (TextView)endClockContainer.findViewById(R.id.tvEndHH);
        tvEndMM = (TextView)endClockContainer.findViewById(R.id.tvEndMM);
        tvEndAMPM = (TextView)endClockContainer.findViewById(R.id.tvEndAMPM);
        tvEndDateOptionalMessage = (TextView)dateTimeDialogView.findViewById(R.id.tvEndTimeSubText);

        //Initialize Time Widget Views
        initTimeWidgetViews();
    }

    /**
     * Method is used to show current selected time stamp with time widget view
     */
    private void updateClockView() {
        // The timestamp shown on the clock follows whichever tab the model marks as current, start
        // or end.
        TimeStamp timeStamp;
        if(m_calendarModel.isPrimaryTabSelected())
            timeStamp = m_calendarModel.getSelectedStartTimeStamp();
        else
            timeStamp = m_calendarModel.getSelectedEndTimeStamp();

        // The text label and the HH:MM container of the current tab swap visibility below,
        // depending on whether a clock time or a named time type is selected.
        View tvTime = m_calendarModel.isPrimaryTabSelected() ? tvStartTime : tvEndTime;
        View clockContainer = m_calendarModel.isPrimaryTabSelected() ? startClockContainer : endClockContainer;

        // The end time tab is visible only in dual mode, and it is re-applied on every call
        // because earlier steps may have changed it.
        if(m_calendarModel.isDualCalendar())
            endTimeContainer.setVisibility(View.VISIBLE);
        else
            endTimeContainer.setVisibility(View.GONE);

        // With no timestamp on the current tab (for example an end tab that was never set), the
        // buttons and dial are left as they were.
        if(timeStamp != null) {
            // Each time-type button stays visible only if the model enables that type for this
            // particular timestamp. The check can therefore differ between the start and the end.
            btnAnyTime.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.ANYTIME, timeStamp) ? View.VISIBLE : View.GONE);
            btnTimeMorning.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.MORNING, timeStamp) ? View.VISIBLE : View.GONE);
            btnTimeAfternoon.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.AFTERNOON, timeStamp) ? View.VISIBLE : View.GONE);
            btnTimeEvening.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.EVENING, timeStamp) ? View.VISIBLE : View.GONE);
            btnTimeNight.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.NIGHT, timeStamp) ? View.VISIBLE : View.GONE);
            btnClockTime.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.CLOCK, timeStamp) ? View.VISIBLE : View.GONE);

            // Dial restrictions are built only when hours are shown. Each array has twelve slots,
            // one per dial position, and true means the position can be selected.
            if(m_calendarModel.isShowHours()) {
                Calendar currentCal = Calendar.getInstance();
                boolean[] amClockDialStatus = new boolean[12];
                boolean[] pmClockDialStatus = new boolean[12];

                Arrays.fill(amClockDialStatus, true);
                Arrays.fill(pmClockDialStatus, true);

                // The difference is measured in whole calendar days between the selected date and
                // now. Only an exact 0 (today) adds restrictions; any past or future day falls to
                // the else branch with every slot enabled.
                long differenceInDays = DateUtility.getDifferenceInDates(timeStamp.getDateTime(), currentCal, Calendar.DATE);
                // If current selected date is same as today's date then add some restriction on time picker
                //e.g: current time is 15:30 then time picker must be disabled from 1 onwards. i.e. from 1am to 2:30pm should be disabled in clock widget
                if (differenceInDays == 0) {
                    int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
                    // Trace at 15:00: every AM slot is disabled and PM slots 0 to 2 are disabled,
                    // since the upper bound 3 is exclusive. At exactly 12 this branch is skipped
                    // and the next one disables AM slots 0 to 10.
                    if (currentHour > 12) {
                        Arrays.fill(amClockDialStatus, false);
                        //Disable the PM hours which have already passed
                        Arrays.fill(pmClockDialStatus, 0, (currentHour - 12), false);
                        //automatically click pm button to show the header
                        /*AM Button should be removed from the layout*/
                        if(m_clockView.getBtnAM() != null) {
                            // With all AM slots disabled, the AM button is hidden and PM is
                            // clicked so the dial and header switch to the PM half.
                            m_clockView.getBtnAM().setVisibility(View.GONE);
                            m_clockView.getBtnPM().performClick();
                        }
                    } else if (currentHour > 0)
                        Arrays.fill(amClockDialStatus, 0, (currentHour -1), false);
                } else {
                    // On any other day the AM button hidden by an earlier same-day pass is
                    // restored, but only while the clock view itself is visible.
                    if(m_clockView.getBtnAM() != null && m_clockView.getVisibility() == View.VISIBLE)
                        m_clockView.getBtnAM().setVisibility(View.VISIBLE);
                }
                // The arrays are replaced in full on every call, so restrictions from a previous
                // date or tab do not carry over.
                m_clockView.setAmClockDialStatus(amClockDialStatus);
                m_clockView.setPmClockDialStatus(pmClockDialStatus);
            }
            //According to the selected time type the time view must be opened with respect to that view
            if(timeStamp.getTimeValueType() == TimeValueTypes.CLOCK) {
                // Clicking the clock-type button runs its own selection handling before the dial
                // is pointed at the hour view for this timestamp.
                btnClockTime.performClick();
                //0 selects the hours view of the clock
                m_clockView.setView(ClockView.ClockViewType.HOUR, timeStamp);
                clockContainer.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
            } else {
                // For named time types, the matching button is looked up and clicked when one
                // exists; a null result simply skips the click.
                Button button = getViewByTimeValueType(timeStamp.getTimeValueType());
                if(button != null)
                    button.performClick();
                m_clockView.setView(ClockView.ClockViewType.HOUR, timeStamp);
                clockContainer.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
            }
            // The dial is regenerated only after the view type and the enabled arrays have been
            // set, so it draws with the new restrictions.
            m_clockView.requestRegenerateView();
        }
    }

    /**
     * Initialize All Listeners Required
     */
    private void initializeListeners() {
        //Initialize Show Clock/Date View Listener
        viewSwitcherListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the pane switch starts, so the tab clicks fired from
                // inside the switch see the new state and do not click the anchor again.
                if(v.getId() == R.id.dateViewAnchor) {
                    isDateViewShown = true;
                    showCalendarView();
                } else if(v.getId() == R.id.timeViewAnchor) {
                    isDateViewShown = false;
                    showClockView();
                }
            }
        };

        //Initializes onClick Listener on DateTabs Selection
        m_calendarTabsSelectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If Current View is not calendar and isShowClock is true then on date/time tabs selection change also change the view to show calendar
                if(!isDateViewShown && ((v.getId() == R.id.endDateContainer) || (v.getId() == R.id.startDateContainer) ))
                    dateViewAnchor.performClick();
                // The end tab is handled only in dual mode. In single mode an end-container click
                // reaches only the adapter refresh below.
                if(v.getId() == R.id.endDateContainer && m_calendarModel.isDualCalendar()) { //End Calendar is Selected in Dual Tab Calendar
                    // On the first tap of the end tab there is no end timestamp yet, and
                    // showEndDateView creates a default one.
                    if(m_calendarModel.getSelectedEndTimeStamp() == null)//if no end date is selected yet then show the end date view
                        showEndDateView();
                    // false marks the end tab as current; onDateSelected and updateClockView read
                    // this flag to pick which timestamp to edit or show.
                    m_calendarModel.setCurrentSelectedTab(false);
                    startDateContainer.setBackgroundResource(R.drawable.calendar_tab_default);
                    endDateContainer.setBackgroundResource(R.drawable.calendar_tab_selected);
                    tvStartDate.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerTextApperance);
                    tvEndDate.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
                } else if(v.getId() == R.id.startDateContainer) {
                    m_calendarModel.setCurrentSelectedTab(true);
                    endDateContainer.setBackgroundResource(R.drawable.calendar_tab_default);
                    startDateContainer.setBackgroundResource(R.drawable.calendar_tab_selected);
                    tvStartDate.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
                    tvEndDate.setTextAppearance(Travolution.getCurrentBaseActivity(),R.style.DateTimePickerTextApperance);
                }
                // The month grid is refreshed after every tab change so the grid reflects the tab
                // that is now current.
                m_monthsAdapter.notifyDataSetChanged();
            }
        };

        //Initializes onClick Listener on TimeTabs Selection
        m_timeTabsSelectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.endTimeContainer) { //End Clock is Selected in Dual tab Clock
                    // Unlike the date tab, an end time tap always calls showEndDateView, which
                    // creates an end timestamp one day after the start if none exists.
                    showEndDateView();
                    m_calendarModel.setCurrentSelectedTab(false);
                    startTimeContainer.setBackgroundResource(R.drawable.calendar_tab_default);
                    endTimeContainer.setBackgroundResource(R.drawable.calendar_tab_selected);
                    tvStartTime.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerTextApperance);
                    tvEndTime.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
                } else if(v.getId() == R.id.startTimeContainer) { //Start Clock is Selected in Dual tab Clock
                    m_calendarModel.setCurrentSelectedTab(true);
                    endTimeContainer.setBackgroundResource(R.drawable.calendar_tab_default);
                    startTimeContainer.setBackgroundResource(R.drawable.calendar_tab_selected);
                    tvStartTime.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
                    tvEndTime.setTextAppearance(Travolution.getCurrentBaseActivity(),R.style.DateTimePickerTextApperance);
                }

                //If Current View is not Time then on time tabs selection change also change the view to show the time picker
                if(isDateViewShown && ((v.getId() == R.id.endTimeContainer) || (v.getId() == R.id.startTimeContainer)))
                    timeViewAnchor.performClick();

                // The clock is updated last, after the tab flag changes, so it reads the newly
                // current tab's timestamp.
                updateClockView();
            }
        };

        //It is onClickListener is Supposed to be set on Hours, Minutes and AM/PM Buttons in Time Views
        m_clockHHMMAMPMSelectionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a start field first makes the start tab current. That click runs the
                // time tab listener, and with it updateClockView, synchronously.
                if(v.getId() == R.id.tvStartHH || v.getId() == R.id.tvStartMM || v.getId() == R.id.tvStartAMPM){
                    //If Current Start Time view is not rendered then make start time visible
                    if(!m_calendarModel.isPrimaryTabSelected() && startTimeContainer != null) {
                        startTimeContainer.performClick();
                    }

                    if(m_clockView == null) //Clock view is being set after initializing base views and views which are in base views are null
                        return;
                    if(!m_calendarModel.isShowClock()) //Clock isn't shown in this dialog
                        return;
                    if(!m_calendarModel.isTimeTypeEnabled(TimeValueTypes.CLOCK)) //If ClockTime isn't enabled for selection
                        return;
                    //0 selects the hours view and 1 the minutes view of the clock
                    if((v.getId() == R.id.tvStartHH || v.getId() == R.id.tvHH)) {
                        m_clockView.setView(ClockView.ClockViewType.HOUR, m_calendarModel.getSelectedStartTimeStamp());
                    } else if (v.getId() == R.id.tvStartMM || (v.getId() == R.id.tvMM && m_calendarModel.isShowMinutes()))
                        m_clockView.setView(ClockView.ClockViewType.MINUTES, m_calendarModel.getSelectedStartTimeStamp());
                    else if(v.getId() == R.id.tvStartAMPM)
                        m_clockView.toggleAMPM();
                } else if(v.getId() == R.id.tvEndHH || v.getId() == R.id.tvEndMM || v.getId() == R.id.tvEndAMPM){
                    //If the start time tab is selected then switch to the end time tab
                    if(m_calendarModel.isPrimaryTabSelected() && endTimeContainer != null) {
                        // The end tab click runs showEndDateView and updateClockView before the
                        // dial is pointed at the end timestamp.
                        endTimeContainer.performClick();
                    }

                    if(v.getId() == R.id.tvEndHH)
                        m_clockView.setView(ClockView.ClockViewType.HOUR, m_calendarModel.getSelectedEndTimeStamp());
                    else if (v.getId() == R.id.tvEndMM && m_calendarModel.isShowMinutes())
                        m_clockView.setView(ClockView.ClockViewType.MINUTES, m_calendarModel.getSelectedEndTimeStamp());
                    else if(v.getId() == R.id.tvEndAMPM)
                        m_clockView.toggleAMPM();
                }
            }
        };

        //It is onClickListener is Supposed to be set on Calendar Month Layout Dates, It will decide when is the valid date for selection
        onDateSelectedListener = new DateView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateView dv) {
                // The date comes from the tapped cell, and a date the model rejects as invalid is
                // ignored with no change.
                Calendar dt = dv.getDate();
                if(m_calendarModel.isValidDate(dt)) {
                    // Up to three months are redrawn: the edited timestamp's old month, the new
                    // month, and the month of the other timestamp if it has to move. A value of -1
                    // leaves that slot unused.
                    int monthIndexesToNotify[] = new int[] {-1, -1, -1};
                    TimeStamp timeStamp;
                    if(m_calendarModel.isPrimaryTabSelected())
                        timeStamp = m_calendarModel.getSelectedStartTimeStamp();
                    else
                        timeStamp = m_calendarModel.getSelectedEndTimeStamp();

                    // The old month index is read before setDateTime below changes the timestamp
                    // in place.
                    if(timeStamp != null && timeStamp.getDateTime() != null)
                        monthIndexesToNotify[0] = m_calendarModel.getMonthIndex(timeStamp.getDateTime());
                    monthIndexesToNotify[1] = m_calendarModel.getMonthIndex(dt);

                    // The timestamp object is held by the model, so setting its date here updates
                    // the model's selection directly.
                    timeStamp.setDateTime(dt);
                    if(m_calendarModel.isPrimaryTabSelected()) {
                        // If the new start falls after the end, the end is pushed past it by the
                        // model's minimum gap. Example: start set to the 10th with a gap of 2
                        // moves the end to the 12th; with a gap of 0 the end takes the same
                        // instant as the start.
                        if(m_calendarModel.getSelectedEndTimeStamp() != null && timeStamp.getTimeStampInMillis() > m_calendarModel.getSelectedEndTimeStamp().getTimeStampInMillis()) {
                            Calendar endDateCal = Calendar.getInstance();
                            endDateCal.setTime(dt.getTime());
                            if(m_calendarModel.getMinDualCalendarDateGap() > 0)
                                endDateCal.add(Calendar.DATE, m_calendarModel.getMinDualCalendarDateGap());
                            // The end's month is recorded before its date is overwritten, so that
                            // month is redrawn as well.
                            monthIndexesToNotify[2] = m_calendarModel.getMonthIndex(m_calendarModel.getSelectedEndTimeStamp().getDateTime());
                            m_calendarModel.getSelectedEndTimeStamp().setDateTime(endDateCal);
                        }
                    } else {
                        // If the new end falls before the start, the start is moved to the same
                        // date, with no gap added.
                        if(timeStamp.getTimeStampInMillis() < m_calendarModel.getSelectedStartTimeStamp().getTimeStampInMillis()) {
                            monthIndexesToNotify[2] = m_calendarModel.getMonthIndex(m_calendarModel.getSelectedStartTimeStamp().getDateTime());
                            m_calendarModel.getSelectedStartTimeStamp().setDateTime(dt);
                        }
                    }
                    Log.i("Selected Month Index", monthIndexesToNotify[0]+" "+monthIndexesToNotify[1]+" "+monthIndexesToNotify[2]);
                    // The listed months are marked first, and then the whole adapter is refreshed.
                    m_monthsAdapter.notifyMonths(monthIndexesToNotify);
                    m_monthsAdapter.notifyDataSetChanged();

                    tvStartDate.setText(m_calendarModel.getSelectedStartDateDisplayString());
                    tvEndDate.setText(m_calendarModel.getSelectedEndDateDisplayString());
                    // Auto-switching moves to the other tab, but only once an end date exists. A
                    // single-calendar dialog with no end timestamp never switches.
                    if(m_calendarModel.isAutoSwitchTabsOnSelection() && m_calendarModel.getSelectedEndTimeStamp() != null) {
                        if(m_calendarModel.isPrimaryTabSelected())
                           endDateContainer.performClick();
                        else
                            startDateContainer.performClick();
                    }
                }
            }
        };
    }

    /**
     * show Calendar View
     */
    private void showCalendarView() {
        // The transition comes from a resource and runs as the view enters dateScene, which is set
        // up outside this method.
        Transition transition = TransitionInflater.from(getActivity()).inflateTransition(R.transition.slide_and_changebounds);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // The tab rows swap at the start of the transition, while the containers below
                // swap only when it ends.
                dateTabsContainer.setVisibility(View.VISIBLE);
                timesTabsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                calendarContainer.setVisibility(View.VISIBLE);
                timeContainer.setVisibility(View.GONE);
                // Re-clicking the current date tab reapplies its tab styling and refreshes the
                // month grid once the calendar is visible.
                if(m_calendarModel.isPrimaryTabSelected())
                    startDateContainer.performClick();
                else
                    endDateContainer.performClick();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        TransitionManager.go(dateScene,transition);
    }

    /**
     * Show Clock View
     */
    private void showClockView() {
        // The time pane slides up from three quarters of its height below its final place.
        // Example: a 400 px container starts 300 px lower. A container that has never been laid
        // out reports a height of 0, so it does not move.
        TranslateAnimation animateTimeContainer = new TranslateAnimation(0,0,timeContainer.getHeight()*0.75f,0);
        animateTimeContainer.setDuration(500);
        // The final position is kept after the slide ends, until clearAnimation in onAnimationEnd
        // removes the animation.
        animateTimeContainer.setFillAfter(true);
        animateTimeContainer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dateTabsContainer.setVisibility(View.GONE);
                timesTabsContainer.setVisibility(View.VISIBLE);
                // Clicking the start time tab selects it and refreshes the clock. isDateViewShown
                // is already false, so that listener does not click timeViewAnchor again.
                startTimeContainer.performClick();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the visibility changes so the container is shown
                // at its laid-out position.
                timeContainer.clearAnimation();
                timeContainer.setVisibility(View.VISIBLE);
                calendarContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        timeContainer.requestLayout();
        timeContainer.startAnimation(animateTimeContainer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout is inflated without attaching, as the fragment returns it for the framework
        // to add.
        dateTimeDialogView = inflater.inflate(R.layout.dialog_range_date_time_layout, container, false);
        // The order matters: views are bound before the toolbar and listeners use them, and
        // listeners exist before setListenersOnViews attaches them. populateData runs last because
        // it clicks anchors and tabs.
        initializeViewElements();
        initializeToolBar();
        initializeListeners();
        // Without a model only the bare layout, toolbar and listener objects are set up, and no
        // data is shown.
        if(m_calendarModel != null) {
            initCalendar();
            initTimeWidget();
            setListenersOnViews();
            populateData();
        }
        return dateTimeDialogView;
    }

    /**
     * Method to set the listeners on all the views
     */
    private void setListenersOnViews() {
        if(m_calendarModel != null) {
            dateViewAnchor.setOnClickListener(viewSwitcherListener);
            timeViewAnchor.setOnClickListener(viewSwitcherListener);

            // The anchors are visible only when the model shows the clock and the
            // R.bool.isShowSetTimeOnSearchPage resource is true. Otherwise the user cannot switch
            // panes.
            if(m_calendarModel.isShowClock() && ResourceUtility.getBool(R.bool.isShowSetTimeOnSearchPage)) {
                dateViewAnchor.setVisibility(View.VISIBLE);
                timeViewAnchor.setVisibility(View.VISIBLE);
            } else {
                dateViewAnchor.setVisibility(View.GONE);
                timeViewAnchor.setVisibility(View.GONE);
            }

            // The start date tab always gets the listener, and the end date tab only in dual mode.
            startDateContainer.setOnClickListener(m_calendarTabsSelectionListener);
            if(m_calendarModel.isDualCalendar()) {
                startDateContainer.setVisibility(View.VISIBLE);
                endDateContainer.setVisibility(View.VISIBLE);
                endDateContainer.setOnClickListener(m_calendarTabsSelectionListener);
            } else {
                endDateContainer.setVisibility(View.GONE);
            }
            if(m_calendarModel.isShowClock()) {
                startTimeContainer.setOnClickListener(m_timeTabsSelectionListener);
                startTimeContainer.setVisibility(View.VISIBLE);
                // Both HH:MM containers start hidden. updateClockView shows the current one only
                // when a clock time is selected.
                startClockContainer.setVisibility(View.GONE);
                endTimeContainer.setVisibility(View.GONE);

                tvStartHH.setOnClickListener(m_clockHHMMAMPMSelectionListener);
                // Without minutes enabled, the minute fields get no listener, so tapping them does
                // nothing.
                if(m_calendarModel.isShowMinutes())
                    tvStartMM.setOnClickListener(m_clockHHMMAMPMSelectionListener);
                tvStartAMPM.setOnClickListener(m_clockHHMMAMPMSelectionListener);

                if(m_calendarModel.isDualCalendar()) {
                    endTimeContainer.setVisibility(View.VISIBLE);
                    endClockContainer.setVisibility(View.GONE);
                    endTimeContainer.setOnClickListener(m_timeTabsSelectionListener);

                    tvEndHH.setOnClickListener(m_clockHHMMAMPMSelectionListener);
                    if (m_calendarModel.isShowMinutes())
                        tvEndMM.setOnClickListener(m_clockHHMMAMPMSelectionListener);
                    tvEndAMPM.setOnClickListener(m_clockHHMMAMPMSelectionListener);
                }
            }
        }
    }

    /**
     * Method to update the View accoding to the respected data
     */
    private void populateData() {
        if(m_calendarModel != null) {
            setTitle(m_calendarModel.getTitle());
            tvStartDateCaption.setText(m_calendarModel.getStartCalendarTitle());
            tvStartDate.setText(m_calendarModel.getSelectedStartDateDisplayString());

            startDateContainer.setVisibility(View.VISIBLE);
            if(m_calendarModel.isDualCalendar()) {
                endDateContainer.setVisibility(View.VISIBLE);
                tvEndDateCaption.setText(m_calendarModel.getEndCalendarTitle());

                // The calendar pane is shown when an end date is required or already set.
                // Otherwise the end selection is cleared and its views are hidden.
                if(m_calendarModel.isEndDateMendatory() || m_calendarModel.getSelectedEndTimeStamp() != null)
                    showCalendarView();
                else if(m_calendarModel.getSelectedEndTimeStamp() == null)
                    hideEndDateView();
                tvEndDate.setText(m_calendarModel.getSelectedEndDateDisplayString());
                // A mandatory end date cannot be removed. Otherwise the remove button clears the
                // end and returns to the start tab.
                if(m_calendarModel.isEndDateMendatory())
                    ibtnRemoveEndDate.setVisibility(View.GONE);
                else
                    ibtnRemoveEndDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideEndDateView();
                            startDateContainer.performClick();
                        }
                    });
            }
            // The grid is refreshed after any end date changes above, so its drawing matches the
            // model.
            m_monthsAdapter.notifyDataSetChanged();

            if(m_calendarModel.isShowClock()) {
                startTimeContainer.setVisibility(View.VISIBLE);
                tvStartTimeCaption.setText(m_calendarModel.getStartTimeTitle());
                tvStartTime.setText(m_calendarModel.getSelectedStartTimeDisplayString());
                startClockContainer.setVisibility(View.GONE);
                // In dual mode the end time caption and text are filled even before the time pane
                // is opened.
                if(m_calendarModel.isDualCalendar()) {
                    endTimeContainer.setVisibility(View.VISIBLE);
                    tvEndTimeCaption.setText(m_calendarModel.getEndTimeTitle());
                    tvEndTime.setText(m_calendarModel.getSelectedEndTimeDisplayString());
                    endClockContainer.setVisibility(View.GONE);
                }
            } else {
                timesTabsContainer.setVisibility(View.GONE);
            }
        }
        // Whether or not a model is present, the dialog opens on the calendar. The time tabs and
        // time pane are hidden, and clicking dateViewAnchor sets isDateViewShown and runs
        // showCalendarView.
        timesTabsContainer.setVisibility(View.GONE);
        timeContainer.setVisibility(View.GONE);
        dateViewAnchor.performClick();
    }

    /**
     * Hide Function Used to hide the end date view when the End date is removed
     * Is being triggered from the remove end date button click
     */
    public void hideEndDateView() {
        // The end time tab stays visible, but its texts and clock are hidden and the prompts are
        // shown in their place.
        tvEndDate.setVisibility(View.GONE);
        tvEndTime.setVisibility(View.GONE);
        endClockContainer.setVisibility(View.GONE);
        tvSelectEndDateInfo.setVisibility(View.VISIBLE);
        tvSelectEndTimeInfo.setVisibility(View.VISIBLE);
        // Clearing the end timestamp is what lets showEndDateView later create a fresh default
        // end.
        m_calendarModel.setSelectedEndTimeStamp(null);
        m_monthsAdapter.notifyDataSetChanged();
    }

    /**
     * Show Function Used to Show the end date view if it was hidden
     */
    public void showEndDateView() {
        tvEndDate.setVisibility(View.VISIBLE);
        tvEndTime.setVisibility(View.VISIBLE);
        // The end tab and its texts become visible again and the prompts are hidden.
        endTimeContainer.setVisibility(View.VISIBLE);
        tvSelectEndDateInfo.setVisibility(View.GONE);
        tvSelectEndTimeInfo.setVisibility(View.GONE);
        // The start timestamp is dereferenced here, so it must already be set. The default end is
        // requested from it with Calendar.DATE and 1.
        if(m_calendarModel.getSelectedEndTimeStamp() == null) {
            m_calendarModel.setSelectedEndTimeStamp(m_calendarModel.getSelectedStartTimeStamp().getNextTimeStamp(Calendar.DATE, 1));
        }
        // updateTimeView is given the end timestamp, whether it was just created or already
        // existed.
        updateTimeView(m_calendarModel.getSelectedEndTimeStamp());
        tvEndDate.setText(m_calendarModel.getSelectedEndDateDisplayString());
        m_monthsAdapter.notifyDataSetChanged();
    }

    /**
     * Method to initializing the ToolBar
     */
    private void initializeToolBar() {
        // A layout without a toolbar gets no close or save actions.
        if(toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing reports through the error callback with a null argument, and then
                    // the dialog is dismissed.
                    calendarCallback.executeOnError(null);
                    dismiss();
                }
            });

            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.inflateMenu(R.menu.datetime_widget_menu);
            // The date/time toggle menu item is hidden, since this dialog switches panes with its
            // own anchor buttons.
            toolbar.getMenu().findItem(R.id.dateTimeToggle).setVisible(false);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.saveDateTime) {
                        // The start timestamp is always saved when present. The end timestamp is
                        // added only in dual mode and only when set, so a receiver may find either
                        // key missing.
                        Bundle bundle = new Bundle();
                        if(m_calendarModel.getSelectedStartTimeStamp() != null)
                            bundle.putParcelable("StartDateTimeStamp", m_calendarModel.getSelectedStartTimeStamp());
                        if(m_calendarModel.isDualCalendar() && m_calendarModel.getSelectedEndTimeStamp() != null)
                            bundle.putParcelable("EndDateTimeStamp", m_calendarModel.getSelectedEndTimeStamp());
                        calendarCallback.executeOnSuccess(bundle);
                        dismiss();
                    }
                    // false is returned for every item, including save.
                    return false;
                }
            });
        }
    }
}
