/*
 * Shows a saved bus search query in a trip list row, extending the parent holder's binding with
 * route and date labels. The constructor resolves the source and destination code and name labels
 * and the two date labels. bindView runs the parent binding first, then fills these labels only
 * when the query is a BusSearchQuery. Any other query type leaves them untouched.
 */
package com.alvovo.travolution.bus.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.bus.models.search.BusSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Bus booking search query search view.
 */
public class BusQueryViewHolder extends TripQueryViewHolder {

    private TextView tvSourceAirportIATA;
    private TextView tvSourceAirportName;
    private TextView tvDestinationAirportIATA;
    private TextView tvDestinationAirportName;
    private TextView tvDate;
    private TextView tvEndDate;

    public BusQueryViewHolder(View view, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(view, listener);
        tvSourceAirportIATA = (TextView) view.findViewById(R.id.tvSourceAirportIATA);
        tvSourceAirportName = (TextView) view.findViewById(R.id.tvSourceAirportName);
        tvDestinationAirportIATA = (TextView) view.findViewById(R.id.tvDestinationAirportIATA);
        tvDestinationAirportName = (TextView) view.findViewById(R.id.tvDestinationAirportName);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        // Calling the parent first keeps its shared fields bound for every query type, including
        // ones that are not bus queries.
        super.bindView(searchQuery);
        if (searchQuery instanceof BusSearchQuery) {
            BusSearchQuery query = (BusSearchQuery)searchQuery;
            // Each city location's code goes into its code label and its name into the name label
            // beside it. Both city locations must be non-null.
            tvSourceAirportIATA.setText(query.getSourceCityLocation().getCode());
            tvSourceAirportName.setText(query.getSourceCityLocation().getName());
            tvDestinationAirportIATA.setText(query.getDestinationCityLocation().getCode());
            tvDestinationAirportName.setText(query.getDestinationCityLocation().getName());
            tvDate.setText(DateUtility.getDateInDDMMMYY(query.getDepartureDate()));
            // A null end time sets the end-date label to an empty string, so a recycled holder
            // does not keep an earlier row's date.
            tvEndDate.setText(query.getEndTime() == null ? "" : DateUtility.getDateInDDMMMYY(query.getEndTime()));
        }
    }
}
