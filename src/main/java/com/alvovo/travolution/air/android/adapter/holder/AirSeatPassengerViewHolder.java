/*
 * Binds one passenger row of the seat map: the passenger's name and email, plus the seat they hold
 * for the given air item key and its fee. The constructor caches the row's text views and makes
 * the row clickable only when a selection listener is supplied. bindView must run before a click,
 * since the click reports the bound passenger's index and the seat stored at bind time.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.AirSeatMapAdapter;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.utility.CollectionUtility;

/**
 * widget class for seat map view for passengers
 */
public class AirSeatPassengerViewHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView tvSelectedSeat;
    private AppCompatTextView tvSelectedSeatFee;
    private AppCompatTextView tvPassengerName;
    private AppCompatTextView tvPassengerEmail;

    /**
     * Passenger and seat from the last bindView call; the click handler reads them, so they change
     * with each rebind of a recycled row.
     */
    private AirPassenger m_airPassenger;
    private AirSeatMapAdapter.SeatSelectionListener m_seatSelectionListener;
    private AirSeat m_clickedSeat;

    public AirSeatPassengerViewHolder(View itemView, AirSeatMapAdapter.SeatSelectionListener seatListener) {
        super(itemView);

        tvSelectedSeat = itemView.findViewById(R.id.tvSelectedSeat);
        tvSelectedSeatFee = itemView.findViewById(R.id.tvSelectedSeatFee);
        tvPassengerName = itemView.findViewById(R.id.tvPassengerName);
        tvPassengerEmail = itemView.findViewById(R.id.tvPassengerEmail);

        m_seatSelectionListener = seatListener;

        if (m_seatSelectionListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on a row never bound, or bound with a null passenger, are ignored; a
                    // null clicked seat is passed on as is.
                    if (m_airPassenger != null && m_seatSelectionListener != null) {
                        m_seatSelectionListener.onSeatMapSelected(m_airPassenger.getPaxIndex(), m_clickedSeat);
                    }
                }
            });
        }
    }

    public void bindView(AirPassenger airPassenger, String airItemKey, AirSeat clickedSeat) {
        m_airPassenger = airPassenger;
        m_clickedSeat = clickedSeat;

        // A null passenger leaves all text views as the previous bind left them, but clicks stop
        // firing because the stored passenger is now null.
        if (airPassenger != null) {
            tvPassengerName.setText(airPassenger.getDisplayString());
            tvPassengerEmail.setText(airPassenger.getContactEmail());

            AirSeat selectedSeat = null;

            // Seats are keyed by air item, so one passenger can hold a different seat per item; a
            // null or empty map, or a missing key, leaves selectedSeat null.
            if (!CollectionUtility.isMapNullOrEmpty(airPassenger.getSelectedSeatMap())) {
                selectedSeat = airPassenger.getSelectedSeatMap().get(airItemKey);
            }

            // With no seat for the key, the seat label and fee views are cleared by this bind.
            if (selectedSeat != null) {
                tvSelectedSeat.setText(selectedSeat.getSeatLabel());

                tvSelectedSeatFee.setVisibility(selectedSeat.getSeatPrice() > 0 ? View.VISIBLE : View.GONE);
                tvSelectedSeatFee.setText(selectedSeat.getChargeDisplayString());
            } else {
                tvSelectedSeat.setText("");
                tvSelectedSeatFee.setText("");
                tvSelectedSeatFee.setVisibility(View.GONE);
            }
        }
    }
}
