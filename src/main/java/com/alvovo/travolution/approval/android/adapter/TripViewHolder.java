/*
 * Fills one approval row from a Trip. It shows booking id, name and status, plus the start–end
 * date range when both ends are known. It then adds one cart_item_layout line per trip item,
 * separated by divider images. The item lines are skipped entirely when the current activity is a
 * TripSearchActivity or ApprovableObjectListActivity. bindView(IRecyclerItem) takes the activity
 * from Travolution and delegates to bindView(activity, trip).
 */
package com.alvovo.travolution.approval.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.approval.android.activity.ApprovableObjectListActivity;
import com.alvovo.travolution.approval.android.activity.TripSearchActivity;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.BaseRecyclerViewHolder;
import com.alvovo.widget.recyclerview.IRecyclerItem;

import java.util.Calendar;

public class TripViewHolder extends BaseRecyclerViewHolder
{

    private TextView tripName, tripTimeDuration, tripBookingId, tripBookingStatus;

    private ImageView ivShowDetails;

    private LinearLayout tripItemsContainer;

    public TripViewHolder(View itemView, BaseRecyclerAdapter.OnItemSelectedListener itemClickListener)
    {
        super(itemView, itemClickListener);

        tripBookingId = (TextView) itemView.findViewById(R.id.tvTripBookingId);
        tripBookingStatus = (TextView) itemView.findViewById(R.id.tvTripBookingStatus);
        tripName = (TextView) itemView.findViewById(R.id.tvTripName);
        tripTimeDuration = (TextView) itemView.findViewById(R.id.tvTripTimeDuration);
        ivShowDetails = (ImageView) itemView.findViewById(R.id.ivShowDetails);
        tripItemsContainer = (LinearLayout) itemView.findViewById(R.id.tripItemsContainer);
    }

    @Override
    public void bindView(IRecyclerItem item)
    {
        if ( item instanceof Trip )
        {
            BaseActivity activity = Travolution.getCurrentBaseActivity();
            Trip trip = (Trip) item;
            bindView(activity, trip);
        }
    }

    public void bindView(BaseActivity activity, Trip trip)
    {
        tripBookingId.setText(trip.getTripBookingId());
        tripName.setSelected(true);
        tripName.setText(trip.getTripName());
        tripBookingStatus.setText(trip.getTripStatusString());

        Calendar startTime = trip.getStartTime();
        // A missing start or end hides both the duration text and the details icon. Both are made
        // visible again on the next bind that has both times.
        if ( startTime == null || trip.getEndTime() == null )
        {
            tripTimeDuration.setVisibility(View.GONE);
            ivShowDetails.setVisibility(View.GONE);
        }
        else
        {
            tripTimeDuration.setVisibility(View.VISIBLE);
            ivShowDetails.setVisibility(View.VISIBLE);

            tripTimeDuration.setText(DateUtility.getDateInEEEDDMMMYY(trip.getStartTime()) + " - " + DateUtility.getDateInEEEDDMMMYY(trip.getEndTime()));
        }

        // Clearing comes before the early return, so rows in the two listed activities never keep
        // item lines from a previously bound trip.
        tripItemsContainer.removeAllViews();

        if ( activity instanceof TripSearchActivity || activity instanceof ApprovableObjectListActivity )
            return;

        if ( trip.getTripItems() != null && !trip.getTripItems().isEmpty() )
        {
            boolean hasPreviousTripItem = false;

            // A separator goes before every item except the first. For example, 3 trip items give
            // 5 children: line, separator, line, separator, line.
            for ( TripSearchQuery tripItem : trip.getTripItems() )
            {
                // If this is not the first trip item, then add a separator
                if ( hasPreviousTripItem )
                {
                    ImageView ivHorizontalLine = new ImageView(activity);
                    // The platform divider drawable is stretched with FIT_XY across the full
                    // width, and its height comes from the drawable through WRAP_CONTENT.
                    ivHorizontalLine.setImageResource(android.R.drawable.divider_horizontal_bright);
                    ivHorizontalLine.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 5, 5, 5);
                    ivHorizontalLine.setLayoutParams(layoutParams);
                    tripItemsContainer.addView(ivHorizontalLine);
                }

                hasPreviousTripItem = true;

                tripItemsContainer.addView(generateTripItemListView(activity, tripItemsContainer, tripItem));
            }
        }
    }

    private View generateTripItemListView(BaseActivity activity, LinearLayout container, TripSearchQuery tripItem)
    {
        // Reuses the cart line layout. The cast requires that layout's root to be a
        // RelativeLayout.
        RelativeLayout tripItemContainer = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.cart_item_layout, container, false);

        ImageView ivItemTypeImage = (ImageView) tripItemContainer.findViewById(R.id.ivItemTypeImage);
        
        TextView tvDepartDate = (TextView) tripItemContainer.findViewById(R.id.tvDepartDateTime);
        TextView tvCityCode = (TextView) tripItemContainer.findViewById(R.id.tvItemCode);

        ISearchQuery searchQuery = tripItem.getSearchQuery();

        if ( searchQuery instanceof AirSearchQuery )
        {
            AirSearchQuery airSearchQuery = (AirSearchQuery) searchQuery;

            // The cart icon marks trip items that already have a cart booking id. Otherwise the
            // freshly inflated icon keeps its layout default.
            if ( tripItem.getCartBookingId() != null )
            {
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_cart);
            }
            tvDepartDate.setText(DateUtility.getDateInEEEDDMMMYY(airSearchQuery.getFirstDepartureTime()));
            // The route runs from the first segment's departure airport to the last segment's
            // arrival airport. It needs at least one segment, because get(0) on an empty list
            // throws.
            tvCityCode.setText(airSearchQuery.getSegments().get(0).getDepartureAirport().getCode() + " \u2192 " + airSearchQuery.getSegments().get(airSearchQuery.getSegments().size() - 1).getArrivalAirport().getCode());
        }
        else if ( searchQuery instanceof HotelSearchQuery )
        {
            HotelSearchQuery hotelSearchQuery = (HotelSearchQuery) searchQuery;

            if ( tripItem.getCartBookingId() != null )
            {
                ivItemTypeImage.setImageResource(R.drawable.nav_icon_cart);
            }
            // Hotel items show the check-in – check-out range and the city location code. Query
            // types other than air and hotel return the inflated line with only its layout
            // defaults.
            tvDepartDate.setText(DateUtility.getDateInEEEDDMMMYY(hotelSearchQuery.getCheckInDate()) + " - " + DateUtility.getDateInEEEDDMMMYY(hotelSearchQuery.getCheckOutDate()));
            tvCityCode.setText(StringUtility.trimAndNullIsEmpty(hotelSearchQuery.getCityLocation().getCode()));
        }

        return tripItemContainer;
    }

}
