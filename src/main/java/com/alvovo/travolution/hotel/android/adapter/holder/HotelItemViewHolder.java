/*
 * Shows one booked hotel item: hotel name, rating and address, check-in and check-out date and
 * time, a room count, and one inflated row per guest. bindView fills the fixed fields and then
 * rebuilds passengersContainer. takeAllPaxDetails decides whether inclusions, amenities and
 * dependents appear in each guest row.
 */
package com.alvovo.travolution.hotel.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public class HotelItemViewHolder extends RecyclerView.ViewHolder {

  private TextView tvHotelName, tvHotelRating, tvHotelAddress, tvCheckInDate, tvCheckInTime, tvCheckOutDate, tvCheckOutTime, tvRoomCount;
  /**
   * May be null for a layout without passengersContainer, in which case guest rows are skipped.
   */
  public ViewGroup passengersContainer;
  
  public HotelItemViewHolder(View itemView) {
    super(itemView);

    tvHotelName = (TextView) itemView.findViewById(R.id.tvHotelName);
    tvHotelRating = (TextView) itemView.findViewById(R.id.tvHotelRating);
    tvHotelAddress = (TextView) itemView.findViewById(R.id.tvHotelAddress);
    tvCheckInDate = (TextView) itemView.findViewById(R.id.tvCheckInDate);
    tvCheckInTime = (TextView) itemView.findViewById(R.id.tvCheckInTime);
    tvCheckOutDate = (TextView) itemView.findViewById(R.id.tvCheckOutDate);
    tvCheckOutTime = (TextView) itemView.findViewById(R.id.tvCheckOutTime);
    tvRoomCount = (TextView) itemView.findViewById(R.id.tvRoomCount);
    passengersContainer = (ViewGroup) itemView.findViewById(R.id.passengersContainer);
  }

  public void bindView(BaseActivity activity, HotelItem hotelItem, boolean takeAllPaxDetails) {
    if(hotelItem != null) {
      // Without hotel details, the name, rating and address keep whatever text they had before.
      if(hotelItem.getHotelDetails() != null) {
        HotelDetails hotelDetails = hotelItem.getHotelDetails();
        tvHotelName.setText(hotelDetails.getHotelName());
        tvHotelRating.setText(hotelDetails.getStarRatingText());
        // Once details exist, the address is expected to be non-null.
        tvHotelAddress.setText(hotelDetails.getAddress().getAddressCommaSeparated());
      }
      tvCheckInDate.setText(DateUtility.getDateInDDMMMYY(hotelItem.getCheckInDate()));
      // Date and time come from the same value, formatted two ways.
      tvCheckInTime.setText(DateUtility.getTimeHHMM(hotelItem.getCheckInDate()));
      tvCheckOutDate.setText(DateUtility.getDateInDDMMMYY(hotelItem.getCheckOutDate()));
      tvCheckOutTime.setText(DateUtility.getTimeHHMM(hotelItem.getCheckOutDate()));
      // The room count is the number of guest entries, so 3 guests give a 3-room plural string,
      // and a null list gives 0.
      int guestCount = hotelItem.getGuests() == null ? 0 : hotelItem.getGuests().size();
      tvRoomCount.setText(ResourceUtility.getPluralQuantityString(R.plurals.roomsString, guestCount, guestCount));

      if(passengersContainer != null) {
        // Rows of an earlier bind are removed first, so a bound-again holder shows each guest once.
        passengersContainer.removeAllViews();
        if(!CollectionUtility.isCollectionNullOrEmpty(hotelItem.getGuests())) {
          for(HotelPassenger hotelPassenger : hotelItem.getGuests()) {
            View paxView = LayoutInflater.from(activity).inflate(R.layout.view_hotel_passenger, passengersContainer, false);

            // Without a full name, the room name takes the name slot and the separate room-name
            // view is hidden.
            if (StringUtility.isNonEmpty(hotelPassenger.getPaxFullName())) {
              ((TextView) paxView.findViewById(R.id.tvPaxName)).setText(hotelPassenger.getPaxFullName());
              ((TextView) paxView.findViewById(R.id.tvRoomName)).setText(hotelPassenger.getRoomName());
            } else {
              ((TextView) paxView.findViewById(R.id.tvPaxName)).setText(hotelPassenger.getRoomName());
              paxView.findViewById(R.id.tvRoomName).setVisibility(View.GONE);
            }

            ((TextView) paxView.findViewById(R.id.tvDependentCount)).setText(hotelPassenger.getOccupancyDetails());
            // Inclusions show only when takeAllPaxDetails is set and the list is non-empty.
            // Amenities below follow the same rule.
            if (takeAllPaxDetails && !CollectionUtility.isCollectionNullOrEmpty(hotelPassenger.getRoomInclusions())) {
              ((TextView) paxView.findViewById(R.id.tvInclusions)).setText(StringUtility.join(hotelPassenger.getRoomInclusions(), ", "));
            } else {
              paxView.findViewById(R.id.inclusionsContainer).setVisibility(View.GONE);
            }
            if (takeAllPaxDetails && !CollectionUtility.isCollectionNullOrEmpty(hotelPassenger.getRoomAmenities())) {
              ((TextView) paxView.findViewById(R.id.tvAmenities)).setText(StringUtility.join(hotelPassenger.getRoomAmenities(), ", "));
            } else {
              paxView.findViewById(R.id.amenitiesContainer).setVisibility(View.GONE);
            }
            // Dependents need takeAllPaxDetails, the guest's own isTakeAllPaxInfo flag and a
            // non-empty list.
            if (takeAllPaxDetails && hotelPassenger.isTakeAllPaxInfo() && !CollectionUtility.isCollectionNullOrEmpty(hotelPassenger.getDependents())) {
              ((TextView) paxView.findViewById(R.id.tvDependents)).setText(hotelPassenger.getDependentsDisplayString());
            } else {
              paxView.findViewById(R.id.dependentsContainer).setVisibility(View.GONE);
            }

            // Rows are added in guest-list order.
            passengersContainer.addView(paxView);
          }
        }
      }
    }
  }
}
