/*
 * Shows a trip search query row together with its cart's booking id and status, on top of the
 * query layout and actions bound by TripQueryViewHolder. A tap anywhere on the row goes to the
 * item-selected listener as the query-view action, with the bound query attached. Subclasses can
 * add cart views by overriding bindView(Cart), which runs after the cart text views are filled.
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class CartDetailsViewHolder extends TripQueryViewHolder
{
    private TextView tvCartBookingId;
    private TextView tvCartBookingStatus;

    public CartDetailsViewHolder(View v, final BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener)
    {
        super(v, onItemSelectedListener);

        tvCartBookingId = (TextView) v.findViewById(R.id.tvCartBookingId);
        tvCartBookingStatus = (TextView) v.findViewById(R.id.tvCartBookingStatus);

        // The whole-row tap builds a new View whose id is the QUERY_VIEW action's UI id. The
        // listener can then tell it apart from the action buttons, which report their own ids
        // through the same callback. Nothing happens when no listener was given.
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (m_onItemSelectedListener != null)
                {
                    View v = new View(Travolution.getContext());
                    v.setId(RequisitionAction.QUERY_VIEW.getUIId());
                    m_onItemSelectedListener.onItemSelected(v, tripSearchQuery);
                }
            }
        });
    }

    @Override
    public void bindView(TripSearchQuery searchQuery)
    {
        this.tripSearchQuery = searchQuery;
        // The parent bind lays out the query row and its action buttons before the cart fields are
        // filled.
        super.bindView(this.tripSearchQuery);

        // The cart text views are only filled when a cart exists. Without one they are
        // cleared.
        if(tripSearchQuery.getCart()!=null)
        {
            tvCartBookingId.setText(tripSearchQuery.getCart().getCartBookingId());
            tvCartBookingStatus.setText(tripSearchQuery.getCart().getCartStatusDisplayString());
        }
        else
        {
            tvCartBookingId.setText(null);
            tvCartBookingStatus.setText(null);
        }

        // The hook is called even when the cart is null, so an override must handle a null
        // argument.
        bindView(tripSearchQuery.getCart());
    }

    /**
     * Empty by default; it is called last from bindView(TripSearchQuery).
     */
    public void bindView(Cart cart)
    {

    }
}
