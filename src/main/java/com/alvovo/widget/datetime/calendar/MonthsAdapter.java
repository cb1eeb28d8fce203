/*
 * Supplies one MonthViewHolder per month of a shared DateTimeModel. The item count comes from the
 * model, and each bind repopulates the recycled holder with the month at that position and the
 * shared date listener. notifyMonths lets callers rebind chosen months after the model changes.
 */
package com.alvovo.widget.datetime.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.mercury.R;
import com.alvovo.widget.datetime.DateTimeModel;

import java.util.Calendar;

/**
 * Class to represent the adapter class for every month's recycler view.
 */
public class MonthsAdapter extends RecyclerView.Adapter<MonthViewHolder> implements View.OnClickListener
{
    private final DateTimeModel calendarModel;

    private final Context		activity;

    private int selectedTabIndex;

    private final MessageDialogCallback<Calendar> onDateSelectedCallback;

    private final DateView.OnDateSelectedListener dateSelectedListener;

    public MonthsAdapter(Context context, DateTimeModel model, DateView.OnDateSelectedListener dateSelectedListener,
            MessageDialogCallback<Calendar> onDateSelectedCallback)
    {
        this.activity = context;
        this.calendarModel = model;
        this.onDateSelectedCallback = onDateSelectedCallback;
        this.dateSelectedListener = dateSelectedListener;
        selectedTabIndex = 0;
    }

    @Override
    public int getItemCount()
    {
        return calendarModel.getMonthsCount();
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = inflater.inflate(R.layout.month_layout, parent, false);

        MonthViewHolder viewHolder = new MonthViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position)
    {
        // The adapter position is passed as the month index, so position 0 is the model's first
        // month.
        holder.populateView(calendarModel, position, dateSelectedListener);
    }

    /**
     * Each entry is an adapter position and triggers a rebind of that month. A null or empty array
     * does nothing.
     */
    public void notifyMonths(int[] months)
    {
        if (months != null && months.length > 0) {
            for (int month : months) {
                notifyItemChanged(month);
            }
        }
    }

    @Override
    public void onClick(View v)
    {

    }

}
