/*
 * Shows a dialog for picking one date and, if the model enables a clock, one time, using fields it
 * shares with ZDateTimeDialogFragment such as m_calendarModel, m_clockView, the toolbar and the
 * tab text views. onCreateView inflates the layout and binds the views, then installs the toolbar
 * handlers and a date listener before initCalendar and initTimeWidget build the pickers. A
 * ViewSwitcher flips between the two pages, and isPrimaryTabSelected records which tab is active.
 * Save hands the chosen timestamps to calendarCallback in a Bundle; close reports
 * executeOnError(null).
 */
package com.alvovo.widget.datetime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.widget.datetime.calendar.DateView;
import com.alvovo.widget.datetime.time.ClockView;
import com.alvovo.widget.datetime.time.TimeValueTypes;

import java.util.Calendar;

public class ZSingleDateTimeDialog extends ZDateTimeDialogFragment{
    /**
     * Groups the plain time text and the HH/MM/AM-PM views, and acts as the time tab: it gets the
     * selected or default tab background and is hidden when the model has no clock.
     */
    private LinearLayout timeContainer;
    /**
     * Each showNext call moves to the other page, so its shown child must stay paired with
     * isPrimaryTabSelected.
     */
    protected ViewSwitcher vsDateTime;

    public ZSingleDateTimeDialog(){
        // Starts on the date tab; the styling and page flip at the end of onCreateView rely on
        // this value.
        isPrimaryTabSelected = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        dateTimeDialogView = inflater.inflate(R.layout.dialog_single_date_time_layout, container, false);

        toolbar = (Toolbar)dateTimeDialogView.findViewById(R.id.toolbar);
        // The date, time and clock views below are looked up inside this container, so the layout
        // must place them in its subtree.
        dateTabsContainer = (LinearLayout)dateTimeDialogView.findViewById(R.id.selectedDateTimeContainer);
        tvStartDate = (TextView) dateTabsContainer.findViewById(R.id.tvDate);
        timeContainer = (LinearLayout)dateTabsContainer.findViewById(R.id.timeContainer);
        tvStartTime = (TextView) dateTabsContainer.findViewById(R.id.tvTime);
        startClockContainer = (LinearLayout)dateTabsContainer.findViewById(R.id.hhMMContainer);
        tvStartHH = (TextView)startClockContainer.findViewById(R.id.tvHH);
        tvStartMM = (TextView)startClockContainer.findViewById(R.id.tvMM);
        tvStartAMPM = (TextView)startClockContainer.findViewById(R.id.tvAMPM);
        vsDateTime = (ViewSwitcher)dateTimeDialogView.findViewById(R.id.vsDateTime);
        calendarLayout = (ViewGroup)dateTimeDialogView.findViewById(R.id.calendarLayout);
        timeLayout = (ViewGroup)dateTimeDialogView.findViewById(R.id.timeLayout);

        initTimeWidgetViews();
        // The toolbar handlers read m_calendarModel and calendarCallback only when tapped, so they
        // can be installed before the model-driven setup below.
        initializeToolBar();

        // Assigned before initCalendar is called, so it is already in place when the calendar is
        // built.
        onDateSelectedListener = new DateView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateView dateView) {
                Calendar date = dateView.getDate();
                // Rejected dates are ignored here, but DateView.onClick has already marked the
                // tapped cell SELECTED before calling this listener.
                if (m_calendarModel.isValidDate(date)){
                    //in single selection mode always set start date
                    int monthIndices[] = new int[2];
                    // Index 0 holds the month of the previous selection and index 1 the month of
                    // the new date; -1 marks a missing previous date.
                    monthIndices[0] = -1;
                    monthIndices[1] = -1;
                    TimeStamp preSelectedDate = m_calendarModel.getSelectedStartTimeStamp();
                    if (preSelectedDate != null && preSelectedDate.getDateTime() != null){
                        monthIndices[0] = m_calendarModel.getMonthIndex(preSelectedDate.getDateTime());
                    }
                    monthIndices[1] = m_calendarModel.getMonthIndex(date);

                    // Writes the date into the model's existing start timestamp, so the selection
                    // changes in place, then refreshes the month adapter and the date tab text.
                    preSelectedDate.setDateTime(date);
                    m_monthsAdapter.notifyDataSetChanged();
                    tvStartDate.setText(m_calendarModel.getSelectedStartDateDisplayString());
                }
            }
        };
        initCalendar();
        initTimeWidget();

        // Without a model all of this is skipped; the tab styling and page flip after the block
        // still run.
        if(m_calendarModel != null){
            setTitle(m_calendarModel.getStartCalendarTitle());
            tvStartDate.setText(m_calendarModel.getSelectedStartDateDisplayString());
            // Without a clock the time tab is hidden and no tab click listeners are attached.
            if(m_calendarModel.isShowClock()){
                // Created before the tab listener that forwards time taps to it, so it is set
                // whenever that listener runs.
                m_timeTabsSelectionListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the hour, minute and AM/PM views act here; a forwarded
                                // timeContainer tap returns at once.
                                if((v.getId() != R.id.tvHH && v.getId() != R.id.tvMM && v.getId() != R.id.tvAMPM))
                                    return;
                                // Clock actions run only when a ClockView exists and the model
                                // enables the CLOCK time type; otherwise the tap only switches
                                // tabs in the caller.
                                if(m_clockView != null && m_calendarModel.isShowClock() && m_calendarModel.isTimeTypeEnabled(TimeValueTypes.CLOCK)){
                                    if(v.getId() == R.id.tvHH){
                                        // 0: hour view
                                        m_clockView.setView(ClockView.ClockViewType.HOUR, m_calendarModel.getSelectedStartTimeStamp());
                                    }
                                    else if(v.getId() == R.id.tvMM){
                                        // 1: minute view
                                        m_clockView.setView(ClockView.ClockViewType.MINUTES, m_calendarModel.getSelectedStartTimeStamp());
                                    }
                                    else if (v.getId() == R.id.tvAMPM){
                                        m_clockView.toggleAMPM();
                                    }
                                }
                            }
                        };
                // A tap on the date tab selects the primary tab. Any time-related tap leaves
                // isDateTab false, which selects the time tab, and is also passed to the time
                // listener.
                m_calendarTabsSelectionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isDateTab = false;
                        if(v.getId() == R.id.tvDate) {
                            isDateTab = true;
                        }
                        else if(v.getId() == R.id.timeContainer) {
                            m_timeTabsSelectionListener.onClick(v);
                        }
                        else if(v.getId() == R.id.tvHH){
                            m_timeTabsSelectionListener.onClick(v);
                        }
                        else if(v.getId() == R.id.tvMM){
                            m_timeTabsSelectionListener.onClick(v);
                        }
                        else if(v.getId() == R.id.tvDate){
                            m_timeTabsSelectionListener.onClick(v);
                        }
                        else if(v.getId() == R.id.tvAMPM){
                            m_timeTabsSelectionListener.onClick(v);
                        }

                        // Flips the page only when the tapped tab differs from the current one.
                        // For example, tapping tvHH on the date tab sets the flag false and flips
                        // once, and tapping tvMM next flips nothing.
                        if(isDateTab != isPrimaryTabSelected){
                            isPrimaryTabSelected = isDateTab;
                            vsDateTime.showNext();
                        }
                        // Runs on every tap, even without a page change, which also refreshes the
                        // time-type buttons while the time tab is active.
                        updateSelectionTextView();
                    }
                };
                // Every tab view shares this one listener, which decides what to do by view id.
                tvStartDate.setOnClickListener(m_calendarTabsSelectionListener);

                timeContainer.setOnClickListener(m_calendarTabsSelectionListener);
                timeContainer.setOnClickListener(m_calendarTabsSelectionListener);
                tvStartHH.setOnClickListener(m_calendarTabsSelectionListener);
                tvStartMM.setOnClickListener(m_calendarTabsSelectionListener);
                tvStartAMPM.setOnClickListener(m_calendarTabsSelectionListener);

                // A CLOCK timestamp shows the HH/MM/AM-PM group and hides the plain text; any
                // other time type does the reverse.
                TimeStamp selectedTimeStamp = m_calendarModel.getSelectedStartTimeStamp();
                if(selectedTimeStamp.getTimeValueType() == TimeValueTypes.CLOCK){
                    startClockContainer.setVisibility(View.VISIBLE);
                    tvStartTime.setVisibility(View.GONE);
                    tvStartHH.setText(selectedTimeStamp.getHoursIn12HRSDisplayString());
                    tvStartMM.setText(selectedTimeStamp.getMinutesDisplayString());
                    // AM or PM is chosen from isAM(), so an afternoon time shows PM next to its
                    // 12-hour hour string.
                    tvStartAMPM.setText(selectedTimeStamp.isAM()? "AM":"PM");
                }
                else{
                    startClockContainer.setVisibility(View.GONE);
                    tvStartTime.setVisibility(View.VISIBLE);
                    tvStartTime.setText(selectedTimeStamp.getTimeDisplayString());
                }
            }
            else{
                timeContainer.setVisibility(View.GONE);
            }
        }
        // Runs with or without a model; isPrimaryTabSelected is still true here, so the date tab
        // is styled as selected.
        updateSelectionTextView();
        // One flip after setup; which page ends up shown depends on the child order in the layout.
        vsDateTime.showNext();
        return dateTimeDialogView;
    }

    /**
     * Gives the active tab the selected background and the other tab the default one; only the
     * active tab's text view gets a text appearance.
     */
    private void updateSelectionTextView(){
        if(isPrimaryTabSelected){
            tvStartDate.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
            tvStartDate.setBackgroundResource(R.drawable.calendar_tab_selected);
            timeContainer.setBackgroundResource(R.drawable.calendar_tab_default);
        }
        else{
            tvStartTime.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateTimePickerSelectedTextApperance);
            timeContainer.setBackgroundResource(R.drawable.calendar_tab_selected);
            tvStartDate.setBackgroundResource(R.drawable.calendar_tab_default);
            // Time-type buttons are refreshed only in the time-tab branch.
            updateClockView();
        }
    }

    private void initializeToolBar() {
        // Without a toolbar in the layout, no close or save handling is installed.
        if (toolbar != null){
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing reports an error with a null result and then dismisses;
                    // calendarCallback must be set before the tap.
                    calendarCallback.executeOnError(null);
                    ZSingleDateTimeDialog.this.dismiss();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only the save item acts, and the method returns false for every item, so no
                    // click is reported as consumed.
                    if (item.getItemId() == R.id.saveDateTime) {
                        Bundle bundle = new Bundle();
                        // Uses the keys StartDateTimeStamp and EndDateTimeStamp; the end entry is
                        // added only for a dual calendar with an end selected, so receivers must
                        // handle its absence.
                        if (m_calendarModel.getSelectedStartTimeStamp() != null)
                            bundle.putParcelable("StartDateTimeStamp", m_calendarModel.getSelectedStartTimeStamp());
                        if (m_calendarModel.isDualCalendar() && m_calendarModel.getSelectedEndTimeStamp() != null)
                            bundle.putParcelable("EndDateTimeStamp", m_calendarModel.getSelectedEndTimeStamp());
                        calendarCallback.executeOnSuccess(bundle);
                        ZSingleDateTimeDialog.this.dismiss();
                    }
                    return false;
                }
            });
            toolbar.inflateMenu(R.menu.datetime_widget_menu);
            toolbar.setNavigationIcon(R.drawable.ic_close);
            // The toggle item is hidden because this dialog switches pages through its tabs.
            toolbar.getMenu().findItem(R.id.dateTimeToggle).setVisible(false);
        }
    }

    /**
     * Chooses the start or end timestamp by the model's own primary-tab flag, not this dialog's
     * field, then shows each time-type button only if the model enables that type for it. A null
     * timestamp leaves the buttons unchanged. For example, if only CLOCK is enabled, btnClockTime
     * is the only button left visible.
     */
    private void updateClockView(){
        TimeStamp selectedTimeStamp = null;
        if (m_calendarModel.isPrimaryTabSelected())
            selectedTimeStamp = m_calendarModel.getSelectedStartTimeStamp();
        else
            selectedTimeStamp = m_calendarModel.getSelectedEndTimeStamp();

        if(selectedTimeStamp != null){
            btnAnyTime.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.ANYTIME, selectedTimeStamp)? View.VISIBLE:View.GONE);
            btnTimeMorning.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.MORNING, selectedTimeStamp)? View.VISIBLE:View.GONE);
            btnTimeAfternoon.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.AFTERNOON, selectedTimeStamp)? View.VISIBLE:View.GONE);
            btnTimeEvening.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.EVENING, selectedTimeStamp)? View.VISIBLE:View.GONE);
            btnTimeNight.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.NIGHT, selectedTimeStamp)? View.VISIBLE:View.GONE);
            btnClockTime.setVisibility(m_calendarModel.isTimeValueTypeEnabled(TimeValueTypes.CLOCK, selectedTimeStamp)? View.VISIBLE:View.GONE);
        }
    }
}
