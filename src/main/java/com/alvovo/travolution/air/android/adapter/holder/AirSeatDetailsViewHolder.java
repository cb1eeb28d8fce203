/*
 * RecyclerView holder for a seat-information view. The activity constructor inflates
 * dialog_air_seat_info with no parent; the other constructor takes a ready-made view.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;

public class AirSeatDetailsViewHolder extends RecyclerView.ViewHolder {
    public AirSeatDetailsViewHolder(BaseActivity currentActivity) {
        this(LayoutInflater.from(currentActivity).inflate(R.layout.dialog_air_seat_info, null));
    }

    public AirSeatDetailsViewHolder(View itemView) {
        super(itemView);
    }
}
