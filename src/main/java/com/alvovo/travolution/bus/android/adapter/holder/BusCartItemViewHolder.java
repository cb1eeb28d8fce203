/*
 * Caches the image and text views of one bus cart row once at construction, then fills the text
 * views from a BusItem in bindView. The constructor looks up each child view by id, so every later
 * bind reuses the same references instead of searching the layout again. bindView writes the
 * operator name, both cities, journey time, and departure and arrival date, time and stop. It
 * hides the operator and duration labels when their values are empty.
 */
package com.alvovo.travolution.bus.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

/**
 * Bus booking cart item view info holder.
 */
public class BusCartItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivBusImage;

    private TextView tvBusOperatorName;
    private TextView tvSeatNumber;

    private TextView tvDepartureCity;
    private TextView tvArrivalCity;
    private TextView tvDuration;

    private TextView tvDepartureDate;
    private TextView tvDepartureTime;
    private TextView tvDepartureBusStop;

    private TextView tvArrivalDate;
    private TextView tvArrivalTime;
    private TextView tvArrivalBusStop;

    /**
     * Constructor to initialize view item.
     *
     * @param view root view.
     */
    public BusCartItemViewHolder(View view) {
        super(view);
        ivBusImage = (ImageView) view.findViewById(R.id.ivBusImage);

        // Bus Head Info
        tvBusOperatorName = (TextView) view.findViewById(R.id.tvBusOperatorName);
        tvSeatNumber = (TextView) view.findViewById(R.id.tvSeatNumber);

        // Bus Summary (Departure/Arrival cities and duration)
        tvDepartureCity = (TextView) view.findViewById(R.id.tvDepartureCity);
        tvArrivalCity = (TextView) view.findViewById(R.id.tvArrivalCity);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);

        // Bus Departure Info
        tvDepartureDate = (TextView) view.findViewById(R.id.tvDepartureDate);
        tvDepartureTime = (TextView) view.findViewById(R.id.tvDepartureTime);
        tvDepartureBusStop = (TextView) view.findViewById(R.id.tvDepartureBusStop);

        // Bus Arrival info
        tvArrivalDate = (TextView) view.findViewById(R.id.tvArrivalDate);
        tvArrivalTime = (TextView) view.findViewById(R.id.tvArrivalTime);
        tvArrivalBusStop = (TextView) view.findViewById(R.id.tvArrivalBusStop);
    }

    /**
     * Bind bus info with ui view holder.
     *
     * @param busItem bus item.
     */
    public void bindView(BusItem busItem) {
        // A null item leaves every view holding whatever the previous bind wrote into it.
        if (busItem != null) {
            if (StringUtility.isNonEmpty(busItem.getBusOperatorName())) {
                tvBusOperatorName.setText(busItem.getBusOperatorName());
                tvBusOperatorName.setVisibility(View.VISIBLE);
            } else {
                // Visibility is set to GONE here and back to VISIBLE when a value exists.
                tvBusOperatorName.setVisibility(View.GONE);
            }
            tvDepartureCity.setText(busItem.getDepartureCity());
            tvArrivalCity.setText(busItem.getDestinationCity());

            // Same show and hide pattern as the operator name, so a recycled holder that hid the
            // duration for one item shows it again for the next one that has a value.
            if (StringUtility.isNonEmpty(busItem.getJourneyTime())) {
                tvDuration.setText(busItem.getJourneyTime());
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }

            // Departure labels are written only when a departure time exists; otherwise they keep
            // the text from an earlier bind. getSourceBusStop() is dereferenced without a check,
            // so it must be non-null whenever a departure time is set.
            if(busItem.getDepartureTime() != null) {
                // The date formatter receives the value returned by getTime(), while the time
                // formatter below receives the departure time object itself.
                tvDepartureDate.setText(DateUtility.getDateInEEEDDSpaceMMM(busItem.getDepartureTime().getTime()));
                tvDepartureTime.setText(DateUtility.getTimeHHMM(busItem.getDepartureTime()));
                tvDepartureBusStop.setText(busItem.getSourceBusStop().getBusStopName());
            }

            // Mirrors the departure block. Here getDestinationBusStop() must be non-null whenever
            // an arrival time is set.
            if(busItem.getArrivalTime() != null) {
                tvArrivalDate.setText(DateUtility.getDateInEEEDDSpaceMMM(busItem.getArrivalTime().getTime()));
                tvArrivalTime.setText(DateUtility.getTimeHHMM(busItem.getArrivalTime()));
                tvArrivalBusStop.setText(busItem.getDestinationBusStop().getBusStopName());
            }
        }
    }
}
