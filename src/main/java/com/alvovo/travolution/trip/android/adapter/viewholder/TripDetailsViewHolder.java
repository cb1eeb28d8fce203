/*
 * Fills a trip summary header from a Trip: its name, duration, status, traveller and booker.
 * bindData is the only entry point here; this class does not override the inherited
 * bindView(TripSearchQuery).
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.ResourceUtility;

public class TripDetailsViewHolder extends TripPageViewHolder
{
    private TextView tvTripName;
    private TextView tvTripDuration;
    private TextView tvTripStatus;
    private TextView tvTraveller;
    private TextView tvTravellerEmail;
    private TextView tvBookedBy;

    public TripDetailsViewHolder(View v)
    {
        super(v);

        tvTripName = (TextView) v.findViewById(R.id.tvTripName);
        tvTripDuration = (TextView) v.findViewById(R.id.tvTripDuration);
        tvTripStatus = (TextView) v.findViewById(R.id.tvTripStatus);
        tvTraveller = (TextView) v.findViewById(R.id.tvTraveller);
        tvTravellerEmail = (TextView) v.findViewById(R.id.tvTravellerEmail);
        tvBookedBy = (TextView) v.findViewById(R.id.tvBookedBy);

        ResourceUtility.getColor(R.color.colorInverseText);
    }

    public void bindData(Trip trip)
    {
        tvTripName.setText(trip.getTripName());

        // The duration shows only when both start and end times exist; otherwise the view is
        // hidden.
        if(trip.getStartTime() != null && trip.getEndTime() != null)
        {
            tvTripDuration.setVisibility(View.VISIBLE);
            tvTripDuration.setText(trip.getDurationDisplayString());
        }
        else
            tvTripDuration.setVisibility(View.GONE);

        tvTripStatus.setText(trip.getTripStatusString());
        // bindData hides the email view every time.
        tvTravellerEmail.setVisibility(View.GONE);

        // The traveller and booked-by texts are set only when present. When absent, the view keeps
        // whatever text it already had, for example from an earlier trip on a reused holder.
        if(trip.getBookedFor() !=null)
            tvTraveller.setText(trip.getBookedFor().getDisplayString());
        if(trip.getBookedBy() !=null)
            tvBookedBy.setText(trip.getBookedBy().getDisplayString());

    }
}
