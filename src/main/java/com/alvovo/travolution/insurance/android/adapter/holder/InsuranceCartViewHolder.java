/*
 * Insurance cart row holder that adds nothing to the shared cart details holder. It only passes
 * the view and selection listener on to it.
 */
package com.alvovo.travolution.insurance.android.adapter.holder;

import android.view.View;

import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class InsuranceCartViewHolder extends CartDetailsViewHolder {

    public InsuranceCartViewHolder(View view, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(view, listener);
    }
}
