/*
 * Cart details row for holiday items that adds no behaviour of its own, passing the item view and
 * selection listener straight to CartDetailsViewHolder.
 */
package com.alvovo.travolution.holiday.android.adapter.holder;

import android.view.View;

import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class HolidayCartViewHolder extends CartDetailsViewHolder {

    public HolidayCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);
    }
}
