/*
 * Base row holder for trip pages. It keeps the bound TripSearchQuery and an item-selected listener
 * in protected fields that subclasses' click handlers read. This class never sets the listener;
 * the TripQueryViewHolder constructor does.
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class TripPageViewHolder extends RecyclerView.ViewHolder
{
    protected TripSearchQuery tripSearchQuery;
    protected BaseRecyclerAdapter.OnItemSelectedListener m_onItemSelectedListener;

    public TripPageViewHolder(View v)
    {
        super(v);
    }

    /**
     * This only stores the query. Subclasses call it first and then fill their views.
     */
    public void bindView(TripSearchQuery object)
    {
        this.tripSearchQuery = object;
    }

}
