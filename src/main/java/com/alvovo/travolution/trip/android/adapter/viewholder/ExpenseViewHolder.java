/*
 * A trip page row holder that adds no views or behaviour of its own.
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.view.View;

public class ExpenseViewHolder extends TripPageViewHolder
{
    public ExpenseViewHolder(View v)
    {
        super(v);
    }
}
