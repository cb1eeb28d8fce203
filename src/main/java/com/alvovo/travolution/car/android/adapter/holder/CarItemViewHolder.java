/*
 * Binds one booked car item into a list row. It shows pickup and drop addresses joined by a
 * ConnectedDots connector, car type, pickup and drop date and time, and travel type. When asked,
 * it also adds an inflated passenger card. The constructor resolves all child views once. bindView
 * then fills them from a CarItem and hides each piece whose data is missing or empty. The activity
 * passed in decides whether the row background is shown and supplies the context for inflating the
 * passenger view.
 */
package com.alvovo.travolution.car.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.passenger.models.CarPassenger;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.other.ConnectedDots;

public class CarItemViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout backgroundContainer;
    private ImageView ivCarImage;
    private TextView tvTravelType;
    private RelativeLayout sourceDestinationContainer;
    private ConnectedDots connector;
    private TextView tvSourceLocation;
    private TextView tvDestinationLocation;
    private RelativeLayout otherInfoContainer;
    private RelativeLayout carTypeContainer;
    private TextView tvCarType;
    private LinearLayout pickUpTimeContainer;
    private TextView tvPickUpDate;
    private TextView tvPickUpTime;
    private LinearLayout dropTimeContainer;
    private TextView tvDropDate;
    private TextView tvDropTime;

    /**
     * Public, unlike the other views, so callers can reach the passenger container directly.
     * bindView null-checks it because the layout may lack it.
     */
    public LinearLayout passengersContainer;
    private RelativeLayout travelTypeContainer;

    public CarItemViewHolder(View itemView) {
        super(itemView);

        backgroundContainer = (RelativeLayout)itemView.findViewById(R.id.backgroundContainer);
        ivCarImage = (ImageView)itemView.findViewById(R.id.ivCarImage);
        tvTravelType = (TextView)itemView.findViewById(R.id.tvTravelType);
        sourceDestinationContainer = (RelativeLayout)itemView.findViewById(R.id.sourceDestinationContainer);
        connector = (ConnectedDots) itemView.findViewById(R.id.connector);
        tvSourceLocation = (TextView)itemView.findViewById(R.id.tvSourceLocation);
        tvDestinationLocation = (TextView)itemView.findViewById(R.id.tvDestinationLocation);
        otherInfoContainer = (RelativeLayout)itemView.findViewById(R.id.otherInfoContainer);
        carTypeContainer = (RelativeLayout)itemView.findViewById(R.id.carTypeContainer);
        tvCarType = (TextView)itemView.findViewById(R.id.tvCarType);
        pickUpTimeContainer = (LinearLayout)itemView.findViewById(R.id.pickUpTimeContainer);
        tvPickUpDate = (TextView)itemView.findViewById(R.id.tvPickUpDate);
        tvPickUpTime = (TextView)itemView.findViewById(R.id.tvPickUpTime);
        dropTimeContainer = (LinearLayout)itemView.findViewById(R.id.dropTimeContainer);
        tvDropDate = (TextView)itemView.findViewById(R.id.tvDropDate);
        tvDropTime = (TextView)itemView.findViewById(R.id.tvDropTime);

        passengersContainer = (LinearLayout)itemView.findViewById(R.id.passengersContainer);
    }

    /**
     * Does nothing for a null item. Views hidden here are not set visible again by this method.
     */
    public void bindView(BaseActivity activity, CarItem carItem, boolean showPassenger) {

        if (carItem != null) {

            // Inside CartActivity the row's background container is hidden.
            if(activity instanceof CartActivity){

                backgroundContainer.setVisibility(View.GONE);
            }

            if(StringUtility.isNonEmpty(carItem.getPickupAddress())){
                tvSourceLocation.setText(carItem.getPickupAddress());
            } else {
                // With no pickup address, both the source text and the connector are hidden.
                tvSourceLocation.setVisibility(View.GONE);
                connector.setVisibility(View.GONE);
            }

            // An empty or missing car type name falls back to the literal "Standard".
            tvCarType.setText(StringUtility.isNonEmpty(carItem.getCarTypeName()) ? carItem.getCarTypeName() : "Standard" );

            if(StringUtility.isNonEmpty(carItem.getDropAddress())) {
                tvDestinationLocation.setText(carItem.getDropAddress());
            } else {
                // With no drop address the connector distance is set to 0 and the destination text
                // is hidden, leaving only the pickup end.
                connector.setDistance(0f);
                tvDestinationLocation.setVisibility(View.GONE);
            }

            if(carItem.getStartTime() != null){
                tvPickUpDate.setText(DateUtility.getDateInDDMMMYY(carItem.getStartTime()));
                tvPickUpTime.setText(DateUtility.getTimeHHMM(carItem.getStartTime()));
            } else {
                pickUpTimeContainer.setVisibility(View.GONE);
            }

            // The drop row is shown only when an end time exists and differs from the start to the
            // millisecond, or when there is no start. Example: start and end both 10:00:00.000 on
            // the same day gives equal millis, so the row is hidden. A start of 10:00 and an end
            // of 18:00 shows it.
            if(carItem.getEndTime() != null && (carItem.getStartTime() == null || carItem.getStartTime().getTimeInMillis() != carItem.getEndTime().getTimeInMillis())) {
                tvDropDate.setText(DateUtility.getDateInDDMMMYY(carItem.getEndTime()));
                tvDropTime.setText(DateUtility.getTimeHHMM(carItem.getEndTime()));
            } else {
                dropTimeContainer.setVisibility(View.GONE);
            }

            if(StringUtility.isNonEmpty(carItem.getTravelType())){
                tvTravelType.setText(carItem.getTravelType());
            } else {
                tvTravelType.setVisibility(View.GONE);
            }


            if (passengersContainer != null) {
                // Cleared first so rebinding a reused holder does not stack passenger cards.
                passengersContainer.removeAllViews();
                if(showPassenger && carItem.getPassenger() != null) {
                    CarPassenger carPassenger = carItem.getPassenger();
                    // Inflated with attachToRoot false so the parent's layout params apply; the
                    // view is added explicitly below.
                    View passengerView = LayoutInflater.from(activity).inflate(R.layout.view_car_passenger, passengersContainer, false);

                    if(StringUtility.isNonEmpty(carPassenger.getPaxFullName())){
                        ((TextView)passengerView.findViewById(R.id.tvPassengerName)).setText(carPassenger.getPaxFullName());
                    } else {
                        passengerView.findViewById(R.id.nameContainer).setVisibility(View.GONE);
                    }

                    if(StringUtility.isNonEmpty(carPassenger.getContactNo())){
                        ((TextView)passengerView.findViewById(R.id.tvContactNumber)).setText(carPassenger.getContactNo());
                    } else {
                        passengerView.findViewById(R.id.contactContainer).setVisibility(View.GONE);
                    }

                    // Assumes getDeliveryInfo() is non-null. The email row is hidden when the
                    // address is empty.
                    if(StringUtility.isNonEmpty(carPassenger.getDeliveryInfo().getEmailAddress())){
                        ((TextView)passengerView.findViewById(R.id.tvEmail)).setText(carPassenger.getDeliveryInfo().getEmailAddress());
                    } else {
                        passengerView.findViewById(R.id.emailContainer).setVisibility(View.GONE);
                    }

                    passengersContainer.addView(passengerView);
                    passengersContainer.setVisibility(View.VISIBLE);

                } else {
                    // Hidden when passengers are not requested or the item has none.
                    passengersContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
