/*
 * Fills a cart-details row for a car trip from a TripSearchQuery. The base holder binds the common
 * part first. This class then writes pickup address and time, an optional return time and
 * destination, and the car type of the cart's first item. It reads from the query's
 * CarSearchQuery, and every car-specific field is left untouched when the search query is of
 * another type.
 */
package com.alvovo.travolution.car.android.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class CarCartViewHolder extends CartDetailsViewHolder {

    private TextView tvSourceLocation;
    private TextView tvPickUpTime;
    private TextView tvDestinationLocation;
    private TextView tvCarType;
    private TextView tvDropTime;

    private LinearLayout actionsContainer;
    private LinearLayout destinationLocationContainer;
    private LinearLayout dropTimeContainer;
    private LinearLayout carTypeContainer;

    /**
     * Looks up each car-specific view once, so bindView only sets text and visibility.
     */
    public CarCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener listener) {
        super(itemView, listener);

        tvSourceLocation = (TextView)itemView.findViewById(R.id.tvSourceLocation);
        tvPickUpTime = (TextView)itemView.findViewById(R.id.tvPickUpTime);
        tvDestinationLocation = (TextView)itemView.findViewById(R.id.tvDestinationLocation);
        tvCarType = (TextView)itemView.findViewById(R.id.tvCarType);
        tvDropTime = (TextView)itemView.findViewById(R.id.tvDropTime);

        actionsContainer = (LinearLayout)itemView.findViewById(R.id.actionsContainer);
        destinationLocationContainer = (LinearLayout)itemView.findViewById(R.id.destinationLocationContainer);
        dropTimeContainer = (LinearLayout)itemView.findViewById(R.id.dropTImeContainer);
        carTypeContainer = (LinearLayout)itemView.findViewById(R.id.carTypeContainer);
    }

    @Override
    public void bindView(TripSearchQuery updatedTripQuery) {
        // Base binding runs first so the shared cart fields are filled before the car fields.
        super.bindView(updatedTripQuery);

        if(updatedTripQuery.getSearchQuery() instanceof CarSearchQuery){
            CarSearchQuery carSearchQuery = (CarSearchQuery) updatedTripQuery.getSearchQuery();

            tvSourceLocation.setText(carSearchQuery.getSourceAddress());
            tvPickUpTime.setText(DateUtility.getDateHHMMDDMMM(carSearchQuery.getReportingDate()));
            // The drop-time row is made visible only when a return time string is non-empty.
            if(StringUtility.isNonEmpty(carSearchQuery.getReturnTime())){
                dropTimeContainer.setVisibility(View.VISIBLE);
                tvDropTime.setText(carSearchQuery.getReturnTime());
            }

            // The destination row is shown or hidden explicitly, so a reused holder reflects the
            // current query.
            if(StringUtility.isNonEmpty(carSearchQuery.getDestinationAddress())) {
                destinationLocationContainer.setVisibility(View.VISIBLE);
                tvDestinationLocation.setText(carSearchQuery.getDestinationAddress());
            } else {
                destinationLocationContainer.setVisibility(View.GONE);
            }

            // Requires the cart to have at least one item and the first to be a CarItem, or the
            // cast or get(0) throws. An empty type name hides the car type row.
            if(StringUtility.isNonEmpty(((CarItem)updatedTripQuery.getCart().getAllItems().get(0)).getCarTypeName())){
                tvCarType.setText(((CarItem)updatedTripQuery.getCart().getAllItems().get(0)).getCarTypeName());
            } else {
                carTypeContainer.setVisibility(View.GONE);
            }
        }

    }
}
