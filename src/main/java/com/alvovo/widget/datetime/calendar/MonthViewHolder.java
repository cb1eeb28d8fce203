/*
 * Fills one month of a six-week, seven-day grid shown as a RecyclerView row. The constructor
 * caches the title, the six week rows and the 42 DateView cells once. populateView then walks a
 * Calendar forward from the month's first day, one day per filled cell, and gives each cell its
 * fare text, border type, date, state and listener. Cells outside the month are marked DEAD, and
 * rows with no dates are hidden. Fares come from the static
 * GetFareCalendarResponse.segmentWiseFares list, so populateView must set dateTimeModel before
 * getFareForCurrentDate reads the selected tab.
 */
package com.alvovo.widget.datetime.calendar;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.air.android.activity.AirSearchActivity;
import com.alvovo.travolution.air.models.JourneyType;
import com.alvovo.travolution.air.models.result.GetFareCalendarResponse;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.datetime.DateTimeModel;

import java.util.Calendar;
import java.util.Map;

/**
 * Class representing a Month view holder in a Recycler view.
 */
public class MonthViewHolder extends RecyclerView.ViewHolder
{
    TextView          tvMonthTitle;
    LinearLayout[]    weeks;                       // Each month has 6 weeks -> 6 linear layouts

    /**
     * Indexed [week][column]; a cell's flat grid position is week * 7 + column.
     */
    DateView[][]      calendayDaysLayouts = new DateView[6][7]; // View that represents one day

    DateTimeModel     dateTimeModel;

    public MonthViewHolder(View view)
    {
        super(view);
        tvMonthTitle = (TextView) view.findViewById(R.id.tvMonthTitle);

        weeks = new LinearLayout[6];
        weeks[0] = (LinearLayout) view.findViewById(R.id.week0);
        weeks[1] = (LinearLayout) view.findViewById(R.id.week1);
        weeks[2] = (LinearLayout) view.findViewById(R.id.week2);
        weeks[3] = (LinearLayout) view.findViewById(R.id.week3);
        weeks[4] = (LinearLayout) view.findViewById(R.id.week4);
        weeks[5] = (LinearLayout) view.findViewById(R.id.week5);

        // Every week row reuses the same seven child ids, so each lookup is scoped to weeks[w] to
        // reach that row's own cells.
        for (int w = 0; w < 6; w++)
        {
            calendayDaysLayouts[w][0] = (DateView) weeks[w].findViewById(R.id.tvWeekDay0);
            calendayDaysLayouts[w][1] = (DateView) weeks[w].findViewById(R.id.tvWeekDay1);
            calendayDaysLayouts[w][2] = (DateView) weeks[w].findViewById(R.id.tvWeekDay2);
            calendayDaysLayouts[w][3] = (DateView) weeks[w].findViewById(R.id.tvWeekDay3);
            calendayDaysLayouts[w][4] = (DateView) weeks[w].findViewById(R.id.tvWeekDay4);
            calendayDaysLayouts[w][5] = (DateView) weeks[w].findViewById(R.id.tvWeekDay5);
            calendayDaysLayouts[w][6] = (DateView) weeks[w].findViewById(R.id.tvWeekDay6);
        }
    }

    public void populateView(DateTimeModel model, int monthIndex, DateView.OnDateSelectedListener listener)
    {
        dateTimeModel = model;

        // This calendar is moved forward one day each time a cell is filled, so at any cell it
        // holds the date that cell receives.
        Calendar truncatedCal = model.getMonthFirstDateByIndex(monthIndex);
        tvMonthTitle.setText(dateTimeModel.getMonthDisplayString(truncatedCal));

        // Example: a 31-day month starting on a Wednesday with Sunday-first weeks gives startIndex
        // 3 and endIndex 34, so cells 3..33 are filled and week 5 (positions 35..41) stays empty.
        int startIndex = getStartIndexForMonth(truncatedCal, model.isStartWeekFromSunday());
        int endIndex = startIndex + truncatedCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int dayCount = truncatedCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int w = 0; w < 6; w++) // Week 0 - week 5 for every month
        {
            boolean isEmptyWeek = true;

            for (int i = 0; i < 7; i++)
            {
                // The day of month that is about to be placed; the border rules below compare it
                // with dayCount.
                int dayNumber = DateUtility.getCalendar(truncatedCal).get(Calendar.DAY_OF_MONTH);

                int currentIndex = w * 7 + i;

                if(currentIndex >= startIndex && currentIndex < endIndex)
                {
                    if (AirSearchActivity.sJourneyType != JourneyType.MULTI) {
                        SpannableStringBuilder fareForCurrentDate = getFareForCurrentDate(truncatedCal.getTime().getTime());
                        calendayDaysLayouts[w][i].setEventInfo(fareForCurrentDate);
                        calendayDaysLayouts[w][i].setExtraInfo(fareForCurrentDate.toString());
                    }

                    // dayNumber + 7 <= dayCount means the next row holds a date under this cell.
                    // In a 31-day month, day 24 has day 31 below it and day 25 has nothing.
                    // Last-column cells get 2 or 4, the month's last day gets 4, other cells with
                    // a date below get 1, and the rest get 3.
                    if(i == 6 && dayNumber + 7 <= dayCount) // right
                    {
                        calendayDaysLayouts[w][i].setBorderType(2);
                    }
                    else if(i == 6) // right
                    {
                        calendayDaysLayouts[w][i].setBorderType(4);
                    }
                    else if(dayNumber + 7 <= dayCount)
                    {
                        calendayDaysLayouts[w][i].setBorderType(1);
                    }
                    else if(dayNumber == dayCount)
                    {
                        calendayDaysLayouts[w][i].setBorderType(4);
                    }
                    else // Can be no rows below
                    {
                        calendayDaysLayouts[w][i].setBorderType(3);
                    }

                    calendayDaysLayouts[w][i].setDate(DateUtility.getCalendar(truncatedCal));

                    calendayDaysLayouts[w][i].setState(model.getDateViewState(truncatedCal));

                    if(listener != null)
                    {
                        calendayDaysLayouts[w][i].setOnDateSelectedListener(listener);
                    }

                    // Advancing only after setDate and setState ensures this cell keeps its own
                    // date and the next filled cell gets the following day.
                    truncatedCal.add(Calendar.DAY_OF_MONTH, 1);

                    isEmptyWeek = false;
                }
                else
                {
                    calendayDaysLayouts[w][i].setState(DateCellState.DEAD);
                }
            }

            // A row is shown only if at least one of its seven cells received a date.
            weeks[w].setVisibility(isEmptyWeek ? View.GONE : View.VISIBLE); // Hide the last empty weeks
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a Sunday-first
     * column. For Monday-first weeks a second 1 is subtracted, and a Sunday (-1) wraps to column
     * 6.
     */
    private int getStartIndexForMonth(Calendar cal, boolean startWeekFromSunday)
    {
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;

        i = startWeekFromSunday ? i : i - 1;

        return (i < 0) ? i + 7 : i;
    }

    /**
     * The date key is the cell's time in epoch milliseconds. The result is empty when there are no
     * fares, no map for the tab, or no entry for the date. A fare of -1 gives "...", and any other
     * fare gives the rupee sign and the amount coloured green.
     */
    private SpannableStringBuilder getFareForCurrentDate(long date) {
        int intFare;
        Map<Long, Integer> priceMap = null;

        boolean isSelectedTabIndexZero = dateTimeModel.isPrimaryTabSelected();
        SpannableStringBuilder htmlText = new SpannableStringBuilder("");

        if (GetFareCalendarResponse.segmentWiseFares == null) {
            return htmlText;
        }

        // The primary tab reads segment 0 and the other tab reads segment 1. If the list is too
        // short, priceMap stays null and the result is empty.
        if (isSelectedTabIndexZero) {
            if (GetFareCalendarResponse.segmentWiseFares.size() > 0) {
                priceMap = GetFareCalendarResponse.segmentWiseFares.get(0);
            }
        } else {
            if (GetFareCalendarResponse.segmentWiseFares.size() > 1) {
                priceMap = GetFareCalendarResponse.segmentWiseFares.get(1);
            }
        }
        if (priceMap != null && priceMap.containsKey(date)) {
            intFare = priceMap.get(date);
            if (intFare != -1) {
                htmlText = new SpannableStringBuilder("\u20b9 " + intFare);
                htmlText.setSpan(new ForegroundColorSpan(ResourceUtility.getColor(R.color.green)), 0, htmlText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                htmlText.append("...");
            }
        }

        return htmlText;
    }
}
