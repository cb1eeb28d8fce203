/*
 * Builds the air section of a cart card. The parent class binds the shared cart fields first. Then
 * every AirItem in the cart is inflated into its own detail row, and the rows are appended to one
 * container in the cart's item order. Items of any other type are skipped.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class AirCartViewHolder extends CartDetailsViewHolder {

    /**
     * Holds one inflated row per AirItem. The rows are rebuilt each time a non-empty cart is
     * bound.
     */
    private LinearLayout itemsContainer;

    public AirCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);

        itemsContainer = (LinearLayout) itemView.findViewById(R.id.itemsContainer);
    }

    @Override
    public void bindView(Cart cart) {
        super.bindView(cart);

        // Clearing happens only inside this check. A null or empty item list therefore leaves
        // whatever rows the container already holds.
        if (!CollectionUtility.isCollectionNullOrEmpty(cart.getAllItems())) {
            itemsContainer.removeAllViews();
            for (AbstractItem item : cart.getAllItems()) {
                // Non-air items are skipped. A cart that has items but no AirItem ends with an
                // empty container.
                if (!(item instanceof AirItem)) {
                    continue;
                }

                AirItem airItem = (AirItem) item;
                // The row is inflated with the application context and no parent. Layout params
                // declared on the row's root are therefore not applied, and addView gives it
                // default params.
                View layout = LayoutInflater.from(Travolution.getContext())
                        .inflate(R.layout.layout_air_item_details, null);

                ((TextView) layout.findViewById(R.id.tvSourceAirportIATA)).setText(airItem.getDepartureAirportIATACode());
                ((TextView) layout.findViewById(R.id.tvSourceAirportName)).setText(airItem.getDepartureLocation().getSubInfo());

                ((TextView) layout.findViewById(R.id.tvDestinationAirportIATA)).setText(airItem.getArrivalAirportIATACode());
                ((TextView) layout.findViewById(R.id.tvDestinationAirportName)).setText(airItem.getArrivalLocation().getSubInfo());

                ((TextView) layout.findViewById(R.id.tvCarrierName)).setText(airItem.getCarrierName());
                ((TextView) layout.findViewById(R.id.tvFlightNum)).setText(airItem.getFlightNumberDisplayText());
                ((TextView) layout.findViewById(R.id.tvDepartureDate)).setText(DateUtility.getDateHHMMDDMMM(airItem.getDepartureTime()));

                itemsContainer.addView(layout);
            }
        }
    }
}
