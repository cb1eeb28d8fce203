/*
 * Renders one bus leg, optionally with its passenger details, into a list row. The constructor
 * resolves each label and the container that wraps it, so bindView can hide a whole labelled row
 * rather than just blank its text. bindView fills the operator, cities, seats, bus condition and
 * journey time, then the pickup and drop date and time. For those times it prefers the time
 * objects and falls back to raw strings. In details mode with a passenger present, it inflates a
 * single passenger row into passengersContainer and hides that row's name, contact and email lines
 * when they are empty.
 */
package com.alvovo.travolution.bus.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.cart.android.activity.CartActivity;
import com.alvovo.travolution.passenger.models.BusPassenger;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;

/**
 * Bus item view info holder.
 */
public class BusItemViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout backgroundContainer;

    private ImageView ivBusImage;
    private TextView tvOperatorName;

    private TextView tvSourceLocation;
    private TextView tvDestinationLocation;

    private LinearLayout seatContainer;
    private TextView tvSelectedSeat;
    private LinearLayout busConditionContainer;
    private TextView tvBusCondition;

    private LinearLayout journeyTimeContainer;
    private TextView tvJourneyTime;

    private LinearLayout pickUpTimeContainer;
    private TextView tvPickUpDate;
    private TextView tvPickUpTime;

    private LinearLayout dropTimeContainer;
    private TextView tvDropDate;
    private TextView tvDropTime;

    /**
     * findViewById returns null when the layout lacks this id, and bindView checks for that before
     * adding passenger rows.
     */
    public ViewGroup passengersContainer;

    /**
     * Constructor to initialize view item.
     *
     * @param view root view.
     */
    public BusItemViewHolder(View view) {
        super(view);
        backgroundContainer = (RelativeLayout) view.findViewById(R.id.backgroundContainer);
        ivBusImage = (ImageView) view.findViewById(R.id.ivBusImage);
        tvOperatorName = (TextView) view.findViewById(R.id.tvOperatorName);

        tvSourceLocation = (TextView)view.findViewById(R.id.tvSourceLocation);
        tvDestinationLocation = (TextView)view.findViewById(R.id.tvDestinationLocation);

        seatContainer = (LinearLayout) view.findViewById(R.id.seatContainer);
        tvSelectedSeat = (TextView) view.findViewById(R.id.tvSelectedSeat);
        busConditionContainer = (LinearLayout) view.findViewById(R.id.busConditionContainer);
        tvBusCondition = (TextView) view.findViewById(R.id.tvBusCondition);

        journeyTimeContainer = (LinearLayout) view.findViewById(R.id.journeyTimeContainer);
        tvJourneyTime = (TextView) view.findViewById(R.id.tvJourneyTime);

        pickUpTimeContainer = (LinearLayout) view.findViewById(R.id.pickUpTimeContainer);
        tvPickUpDate = (TextView) view.findViewById(R.id.tvPickUpDate);
        tvPickUpTime = (TextView) view.findViewById(R.id.tvPickUpTime);

        dropTimeContainer = (LinearLayout) view.findViewById(R.id.dropTimeContainer);
        tvDropDate = (TextView) view.findViewById(R.id.tvDropDate);
        tvDropTime = (TextView) view.findViewById(R.id.tvDropTime);

        // itemView is the view passed to super, so this lookup searches the same root as the
        // lookups above.
        passengersContainer =
                (ViewGroup) itemView.findViewById(R.id.passengersContainer);
    }

    /**
     * Bind bus item with ui view.
     *
     * @param activity for getting context.
     * @param busItem bus item.
     * @param isDetailsMode whether the passenger details are shown.
     */
    public void bindView(BaseActivity activity, BusItem busItem, boolean isDetailsMode) {
        if (busItem != null) {
            // Inside the cart screen the background container is hidden. For any other activity,
            // its visibility is left untouched.
            if (activity instanceof CartActivity) {
                backgroundContainer.setVisibility(View.GONE);
            }
            tvOperatorName.setText(busItem.getBusOperatorName());

            tvSourceLocation.setText(busItem.getDepartureCity());
            tvDestinationLocation.setText(busItem.getDestinationCity());

            // The seat, bus-condition and journey-time rows are hidden when their value is
            // missing, and nothing here sets them back to visible.
            if (StringUtility.isNonEmpty(busItem.getSeatsSelectedDiscription())){
                tvSelectedSeat.setText(busItem.getSeatsSelectedDiscription());
            } else {
                seatContainer.setVisibility(View.GONE);
            }

            // The condition is null-checked first, so getDisplayString() is only called on an
            // existing condition.
            if (busItem.getBusCondition() != null &&
                    StringUtility.isNonEmpty(busItem.getBusCondition().getDisplayString())) {
                tvBusCondition.setText(busItem.getBusCondition().getDisplayString());
            } else {
                busConditionContainer.setVisibility(View.GONE);
            }

            if (StringUtility.isNonEmpty(busItem.getJourneyTime())) {
                tvJourneyTime.setText(busItem.getJourneyTime());
            } else {
                journeyTimeContainer.setVisibility(View.GONE);
            }

            // The departure time object wins, and the raw strings are used only when it is null.
            // For example, a null departure time with a depTime of "09:15" puts "09:15" in the
            // time label and the unformatted departure date string in the date label. If both are
            // missing, the pickup labels keep their earlier text.
            if(busItem.getDepartureTime() != null) {
                tvPickUpDate.setText(DateUtility.getDateInDDMMMYY(busItem.getDepartureTime()));
                tvPickUpTime.setText(DateUtility.getTimeHHMM(busItem.getDepartureTime()));
            } else if (StringUtility.isNonEmpty(busItem.getDepTime())) {
                tvPickUpTime.setText(busItem.getDepTime());
                tvPickUpDate.setText(busItem.getDepartureDate());
            }

            // Same fallback as pickup, using the arrival time object, then the raw arrival time
            // and date strings.
            if(busItem.getArrivalTime() != null) {
                tvDropDate.setText(DateUtility.getDateInDDMMMYY(busItem.getArrivalTime()));
                tvDropTime.setText(DateUtility.getTimeHHMM(busItem.getArrivalTime()));
            } else if (StringUtility.isNonEmpty(busItem.getArrTime())) {
                tvDropTime.setText(busItem.getArrTime());
                tvDropDate.setText(busItem.getArrivalDate());
            }

            if (passengersContainer != null) {
                // Both details mode and a non-null passenger are required; in any other case the
                // whole passengers container is hidden.
                if (isDetailsMode && busItem.getPassenger() != null) {
                    BusPassenger passenger = busItem.getPassenger();
                    // Inflated with attachToRoot false, so the container's layout params apply but
                    // the row joins the container only through addView below, after its fields are
                    // filled.
                    View passengerRowView = LayoutInflater.from(activity)
                            .inflate(R.layout.view_car_passenger,
                                    passengersContainer, false);

                    if (StringUtility.isNonEmpty(passenger.getPaxFullName())) {
                        TextView tvPassengerName = (TextView) passengerRowView.findViewById(R.id.tvPassengerName);
                        tvPassengerName.setText(passenger.getPaxFullName());
                    } else {
                        passengerRowView.findViewById(R.id.nameContainer).setVisibility(View.GONE);
                    }

                    if (StringUtility.isNonEmpty(passenger.getContactNumber())) {
                        TextView tvContactNumber = (TextView) passengerRowView.findViewById(R.id.tvContactNumber);
                        tvContactNumber.setText(passenger.getContactNumber());
                    } else {
                        passengerRowView.findViewById(R.id.contactContainer).setVisibility(View.GONE);
                    }

                    // getDeliveryInfo() is dereferenced without a check, so a passenger shown here
                    // must have delivery info.
                    if (StringUtility.isNonEmpty(passenger.getDeliveryInfo().getEmailAddress())) {
                        TextView tvEmail = (TextView) passengerRowView.findViewById(R.id.tvEmail);
                        tvEmail.setText(passenger.getDeliveryInfo().getEmailAddress());
                    } else {
                        passengerRowView.findViewById(R.id.emailContainer).setVisibility(View.GONE);
                    }

                    // Earlier rows are cleared first, so binding the same holder again in details
                    // mode shows only the current row.
                    passengersContainer.removeAllViews();
                    passengersContainer.addView(passengerRowView);
                    // Set back to visible because an earlier bind of this holder may have hidden
                    // the container.
                    passengersContainer.setVisibility(View.VISIBLE);
                } else {
                    passengersContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
