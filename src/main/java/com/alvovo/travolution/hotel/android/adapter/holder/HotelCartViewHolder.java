/*
 * Extends the shared cart row with hotel search details: city, check-in and check-out dates, room
 * count and guest count. The base bindView runs first. Then the trip's search query is cast to
 * HotelSearchQuery and its fields fill this holder's text views.
 */
package com.alvovo.travolution.hotel.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.CartDetailsViewHolder;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

public class HotelCartViewHolder extends CartDetailsViewHolder {

  private TextView tvCity, tvDate, tvEndDate, tvRoomsInfo, tvGuestsInfo;
  
  public HotelCartViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener itemSelectedListener) {
    super(itemView, itemSelectedListener);

    tvCity = (TextView) itemView.findViewById(R.id.tvCity);
    tvDate = (TextView) itemView.findViewById(R.id.tvDate);
    tvEndDate = (TextView) itemView.findViewById(R.id.tvEndDate);
    tvRoomsInfo = (TextView) itemView.findViewById(R.id.tvRoomsInfo);
    tvGuestsInfo = (TextView) itemView.findViewById(R.id.tvGuestsInfo);
  }

  @Override
  public void bindView(TripSearchQuery tripSearchQuery) {
    super.bindView(tripSearchQuery);

    tripSearchQuery.getCart();
    // Assumes the trip's query is a hotel query, since any other type throws ClassCastException. A
    // null query leaves the hotel fields unchanged.
    HotelSearchQuery hotelSearchQuery = (HotelSearchQuery) tripSearchQuery.getSearchQuery();
    if(hotelSearchQuery != null) {
      tvCity.setText(hotelSearchQuery.getCityDisplayName());
      tvDate.setText(DateUtility.getDateInDDMMMYY(hotelSearchQuery.getCheckInDate()));
      tvEndDate.setText(DateUtility.getDateInDDMMMYY(hotelSearchQuery.getCheckOutDate()));
      // The room count is passed both as the plural quantity and as the format argument, so 2
      // picks the plural form and inserts 2.
      tvRoomsInfo.setText(ResourceUtility.getPluralQuantityString(R.plurals.roomsString, hotelSearchQuery.getTotalRoomCount(), hotelSearchQuery.getTotalRoomCount()));
      // Built by concatenation without plurals, so a count of 3 gives "3 People" and 1 gives "1
      // People".
      tvGuestsInfo.setText(hotelSearchQuery.getTotalGuestCount() + " People");
    }
  }
}
