/*
 * Binds one group of flight legs. A header shows the group's logical departure and arrival
 * airports and up to four fare badges. Below it, one flight-detail row per AirItem is built
 * through AirItemViewHolder. Each row is given the previous air leg so it can show the layover
 * between the two. The group is post-processed before any of its data is read, and the short
 * bindView overload delegates with every badge flag off.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.utility.CollectionUtility;

public class AirItemGroupViewHolder extends RecyclerView.ViewHolder {

    /**
     * Emptied on every bind that gets past the null/empty check. It then receives one freshly
     * inflated view per AirItem.
     */
    private ViewGroup airItemFlightDetailsContainer;

    // header
    private TextView tvSourceAirportIATA;
    private TextView tvSourceAirportName;

    private TextView tvDestinationAirportIATA;
    private TextView tvDestinationAirportName;

    /**
     * Wraps the four badge views. It is hidden as a whole when no flag is set.
     */
    private LinearLayout indicatorContainer;
    private TextView ivOutOfPolicy;
    private TextView ivPrivateFare;
    private TextView ivNoBaggageFare;
    private TextView ivFreeMeal;

    public AirItemGroupViewHolder(View itemView) {
        super(itemView);

        // header
        tvSourceAirportIATA = (TextView) itemView.findViewById(R.id.tvSourceAirportIATA);
        tvSourceAirportName = (TextView) itemView.findViewById(R.id.tvSourceAirportName);

        tvDestinationAirportIATA = (TextView) itemView.findViewById(R.id.tvDestinationAirportIATA);
        tvDestinationAirportName = (TextView) itemView.findViewById(R.id.tvDestinationAirportName);

        indicatorContainer = (LinearLayout) itemView.findViewById(R.id.indicatorContainer);
        ivOutOfPolicy = (TextView) itemView.findViewById(R.id.ivOutOfPolicy);
        ivPrivateFare = (TextView) itemView.findViewById(R.id.ivPrivateFare);
        ivNoBaggageFare = (TextView) itemView.findViewById(R.id.ivNoBaggage);
        ivFreeMeal = (TextView) itemView.findViewById(R.id.ivFreeMeal);

        airItemFlightDetailsContainer = (ViewGroup) itemView.findViewById(R.id.airItemFlightDetailsContainer);
    }

    /**
     * Passes false for all four flags, so an AirItemGroup bound this way has its indicator row
     * hidden.
     */
    public void bindView(BaseActivity activity, AbstractItemGroup itemGroup) {
        bindView(activity, itemGroup, false, false, false, false);
    }

    public void bindView(BaseActivity activity, AbstractItemGroup itemGroup, boolean isOutOfPolicy, boolean isPrivateFare, boolean isNoBaggage, boolean isFreeMeal) {
        // A null group, or one with no items, returns before any view is touched. The holder then
        // keeps what it showed from its previous bind.
        if (itemGroup == null || CollectionUtility.isCollectionNullOrEmpty(itemGroup.getItems())) {
            return;
        }

        // Runs before the header reads the logical airports and before the legs are iterated, so
        // both see the processed group.
        itemGroup.postProcessItemGroup();

        // Only an AirItemGroup updates the header and badges. Other group types keep their
        // previous header text but still get their flight rows rebuilt below.
        if (itemGroup instanceof AirItemGroup) {
            AirItemGroup airItemGroup = (AirItemGroup) itemGroup;

            tvSourceAirportIATA.setText(airItemGroup.getLogicalDepartureAirport().getCode());
            tvSourceAirportName.setText(airItemGroup.getLogicalDepartureAirport().getCity());

            tvDestinationAirportIATA.setText(airItemGroup.getLogicalArrivalAirport().getCode());
            tvDestinationAirportName.setText(airItemGroup.getLogicalArrivalAirport().getCity());

            // Example: with isOutOfPolicy true and the other three false, the container becomes
            // visible and only the out-of-policy badge shows. The other three are set to GONE.
            if (isOutOfPolicy || isPrivateFare || isNoBaggage || isFreeMeal) {
                indicatorContainer.setVisibility(View.VISIBLE);
                ivOutOfPolicy.setVisibility(isOutOfPolicy ? View.VISIBLE : View.GONE);
                ivPrivateFare.setVisibility(isPrivateFare ? View.VISIBLE : View.GONE);
                ivNoBaggageFare.setVisibility(isNoBaggage ? View.VISIBLE : View.GONE);
                ivFreeMeal.setVisibility(isFreeMeal ? View.VISIBLE : View.GONE);
            } else {
                // Hiding the container alone is enough, because the individual badges inside it go
                // with it.
                indicatorContainer.setVisibility(View.GONE);
            }
        }

        // flight details
        AirItemViewHolder airItemViewHolder;
        // Tracks the last AirItem bound, not the last list entry. A non-air item between two legs
        // therefore does not break the layover chain. The first leg gets null and so shows no
        // stopover.
        AirItem prevAirItem = null;
        airItemFlightDetailsContainer.removeAllViews();
        for (AbstractItem abstractItem : itemGroup.getItems()) {
            if (!(abstractItem instanceof AirItem)) {
                continue;
            }

            AirItem airItem = (AirItem) abstractItem;
            // Inflated against the container with attachToRoot false, so the container's layout
            // params apply. The view is then added explicitly a few lines below.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_air_item_flight_details, airItemFlightDetailsContainer, false);
            airItemViewHolder = new AirItemViewHolder(view);
            airItemViewHolder.bindView(airItem, prevAirItem, true);
            airItemFlightDetailsContainer.addView(view);

            prevAirItem = airItem;
        }
    }
}
