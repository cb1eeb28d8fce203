/*
 * Keeps an array of value texts and a selected index, and rebuilds the whole row of cells from
 * them through refresh after every change. The index is fitted into range by clamp whenever values
 * exist; setMinMaxValue only builds number texts and hands them to setValues. Listeners are called
 * only from the arrow and cell click handlers, never from the setters, so changes made in code are
 * silent.
 */
package com.alvovo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.utility.ResourceUtility;

/**
 * Picks one of a row of values: the selected value sits in the middle in bold, with up to
 * sideItems values on each side and arrows at the ends. An arrow steps the selection and reports
 * it to OnItemSelected; a tap on a side value selects it and reports it to OnItemClicked. An
 * optional heading sits above the row. From XML it reads hnpMinValue, hnpMaxValue, hnpStep and
 * hnpSideItems.
 */
public class HorizontalNumberPicker extends LinearLayout {

    public interface OnItemSelected {
        void onItemSelected(int position);
    }

    public interface OnItemClicked {
        void onItemClicked(int position);
    }

    /**
     * Never null: setValues swaps null for an empty array, and the bounds checks below rely on
     * that.
     */
    private CharSequence[] values = new CharSequence[0];
    /**
     * Index into values; it can lie outside them only while values is empty, as setSelectedItem
     * keeps it unfitted then.
     */
    private int selectedItem;
    /**
     * Cells on each side of the selected one; refresh draws 2 * sideItems + 1 value cells whether
     * or not there are values to fill them.
     */
    private int sideItems = 1;
    private OnItemSelected onItemSelected;
    private OnItemClicked onItemClicked;
    /**
     * Holds the arrows and value cells; it is the second child when a heading was given, otherwise
     * the only one.
     */
    private LinearLayout valueRow;

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleRes, String heading) {
        super(context, attrs, 0, defStyleRes);
        setOrientation(VERTICAL);

        if (heading != null) {
            TextView tvHeading = new TextView(context);
            tvHeading.setText(heading);
            addView(tvHeading);
        }

        valueRow = new LinearLayout(context);
        valueRow.setGravity(Gravity.CENTER);
        addView(valueRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberPicker, 0, defStyleRes);
        // Read before setMinMaxValue, so the row built there already uses the right number of side
        // cells.
        sideItems = a.getInt(R.styleable.HorizontalNumberPicker_hnpSideItems, sideItems);
        // Values are made only when a maximum is given; min defaults to 0 and step to 1, so
        // hnpMaxValue 10 alone gives the eleven values 0 to 10.
        if (a.hasValue(R.styleable.HorizontalNumberPicker_hnpMaxValue)) {
            setMinMaxValue(a.getInt(R.styleable.HorizontalNumberPicker_hnpMinValue, 0),
                    a.getInt(R.styleable.HorizontalNumberPicker_hnpMaxValue, 0),
                    a.getInt(R.styleable.HorizontalNumberPicker_hnpStep, 1));
        }
        a.recycle();

        // Builds the row even with no values, so the arrows and blank cells still show.
        refresh();
    }

    public CharSequence[] getValues() {
        return values;
    }

    public void setValues(CharSequence[] values) {
        this.values = values != null ? values : new CharSequence[0];
        // Keeps the old index when it still fits; index 7 against five new values becomes 4, and
        // any index against no values becomes 0.
        selectedItem = clamp(selectedItem);
        refresh();
    }

    /**
     * Values from min to max in steps; the selected position is kept when still in range.
     */
    public HorizontalNumberPicker setMinMaxValue(int min, int max, int step) {
        // With min 0, max 10 and step 3 the count is 10 / 3 + 1 = 4, giving 0, 3, 6 and 9, so max
        // is left out when the step does not land on it. A step of zero or less, or max below min,
        // gives no values.
        int count = step > 0 && max >= min ? (max - min) / step + 1 : 0;
        CharSequence[] newValues = new CharSequence[count];
        for (int i = 0; i < count; i++)
            newValues[i] = String.valueOf(min + i * step);
        setValues(newValues);
        return this;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Without values the position is kept as given and fitted once values are set.
     */
    public void setSelectedItem(int position) {
        selectedItem = values.length > 0 ? clamp(position) : position;
        refresh();
    }

    /**
     * Null when there are no values.
     */
    public CharSequence getSelectedValue() {
        // selectedItem is in range whenever values is non-empty, because setValues and
        // setSelectedItem both clamp it then.
        return values.length > 0 ? values[selectedItem] : null;
    }

    public void setSideItems(int sideItems) {
        this.sideItems = sideItems;
        refresh();
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setOnItemClickedListener(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    private int clamp(int position) {
        // Fits position into 0 to length - 1; with no values the upper limit is -1 and the result
        // is 0.
        return Math.max(0, Math.min(position, values.length - 1));
    }

    private void refresh() {
        // Every arrow and cell is removed and made again, so each click handler captures the
        // current selection.
        valueRow.removeAllViews();
        valueRow.addView(createArrow("\u2039", -1));
        // With sideItems 1 and the selection at 0, the cells show positions -1, 0 and 1, the first
        // one blank.
        for (int offset = -sideItems; offset <= sideItems; offset++) {
            final int position = selectedItem + offset;
            // Positions before the start or past the end show as blank cells, which keeps the
            // selected value centred.
            TextView tvValue = createCell(position >= 0 && position < values.length ? values[position] : "");
            if (offset == 0) {
                tvValue.setTextColor(ResourceUtility.getColorByAttr(getContext(), R.attr.colorPrimary));
                tvValue.setTypeface(null, android.graphics.Typeface.BOLD);
            } else if (position >= 0 && position < values.length) {
                tvValue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection changes before the listener runs, so getSelectedItem
                        // inside the callback already returns the tapped position.
                        setSelectedItem(position);
                        if (onItemClicked != null)
                            onItemClicked.onItemClicked(position);
                    }
                });
            }
            // Zero width with weight 1 gives each value cell an equal share of the row left over
            // after the arrows.
            valueRow.addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        valueRow.addView(createArrow("\u203A", 1));
    }

    private TextView createArrow(CharSequence arrow, final int step) {
        TextView tvArrow = createCell(arrow);
        tvArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clamp stops at the ends, so at the last value the right arrow yields the same
                // position and nothing is reported.
                int position = clamp(selectedItem + step);
                // The values check covers the empty case, where clamp returns 0 and may differ
                // from a selectedItem that was never fitted.
                if (position != selectedItem && values.length > 0) {
                    setSelectedItem(position);
                    if (onItemSelected != null)
                        onItemSelected.onItemSelected(position);
                }
            }
        });
        return tvArrow;
    }

    private TextView createCell(CharSequence text) {
        TextView tvCell = new TextView(getContext());
        tvCell.setText(text);
        tvCell.setGravity(Gravity.CENTER);
        tvCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = ResourceUtility.dpToPx(8);
        tvCell.setPadding(padding, padding, padding, padding);
        return tvCell;
    }
}
