/*
 * Shows a hotel search query in a list row: city, check-in and check-out dates, room count and
 * guest summary, added to whatever the parent trip-query holder binds. Only HotelSearchQuery
 * instances are bound; any other query hides the whole row.
 */
package com.alvovo.travolution.hotel.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.android.adapter.viewholder.TripQueryViewHolder;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;

import java.util.Calendar;

/**
 * View holder for a hotel search query
 */
public class HotelQueryViewHolder extends TripQueryViewHolder {
    private TextView tvCity;
    private TextView tvCheckInDay;
    private TextView tvCheckOutDate;
    private TextView tvRoomsInfo;
    private TextView tvGuestsInfo;

    public HotelQueryViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(itemView, onItemSelectedListener);
        tvCity = (TextView) itemView.findViewById(R.id.tvCity);
        tvCheckInDay = (TextView) itemView.findViewById(R.id.tvDate);
        tvCheckOutDate = (TextView) itemView.findViewById(R.id.tvEndDate);
        tvRoomsInfo = (TextView) itemView.findViewById(R.id.tvRoomsInfo);
        tvGuestsInfo = (TextView) itemView.findViewById(R.id.tvGuestsInfo);
    }


    @Override
    public void bindView(ISearchQuery iSearchQuery) {
        // Delegates with isSelected set to false.
        this.bindView(iSearchQuery, false);
    }

    @Override
    public void bindView(ISearchQuery iSearchQuery, boolean isSelected) {
        if (iSearchQuery != null && iSearchQuery instanceof HotelSearchQuery) {
            // The parent binds its own views first, and this class then fills the hotel-specific
            // fields.
            super.bindView(iSearchQuery, isSelected);
            tvCity.setText(((HotelSearchQuery) iSearchQuery).getCityDisplayName());

            // Each date is turned into a Calendar with its time fields cleared and formatted
            // through DateUtility's weekday/day/month/year formatter.
            Calendar checkInCal = DateUtility.clearTimeFields(((HotelSearchQuery) iSearchQuery).getCheckInDate());
            tvCheckInDay.setText(DateUtility.getDateInEEEDDMMMYY(checkInCal));

            Calendar checkOutCal = DateUtility.clearTimeFields(((HotelSearchQuery) iSearchQuery).getCheckOutDate());
            tvCheckOutDate.setText(DateUtility.getDateInEEEDDMMMYY(checkOutCal));

            // The room count is passed twice: once as the quantity that picks the plural form and
            // once as the value put into the text, so 1 and 2 rooms can read differently.
            tvRoomsInfo.setText(ResourceUtility.getPluralQuantityString(R.plurals.roomsString, ((HotelSearchQuery) iSearchQuery).getTotalRoomCount(), ((HotelSearchQuery) iSearchQuery).getTotalRoomCount()));
            tvGuestsInfo.setText(((HotelSearchQuery) iSearchQuery).getGuestInfoDisplayString());

        } else {
            // Taken for a null query and for any ISearchQuery that is not a HotelSearchQuery.
            itemView.setVisibility(View.GONE);
        }
    }
}
