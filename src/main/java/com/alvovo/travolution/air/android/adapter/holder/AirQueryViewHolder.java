/*
 * Shows a saved air search in a trip list. The parent binds the common query fields first. The
 * route then goes either to the return-trip segment layout or to the multi-city view, depending on
 * whether the query is a return trip. A traveller summary follows, and the preferred-airline and
 * booking-class rows appear only when those values are set. A null or non-air query hides the
 * whole item instead.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.air.views.MultiCitySegmentContainerView;
import com.alvovo.travolution.air.views.ReturnAirSegmentLayout;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class AirQueryViewHolder extends TripQueryViewHolder {

    /**
     * After a successful bind, exactly one of these two segment views is visible and the other is
     * GONE.
     */
    private ReturnAirSegmentLayout returnAirSegmentLayout;
    private MultiCitySegmentContainerView multiCitySegmentContainerView;

    private TextView tvTravellerInfo;

    private LinearLayout airlineContainer;
    private TextView tvAirline;

    private LinearLayout bookingClassContainer;
    private TextView tvBookingClass;

    public AirQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);

        returnAirSegmentLayout = (ReturnAirSegmentLayout) itemView.findViewById(R.id.returnAirSegmentLayout);
        multiCitySegmentContainerView = (MultiCitySegmentContainerView) itemView.findViewById(R.id.multiCitySegmentContainerView);

        tvTravellerInfo = (TextView) itemView.findViewById(R.id.tvTravellerInfo);

        airlineContainer = (LinearLayout) itemView.findViewById(R.id.airlineContainer);
        tvAirline = (TextView) itemView.findViewById(R.id.tvAirline);

        bookingClassContainer = (LinearLayout) itemView.findViewById(R.id.bookingClassContainer);
        tvBookingClass = (TextView) itemView.findViewById(R.id.tvBookingClass);
    }

    @Override
    public void bindView(ISearchQuery searchQuery) {
        // Delegates with showOnlyIfGrouping false.
        bindView(searchQuery, false);
    }

    @Override
    public void bindView(ISearchQuery searchQuery, boolean showOnlyIfGrouping) {
        // A null or non-air query hides the entire item and skips the parent's binding.
        if (searchQuery == null || !(searchQuery instanceof AirSearchQuery)) {
            itemView.setVisibility(View.GONE);
            return;
        }

        super.bindView(searchQuery, showOnlyIfGrouping);
        AirSearchQuery airSearchQuery = (AirSearchQuery) searchQuery;

        // Only a return query uses the return layout. Every other air query is handed to the
        // multi-city view.
        if (airSearchQuery.isReturn()) {
            returnAirSegmentLayout.setSegments(airSearchQuery.getSegments());
            multiCitySegmentContainerView.setVisibility(View.GONE);
            returnAirSegmentLayout.setVisibility(View.VISIBLE);
        } else {
            multiCitySegmentContainerView.setSegments(airSearchQuery.getSegments());
            multiCitySegmentContainerView.setVisibility(View.VISIBLE);
            returnAirSegmentLayout.setVisibility(View.GONE);
        }

        tvTravellerInfo.setText(airSearchQuery.getTravellersInfoDisplayString());

        // Each optional row is shown only when its value is non-null. The container is hidden
        // otherwise, so stale text is never visible.
        if (airSearchQuery.getPrefCarrier() != null) {
            airlineContainer.setVisibility(View.VISIBLE);
            tvAirline.setText(airSearchQuery.getPrefCarrier().getDisplayString());
        } else {
            airlineContainer.setVisibility(View.GONE);
        }

        if (airSearchQuery.getBookingClass() != null) {
            bookingClassContainer.setVisibility(View.VISIBLE);
            tvBookingClass.setText(airSearchQuery.getBookingClass().getDisplayString());
        } else {
            bookingClassContainer.setVisibility(View.GONE);
        }
    }
}
