/*
 * Shows a saved rail search in a recycler row. The constructor looks up the three text views once.
 * bindView, which runs each time the row is bound, fills those views from the query's departure
 * station, arrival station and departure date.
 */
package com.alvovo.travolution.rail.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.rail.models.search.RailSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class RailQueryViewHolder extends TripQueryViewHolder {

    private TextView tvSourceStationName;
    private TextView tvDestinationStationName;
    private TextView tvStartDate;

    public RailQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener adapterListener) {
        super(itemView, adapterListener);

        // The views are looked up once here so that bindView does not search the layout again for
        // each row. The start date goes into the view with id tvDate.
        tvSourceStationName         = (TextView) itemView.findViewById(R.id.tvSourceStationName);
        tvDestinationStationName    = (TextView) itemView.findViewById(R.id.tvDestinationStationName);
        tvStartDate = (TextView) itemView.findViewById(R.id.tvDate);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        // Any ISearchQuery that is not a RailSearchQuery throws ClassCastException at this cast.
        RailSearchQuery railSearchQuery = (RailSearchQuery) searchQuery;
        // Each field is set only when present. A null value clears the view's text, so a reused
        // holder shows nothing from an earlier row.
        if(railSearchQuery.getDepartureRailwayStation() != null)
            tvSourceStationName.setText(railSearchQuery.getDepartureRailwayStation().getName());
        else
            tvSourceStationName.setText(null);

        if(railSearchQuery.getArrivalRailwayStation() != null)
            tvDestinationStationName.setText(railSearchQuery.getArrivalRailwayStation().getName());
        else
            tvDestinationStationName.setText(null);

        // A present date is formatted through DateUtility.getDateInDDMMM before it is shown.
        if(railSearchQuery.getDepartureDate() != null)
            tvStartDate.setText(DateUtility.getDateInDDMMM(railSearchQuery.getDepartureDate()));
        else
            tvStartDate.setText(null);
    }
}
