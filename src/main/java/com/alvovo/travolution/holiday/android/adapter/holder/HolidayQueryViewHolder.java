/*
 * Search query row for holidays. The constructor and bindView both hand straight off to
 * TripQueryViewHolder, so a holiday query is bound exactly as a trip query row is.
 */
package com.alvovo.travolution.holiday.android.adapter.holder;

import android.view.View;

import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class HolidayQueryViewHolder extends TripQueryViewHolder {


    public HolidayQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        super.bindView(searchQuery);
    }
}
