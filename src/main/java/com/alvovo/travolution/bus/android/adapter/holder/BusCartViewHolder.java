/*
 * Shows the first item of a booking cart as a bus leg inside a cart details row, on top of the
 * binding its parent holder provides. The constructor resolves the location, time and bus-type
 * labels, plus the containers whose visibility bindView toggles. bindView casts the cart's first
 * item to BusItem and fills the pickup city and time. It then fills the drop time, destination and
 * bus type, each only when present.
 */
package com.alvovo.travolution.bus.android.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

/**
 * Bus booking db cart item view info holder.
 */
public class BusCartViewHolder extends CartDetailsViewHolder {

    private TextView tvSourceLocation;
    private TextView tvPickUpTime;

    private TextView tvDestinationLocation;
    private TextView tvBusType;
    private TextView tvDropTime;

    private LinearLayout actionsContainer;

    private LinearLayout destinationLocationContainer;
    private LinearLayout dropTimeContainer;
    private LinearLayout busTypeContainer;

    /**
     * Constructor to initialize view item.
     *
     * @param view root view.
     */
    public BusCartViewHolder(View view, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(view, onItemSelectedListener);

        tvSourceLocation = (TextView) view.findViewById(R.id.tvSourceLocation);
        tvPickUpTime = (TextView) view.findViewById(R.id.tvPickUpTime);

        tvDestinationLocation = (TextView) view.findViewById(R.id.tvDestinationLocation);
        tvBusType = (TextView) view.findViewById(R.id.tvBusType);
        tvDropTime = (TextView) view.findViewById(R.id.tvDropTime);

        actionsContainer = (LinearLayout) view.findViewById(R.id.actionsContainer);

        destinationLocationContainer = (LinearLayout) view.findViewById(R.id.destinationLocationContainer);
        dropTimeContainer = (LinearLayout) view.findViewById(R.id.dropTImeContainer);
        busTypeContainer = (LinearLayout) view.findViewById(R.id.busTypeContainer);
    }

    /**
     * Bind db cart item with ui view.
     *
     * @param cart of booking.
     */
    @Override
    public void bindView(Cart cart) {
        // Only the item at index 0 is shown. The cart must hold at least one item and that item
        // must be a BusItem, or get(0) or the cast throws.
        BusItem busItem = (BusItem) cart.getAllItems().get(0);
        if (busItem != null) {
            tvSourceLocation.setText(busItem.getDepartureCity());
            tvPickUpTime.setText(DateUtility.getDateHHMMDDMMM(busItem.getDepartureTime()));

            // The drop-time row is only ever made visible here, never hidden. When there is no
            // arrival time, it stays as the layout or a previous bind left it.
            if (busItem.getArrivalTime() != null) {
                dropTimeContainer.setVisibility(View.VISIBLE);
                tvDropTime.setText(DateUtility.getDateHHMMDDMMM(busItem.getArrivalTime()));
            }

            // Unlike the drop-time row, the destination and bus-type rows are only ever hidden
            // here. They depend on the layout's initial visibility to appear.
            if (StringUtility.isNonEmpty(busItem.getDestinationCity())) {
                tvDestinationLocation.setText(busItem.getDestinationCity());
            } else {
                destinationLocationContainer.setVisibility(View.GONE);
            }

            // The bus type label shows the display string of the bus condition.
            if (busItem.getBusCondition() != null) {
                tvBusType.setText(busItem.getBusCondition().getDisplayString());
            } else {
                busTypeContainer.setVisibility(View.GONE);
            }
        }
    }
}
