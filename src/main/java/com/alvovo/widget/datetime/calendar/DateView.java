/*
 * Draws one square calendar cell, with the day number above a bold event-info line, and styles it
 * by its DateCellState. setState and a tap both go through notifyStateChanged, which first shows
 * or hides the info line according to extraInfo and then applies the look for the state. A tap on
 * any cell that is not DEAD or DISABLED marks it SELECTED and calls the OnDateSelectedListener
 * before redrawing. getBorderDrawable turns borderType into the edge drawable used by DEFAULT and
 * DISABLED cells.
 */
package com.alvovo.widget.datetime.calendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.other.SquareLinearLayout;

import java.util.Calendar;
import java.util.List;

public class DateView extends SquareLinearLayout implements View.OnClickListener {
    /**
     * setDate stores this with the time of day cleared.
     */
    private Calendar date;
    private DateCellState dateState;
    private TextView tvDateView, tvEventInfo;
    private String extraInfo;
    private List<IEvent> associatedEvents;
    private OnDateSelectedListener m_onDateSelectedListener;
    /**
     * Code read by getBorderDrawable: 0, the initial value, and any value outside 1 to 5 give the
     * plain rectangle.
     */
    private int borderType;

    public DateView(Context context) {
        this(context, null, R.style.DateContainer);
    }

    public DateView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DateContainer);
    }

    /**
     * defStyleAttr is not passed on; R.style.DateContainer is always the default style.
     */
    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, R.style.DateContainer);
        init();
    }

    @TargetApi(21)
    public DateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passes all style arguments through unchanged.
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvParam.gravity = Gravity.CENTER_HORIZONTAL;

        // Both text views take their styles from themes wrapped around the current base activity,
        // not from this view's context.
        tvDateView = new TextView(new ContextThemeWrapper(Travolution.getCurrentBaseActivity(), R.style.DateCell), null, 0);
        tvDateView.setLayoutParams(tvParam);
        tvEventInfo = new TextView(new ContextThemeWrapper(Travolution.getCurrentBaseActivity(), R.style.EventInfoCell), null, 0);
        tvEventInfo.setLayoutParams(tvParam);

        // COMPLEX_UNIT_PX applies the dimension values as raw pixels.
        tvDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtility.getDimens(R.dimen.widget_small_text_size));
        tvEventInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtility.getDimens(R.dimen.calendar_event_info_text_size));
        tvEventInfo.setTypeface(null, Typeface.BOLD);

        tvDateView.setGravity(Gravity.CENTER_HORIZONTAL);
        tvEventInfo.setGravity(Gravity.CENTER_HORIZONTAL);
        // Visible for now, but the setState call below sets it GONE while extraInfo is empty.
        tvEventInfo.setVisibility(View.VISIBLE);
        tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorPrimary));

        setGravity(Gravity.CENTER);

        addView(tvDateView);
        addView(tvEventInfo);

        // Applies the DEFAULT look once; borderType is still 0 at this point, so the cell starts
        // with the default rectangle.
        setState(DateCellState.DEFAULT);
        setOnClickListener(this);
    }

    /**
     * TextView treats this int as a string resource id, not as a number to display.
     */
    public void setEventInfo(int val){
        tvEventInfo.setText(val);
    }
    public void setEventInfo(String val){
        tvEventInfo.setText(val);
    }
    public void setEventInfo(SpannableStringBuilder val){
        tvEventInfo.setText(val);
    }

    /**
     * Changes to extraInfo or borderType show only after the next setState or tap, because only
     * notifyStateChanged applies them.
     */
    public void setState(DateCellState dateState) {
        this.dateState = dateState;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        // Visibility is reset first, so a cell that was DEAD (INVISIBLE) shows again when given
        // another state.
        setVisibility(View.VISIBLE);
        tvDateView.setVisibility(VISIBLE);
        // With no event info the day text is centred; with it, the text stays horizontally centred
        // above the info line.
        if(StringUtility.isNull(extraInfo)) {
            ((LinearLayout.LayoutParams)tvDateView.getLayoutParams()).gravity = Gravity.CENTER;
            tvEventInfo.setVisibility(GONE);
        }
        else {
            ((LinearLayout.LayoutParams)tvDateView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            tvEventInfo.setVisibility(VISIBLE);
        }
        switch (dateState) {
            case DEAD:
                setVisibility(View.INVISIBLE);
                break;
            case DISABLED:
                setBackgroundResource(getBorderDrawable(borderType));
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorDisabledText));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorDisabledText));
                // Only DISABLED sets a text appearance on the info line; the other cases set
                // colours only.
                tvEventInfo.setTextAppearance(Travolution.getCurrentBaseActivity(), R.style.DateCell_Disable);
                break;
            case DEFAULT:
                setBackgroundResource(getBorderDrawable(borderType));
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));
                break;
            case SELECTED:
                setBackgroundResource(R.drawable.drawable_calander_selected_date_bg);
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                break;
            case RANGE_BEGIN:
                setBackgroundResource(R.drawable.calendar_range_start_date);
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                break;
            case RANGE_END:
                setBackgroundResource(R.drawable.calendar_range_end_date);
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                break;
            case RANGE_INBETWEEN:
                // In-between cells get a flat accent colour from a theme attribute instead of a
                // drawable.
                setBackgroundColor(ResourceUtility.getColorByAttr(getContext(), R.attr.colorAccentLight));
                tvDateView.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));
                tvEventInfo.setTextColor(ResourceUtility.getColor(R.color.colorDefaultText));
                break;
        }
    }

    public void updateStatus(Calendar startDate, Calendar endDate, boolean isPrimarySelected){
        Calendar newStart = DateUtility.getCalendarWithClearTimeStamp(startDate);
        Calendar newEnd = DateUtility.getCalendarWithClearTimeStamp(endDate);

    }

    @Override
    public void onClick(View v) {
        // Dead and disabled cells ignore taps: the state stays as it is and the listener is not
        // called.
        if (dateState == DateCellState.DEAD || dateState == DateCellState.DISABLED)
            return;
        // The state is set before the listener runs, so the listener sees a SELECTED cell, and the
        // redraw happens afterwards even if the listener rejects the date.
        dateState = DateCellState.SELECTED;
        if (m_onDateSelectedListener != null) {
            m_onDateSelectedListener.onDateSelected(this);
        }
        notifyStateChanged();
    }

    public Calendar getDate() {
        return date;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public List<IEvent> getAssociatedEvents() {
        return associatedEvents;
    }

    public void setDate(Calendar date) {
        // The stored copy has its time cleared, while the shown day is read from the argument;
        // both give the same day, so a Calendar on the 7th at 18:30 shows 7.
        this.date = DateUtility.getCalendarWithClearTimeStamp(date);
        tvDateView.setText("" + (date.get(Calendar.DAY_OF_MONTH)));
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAssociatedEvents(List<IEvent> associatedEvents) {
        this.associatedEvents = associatedEvents;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    /**
     * Called from onClick after the cell is marked SELECTED and before it redraws; the cell is
     * passed so the listener can read its date.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(DateView dateView);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.m_onDateSelectedListener = onDateSelectedListener;
    }

    public int getBorderDrawable(int borderType){
        int borderDrawable;
        // Codes 1 to 5 pick edge drawables, so 3 gives drawable_rect_left_top_bottom; any other
        // value falls through to the default rectangle.
        switch (borderType) {
            case 1:
                borderDrawable = R.drawable.drawable_rect_left_top;
                break;

            case 2:
                borderDrawable = R.drawable.drawable_rect_left_top_right;
                break;

            case 3:
                borderDrawable = R.drawable.drawable_rect_left_top_bottom;
                break;

            case 4:
                borderDrawable = R.drawable.drawable_rect_left_top_right_bottom;
                break;

            case 5:
                borderDrawable = R.drawable.drawable_rect_left;
                break;

            default:
                borderDrawable = R.drawable.drawable_rect_default;
                break;
        }
        return borderDrawable;
    }
}
