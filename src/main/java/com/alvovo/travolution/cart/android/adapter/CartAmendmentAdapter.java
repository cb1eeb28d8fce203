/*
 * Lists every passenger of every item in the trip search's cart as a checkable row, for choosing
 * which passengers to amend. initDataList flattens the cart into one passenger list and records,
 * for each row position, the index of the cart item that row came from. bindData uses that index
 * to show the item's route and departure date next to the passenger's name. Checking a row adds
 * that passenger's item id to selectedItems, which getSelectedItems returns as a list.
 */
package com.alvovo.travolution.cart.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartAmendmentAdapter extends RecyclerView.Adapter<CartAmendmentAdapter.CartItemViewHolder> {

    /**
     * Stays null when the query, cart or item list is missing, which makes getItemCount return 0.
     */
    private List<Passenger> mDataList;
    /**
     * Item ids of checked passengers; because this is a set, passengers that share an item id
     * collapse into one entry, and unchecking any of them removes it.
     */
    private Set<String> selectedItems = new HashSet<>();
    /**
     * Maps row position to an index in the cart's getAllItems list. For example, if item 0 has 2
     * passengers and item 1 has 1, the map is {0:0, 1:0, 2:1}.
     */
    private Map<Integer,Integer> mPassengerAirItemMap ;
    private TripSearchQuery mTripSearchQuery;

    public CartAmendmentAdapter(TripSearchQuery tripSearchQuery)
    {
        initDataList(tripSearchQuery);
    }

    private void initDataList(TripSearchQuery tripSearchQuery) {

        mTripSearchQuery = tripSearchQuery;
        if(mTripSearchQuery ==null || mTripSearchQuery.getCart() ==null || mTripSearchQuery.getCart().getAllItems()==null){
            return;
        }
        mDataList = new ArrayList<>();
        mPassengerAirItemMap = new HashMap<>();
        int airItemIndex =0;int passengerIndex =0;
        for (AbstractItem item : mTripSearchQuery.getCart().getAllItems()) {

            // Every cart item is cast to AirItem, so the cart must hold only air items, or this
            // cast throws.
            AirItem airItem = (AirItem) item;
            for(Passenger passenger: airItem.getPassengers()){

                mDataList.add(passenger);
                mPassengerAirItemMap.put(passengerIndex,airItemIndex);
                passengerIndex++;
            }
            airItemIndex++;
        }

    }
    /**
     * Returns a new list so callers cannot change the selection; its order follows the set's
     * iteration, not the row order.
     */
    public List<String> getSelectedItems() {

        List<String> selectedList= new ArrayList<>();
        selectedList.addAll(this.selectedItems);
        return selectedList;
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart_amendment_item, parent, false);
        return new CartItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position)  {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public class CartItemViewHolder extends RecyclerView.ViewHolder

    {

        private TextView tvOrigin;
        private ImageView ivProductImage;
        private TextView tvDestination;
        private TextView tvDate;
        private TextView tvItemName;
        private CheckBox cbItem;
        private TextView tvAmendmentId;

        public CartItemViewHolder(View view)
        {
            super(view);
            tvOrigin        = (TextView)view.findViewById(R.id.tv_origin);
            ivProductImage  = (ImageView)view.findViewById(R.id.iv_product_icon);
            tvDestination   = (TextView)view.findViewById(R.id.tv_destination);
            tvDate          = (TextView)view.findViewById(R.id.tv_date);
            tvItemName      = (TextView)view.findViewById(R.id.tv_cart_item_name);
            cbItem          = (CheckBox)view.findViewById(R.id.cb_cart_item);
            tvAmendmentId    = (TextView) view.findViewById(R.id.tv_amendment_id);

            // The passenger is found from the holder's current adapter position, so the id always
            // comes from the row that is on screen now.
            cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked){

                        selectedItems.add(mDataList.get(getAdapterPosition()).getItemId());

                    }else {

                        if (selectedItems.contains(mDataList.get(getAdapterPosition()).getItemId())) {

                            selectedItems.remove(mDataList.get(getAdapterPosition()).getItemId());
                        }
                    }

                }
            });
        }

        /**
         * A disabled checkbox is also removed from the layout, so locked rows cannot be selected.
         */
        public void setEnable(boolean isEnable){

            cbItem.setEnabled(isEnable);
            cbItem.setVisibility(isEnable? View.VISIBLE: View.GONE);
        }

    }

    private void bindData(CartItemViewHolder holderData, int position)
    {

        // Skips binding when the position is past the list or the passenger is null.
        if (holderData== null || mDataList.size()<= position || mDataList.get(position) == null)
        {
            return;
        }

        // The map holds an entry for every list position, so unboxing its value gives the cart
        // index of this passenger's air item.
        AirItem airItem = (AirItem)mTripSearchQuery.getCart().getAllItems().get(mPassengerAirItemMap.get(position));

        // The route is shown only when both airport codes are present. Otherwise the views are
        // made INVISIBLE, which keeps their space so rows stay aligned.
        if(StringUtility.isNonEmpty(airItem.getArrivalAirportIATACode()) && StringUtility.isNonEmpty(airItem.getDepartureAirportIATACode())){

            holderData.tvOrigin.setText(airItem.getDepartureAirportIATACode());
            holderData.tvDestination.setText(airItem.getArrivalAirportIATACode());
            holderData.tvOrigin.setVisibility(View.VISIBLE);
            holderData.ivProductImage.setVisibility(View.VISIBLE);
            holderData.tvDestination.setVisibility(View.VISIBLE);
        }else {

            holderData.tvOrigin.setVisibility(View.INVISIBLE);
            holderData.ivProductImage.setVisibility(View.INVISIBLE);
            holderData.tvDestination.setVisibility(View.INVISIBLE);
        }

        if(airItem.getDepartureTime()!=null){

            holderData.tvDate.setText(DateUtility.getDateInEEEDDMMMYY(airItem.getDepartureTime()));
            holderData.tvDate.setVisibility(View.VISIBLE);
        }else {

            holderData.tvDate.setVisibility(View.INVISIBLE);
        }

        if(mDataList.get(position)!=null){
            Passenger passenger = mDataList.get(position);
            if(StringUtility.isNotNull(passenger.getFirstName(),passenger.getLastName())){

                holderData.tvItemName.setText(passenger.getFirstName() +" "+passenger.getLastName());
                holderData.tvItemName.setVisibility(View.VISIBLE);
            }else {
                holderData.tvItemName.setVisibility(View.INVISIBLE);

            }


            // Because holders are recycled, the check state is always reset from selectedItems
            // rather than left from the previous row.
            holderData.cbItem.setChecked(selectedItems.contains(passenger.getItemId()));

            // A passenger who is not amendable, or who already has an amendment reference, gets a
            // hidden checkbox and shows that reference instead.
            if(!passenger.isAmendable() || StringUtility.isNonEmpty(passenger.getAmendmentRefId())){

                holderData.setEnable(false);
                holderData.tvAmendmentId.setVisibility(View.VISIBLE);
                holderData.tvAmendmentId.setText(passenger.getAmendmentRefId());
            }else {

                holderData.setEnable(true);
                holderData.tvAmendmentId.setVisibility(View.INVISIBLE);
            }
        }
        else{
            holderData.tvItemName.setVisibility(View.INVISIBLE);
            holderData.setEnable(true);
        }

    }

}
