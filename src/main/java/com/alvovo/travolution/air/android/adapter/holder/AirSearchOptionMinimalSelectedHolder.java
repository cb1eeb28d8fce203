/*
 * Adds no fields or methods of its own. Construction is forwarded unchanged to
 * AirSearchOptionMinimalViewHolder.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;

public class AirSearchOptionMinimalSelectedHolder extends AirSearchOptionMinimalViewHolder {

    public AirSearchOptionMinimalSelectedHolder(BaseActivity activity, View itemView, BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(activity, itemView, onItemSelectedListener);
    }
}
