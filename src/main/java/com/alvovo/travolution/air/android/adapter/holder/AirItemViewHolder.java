/*
 * Fills one flight-leg row. It sets the carrier icon and name, flight number, route, duration, and
 * the departure and arrival date, time and terminal. The stopover line depends on the previous leg
 * passed in: the gap in minutes between that leg's arrival and this leg's departure is shown only
 * when it is positive. Visibility of the stopover container is reset on every bind.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.Calendar;

public class AirItemViewHolder extends RecyclerView.ViewHolder {

    ImageView ivCarrier;
    TextView tvCarrierName;
    TextView tvFlightNum;
    TextView tvDuration;
    TextView tvDepartureArrivalAirport;

    TextView tvDepartureDate;
    TextView tvDepartureTime;
    TextView tvDepartureTerminal;

    View stopOverInfoContainer;
    TextView tvStopover;

    TextView tvArrivalDate;
    TextView tvArrivalTime;
    TextView tvArrivalTerminal;

    public AirItemViewHolder(View itemView) {
        super(itemView);

        ivCarrier = (ImageView) itemView.findViewById(R.id.ivCarrier);
        tvCarrierName = (TextView) itemView.findViewById(R.id.tvCarrierName);
        tvFlightNum = (TextView) itemView.findViewById(R.id.tvFlightNum);
        tvDepartureArrivalAirport = (TextView) itemView.findViewById(R.id.tvDepartureArrivalAirport);
        tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);

        tvDepartureDate = (TextView) itemView.findViewById(R.id.tvDepartureDate);
        tvDepartureTime = (TextView) itemView.findViewById(R.id.tvDepartureTime);
        tvDepartureTerminal = (TextView) itemView.findViewById(R.id.tvDepartureTerminal);

        tvArrivalDate = (TextView) itemView.findViewById(R.id.tvArrivalDate);
        tvArrivalTime = (TextView) itemView.findViewById(R.id.tvArrivalTime);
        tvArrivalTerminal = (TextView) itemView.findViewById(R.id.tvArrivalTerminal);

        stopOverInfoContainer = itemView.findViewById(R.id.stopOverInfoContainer);
        tvStopover = (TextView) itemView.findViewById(R.id.tvStopover);
    }

    public void bindView(AirItem airItem, AirItem previousAirItem, boolean showOnlyIfGrouping) {
        // The icon is resolved at runtime by a drawable name derived from the carrier code, not by
        // a fixed resource id.
        ivCarrier.setBackgroundResource(ResourceUtility.getDrawableByName(Carrier.getCarrierIconName(airItem.getCarrierCode())));

        tvCarrierName.setText(airItem.getCarrier().getName());
        tvFlightNum.setText(airItem.getFlightNumberDisplayText());
        tvDepartureArrivalAirport.setText(airItem.getSourceDestinationAirport());
        tvDuration.setText(airItem.getJourneyTimeString());

        tvDepartureDate.setText(DateUtility.getDateInEEEDDSpaceMMM(airItem.getDepartureTime().getTime()));
        tvDepartureTime.setText(DateUtility.getTimeHHMM(airItem.getDepartureTime()));
        tvDepartureTerminal.setText(airItem.getDepartureDesc()); // terminal

        tvArrivalDate.setText(DateUtility.getDateInEEEDDSpaceMMM(airItem.getArrivalTime().getTime()));
        tvArrivalTime.setText(DateUtility.getTimeHHMM(airItem.getArrivalTime()));
        tvArrivalTerminal.setText(airItem.getArrivalDesc());

        // stopping over info
        boolean showOverInfo = false;
        // A null previous leg means this is the first leg of its group, so the stopover stays
        // hidden.
        if (previousAirItem != null) {
            // Example: previous leg arrives 10:00 and this one departs 12:30, giving 150 minutes.
            // That number is formatted with getDurationAsString, and the text names this leg's
            // departure airport code.
            long totalStayTime = DateUtility.getDifferenceInDates(previousAirItem.getArrivalTime(), airItem.getDepartureTime(), Calendar.MINUTE);
            // The difference is never negative, so only a zero gap (back-to-back times) shows no
            // stopover line; overlapping times still show one.
            if (totalStayTime > 0) {
                tvStopover.setText(ResourceUtility.getString(R.string.txt_stopover_desc, airItem.getDepartureLocation().getCode(), DateUtility.getDurationAsString(totalStayTime)));
                showOverInfo = true;
            }
        }
        // Visibility is set in both directions on every bind, so the row never keeps a stopover
        // state from earlier data.
        if (!showOverInfo) {
            stopOverInfoContainer.setVisibility(View.GONE);
        } else {
            stopOverInfoContainer.setVisibility(View.VISIBLE);
        }

    }
}
