/*
 * A rail cart row holder that adds nothing to CartDetailsViewHolder; it passes the item view and
 * adapter listener straight to the parent.
 */
package com.alvovo.travolution.rail.android.adapter.holder;

import android.view.View;

import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class RailCartViewHolder extends CartDetailsViewHolder {

    public RailCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener adapterListener) {
        super(itemView, adapterListener);
    }
}
