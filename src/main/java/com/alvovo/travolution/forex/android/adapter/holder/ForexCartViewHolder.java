/*
 * Cart row view holder for forex items; it adds nothing to CartDetailsViewHolder and passes the
 * item view and selection listener straight to it.
 */
package com.alvovo.travolution.forex.android.adapter.holder;

import android.view.View;

import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class ForexCartViewHolder extends CartDetailsViewHolder {

    public ForexCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);
    }
}
