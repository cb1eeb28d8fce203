/*
 * Shows a bottom-sheet dialog with year, month and day pickers and returns the chosen date through
 * a callback. The constructor inflates the layout through the overridden setContentView, which
 * also wires the year and month pickers so that any change recomputes the day count through
 * updateDateValues. Each time the dialog is shown, the year list is rebuilt from minAge and
 * maxAge, read either as ages counted back from the current year or as literal years, and the
 * pickers are positioned on m_selectedDate or a default. Limits, mode and the preset date
 * therefore take effect only if set before show. When a callback listener is set, the close button
 * copies the selections into m_selectedDate, sends its time in a Bundle and dismisses.
 */
package com.alvovo.widget.datetime;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.HorizontalNumberPicker;
import com.alvovo.widget.bottomsheet.ZBottomSheetDialog;
import com.alvovo.widget.dialog.DialogCallbackListener;

import java.util.Calendar;

public class BottomSheetDatePickerDialog extends ZBottomSheetDialog {

    /**
     * Bundle key under which the close handler stores the chosen date as epoch milliseconds.
     */
    public static final String SELECTED_DATE = "SelectedDate";
    public static final String IS_HIDE_DATE = "IsHideDate";

    /**
     * The month picker's selected index is used directly as Calendar.MONTH, so position 0 is
     * treated as the first month.
     */
    private CharSequence[] months = ResourceUtility.getStringArray(R.array.months_name);
    private HorizontalNumberPicker npYear, npMonth, npDate;
    private Calendar m_selectedDate;
    private DialogCallbackListener birthDateCallbackListener;
    /**
     * In DOB mode these are ages subtracted from the current year; otherwise they are the literal
     * first and last years. For example, minAge 18 and maxAge 60 in DOB mode list currYear-60
     * through currYear-18.
     */
    private int minAge = 0, maxAge = 100;
    private boolean isHideDate;
    private boolean isDOBDialog = true; //Determines if the dialog is for DOB or Select Calendar

    public BottomSheetDatePickerDialog(@NonNull Context context) {
        this(context, R.style.Theme_Design_Light_BottomSheetDialog);
    }

    public BottomSheetDatePickerDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);

        // The override ignores its argument and inflates the picker layout, so the three picker
        // fields are assigned before the show listener or setHideDate use them.
        setContentView(null);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Calendar calendar = Calendar.getInstance();
                int currYear = calendar.get(Calendar.YEAR);
                int startYear = isDOBDialog ? currYear - maxAge : minAge;
                int endYear = isDOBDialog ? currYear - minAge : maxAge;

                npYear.setValues(getYears(startYear, endYear));
                npYear.setSideItems(2);
                npYear.requestLayout();
                npYear.invalidate();

                npMonth.setValues(months);
                npMonth.setSideItems(3);
                npMonth.requestLayout();
                npMonth.invalidate();

                npDate.requestLayout();
                npDate.invalidate();

                // A preset date is kept as given; only a missing one gets a default year, with
                // today's month and day.
                if (m_selectedDate == null) {
                    m_selectedDate = Calendar.getInstance();
                    // A negative minAge in DOB mode makes endYear later than the current year, so
                    // the default falls back to the current year.
                    if (minAge < 0) {//Allow selecting future dates
                        m_selectedDate.set(Calendar.YEAR, currYear);
                    } else {
                        // default selected year when shown: the youngest age for a DOB, else the
                        // first listed year.
                        m_selectedDate.set(Calendar.YEAR, isDOBDialog ? endYear : startYear);
                    }

                    // forces the calendar fields to be recomputed
                    m_selectedDate.getTimeInMillis();
                }

                // Relies on the list ascending by one from startYear. For example, startYear
                // currYear-100 and a selected currYear give index 100, the last item.
                int yearIndex = m_selectedDate.get(Calendar.YEAR) - startYear;
                npYear.setSelectedItem(yearIndex);
                npMonth.setSelectedItem(m_selectedDate.get(Calendar.MONTH));
                // Day positions are zero-based, so day 1 is index 0; the close handler adds the 1
                // back.
                npDate.setSelectedItem(m_selectedDate.get(Calendar.DAY_OF_MONTH) - 1);

            }
        });

        setTitle("Select Birth Date");
    }

    @Override
    public void setContentView(View view) {
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_birth_date, null);
        npYear = (HorizontalNumberPicker) view1.findViewById(R.id.npYear);
        npMonth = (HorizontalNumberPicker) view1.findViewById(R.id.npMonth);
        npDate = (HorizontalNumberPicker) view1.findViewById(R.id.npDate);

        npYear.setOnItemSelectedListener(new HorizontalNumberPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int position) {
                // The year comes from the label text at that position, not from the index.
                int year = Integer.parseInt(npYear.getValues()[position].toString());
                updateDateValues(year, npMonth.getSelectedItem());
            }
        });

        npYear.setOnItemClickedListener(new HorizontalNumberPicker.OnItemClicked() {
            @Override
            public void onItemClicked(int position) {
                int year = Integer.parseInt(npYear.getValues()[position].toString());
                updateDateValues(year, npMonth.getSelectedItem());
            }
        });

        npMonth.setOnItemSelectedListener(new HorizontalNumberPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int position) {
                int year = Integer.parseInt(npYear.getSelectedValue().toString());
                updateDateValues(year, position);
            }
        });

        npMonth.setOnItemClickedListener(new HorizontalNumberPicker.OnItemClicked() {
            @Override
            public void onItemClicked(int position) {
                int year = Integer.parseInt(npYear.getSelectedValue().toString());
                updateDateValues(year, position);
            }
        });

        super.setContentView(view1);
    }

    /**
     * Sets the day picker's range to the length of the given month. For example, month 1 in a leap
     * year gives 1 to 29.
     */
    public void updateDateValues(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Day 1 is set before year and month so that a current day such as 31 cannot roll a
        // shorter target month into the next one.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);

        // forces the calendar fields to be recomputed
        cal.getTimeInMillis();

        int maxDate = cal.getActualMaximum(Calendar.DATE);
        npDate.setMinMaxValue(1, maxDate, 1);

        npDate.requestLayout();
        npDate.invalidate();
        // Re-applies the current day index after the range has been replaced.
        npDate.setSelectedItem(npDate.getSelectedItem());
    }

    public Calendar getSelectedDate() {
        return m_selectedDate;
    }

    public void setSelectedDate(Calendar selectedDate) {
        m_selectedDate = selectedDate;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * The close button acts as a confirm only when a non-null listener is given.
     */
    public void setDateCallbackListener(DialogCallbackListener birthDateCallbackListener) {
        this.birthDateCallbackListener = birthDateCallbackListener;

        if (this.birthDateCallbackListener != null) {
            setCloseButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no preset date, a new calendar supplies the time-of-day fields.
                    // Otherwise the calendar passed to setSelectedDate is itself modified.
                    if (m_selectedDate == null) {
                        m_selectedDate = Calendar.getInstance();
                    }

                    int year = Integer.parseInt(npYear.getSelectedValue().toString());
                    m_selectedDate.set(Calendar.YEAR, year);
                    m_selectedDate.set(Calendar.MONTH, npMonth.getSelectedItem());
                    m_selectedDate.set(Calendar.DATE, (npDate.getSelectedItem() + 1));

                    Bundle bundle = new Bundle();
                    bundle.putLong(SELECTED_DATE, m_selectedDate.getTimeInMillis());

                    birthDateCallbackListener.onResult(DialogCallbackListener.RESULT_OK, 0, bundle);
                    dismiss();
                }
            });
        }
    }

    /**
     * Same effect as calling setMinAge and setMaxAge together.
     */
    public void setMinMaxDate(int minAge, int maxAge) {
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    private CharSequence[] getYears(int startYear, int endYear) {
        // The count uses the absolute difference, and the labels always ascend from startYear. For
        // example, 5 and 7 give "5", "6", "7".
        int max = Math.abs(endYear - startYear) + 1;
        CharSequence[] years = new CharSequence[max];

        for (int i = 0; i < years.length; i++) {
            String aYear = "" + startYear;
            years[i] = aYear;
            startYear += 1;
        }

        return years;
    }

    public void setHideDate(boolean isHideDate) {
        this.isHideDate = isHideDate;
        // Only hides the day picker; passing false does not show it again. The close handler still
        // reads its index.
        if (this.isHideDate) {
            npDate.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to true; false makes the show listener treat minAge and maxAge as literal years.
     */
    public void setDOBDialog(boolean isDOBDialog) {
        this.isDOBDialog = isDOBDialog;
    }
}
