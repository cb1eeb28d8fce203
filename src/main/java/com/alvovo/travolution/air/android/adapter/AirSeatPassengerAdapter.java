/*
 * Lists the enabled passengers inside the seat info sheet so the user can pick who gets the tapped
 * seat. Each row is bound with its passenger, the air item id and that seat, and every holder gets
 * the seat map adapter's selection listener, which performs the actual assignment.
 */
package com.alvovo.travolution.air.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.holder.AirSeatPassengerViewHolder;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.passenger.models.AirPassenger;

import java.util.List;

public class AirSeatPassengerAdapter extends RecyclerView.Adapter<AirSeatPassengerViewHolder>
{
    /**
     * Holds the list reference passed in, the same list the seat map adapter filtered; no copy is
     * made.
     */
    List<AirPassenger> m_enabledPassengers;

    private BaseActivity m_baseActivity;
    /**
     * Item id used as the key into each passenger's selected-seat map.
     */
    private String m_airItemKey;
    private AirSeat m_clickedSeat;
    private AirSeatMapAdapter.SeatSelectionListener m_selectionListener;

    public AirSeatPassengerAdapter(BaseActivity baseActivity, List<AirPassenger> enabledPassengers, String airItemKey,
                                   AirSeat clickedSeat, AirSeatMapAdapter.SeatSelectionListener selectionListener)
    {
        this.m_baseActivity = baseActivity;
        this.m_enabledPassengers = enabledPassengers;
        this.m_airItemKey = airItemKey;
        this.m_clickedSeat = clickedSeat;
        this.m_selectionListener = selectionListener;
    }

    @Override
    public AirSeatPassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = m_baseActivity.getLayoutInflater().inflate(R.layout.view_air_passenger_seat_item, parent, false);
        // Every holder shares the one listener, so selection handling stays in AirSeatMapAdapter.
        return new AirSeatPassengerViewHolder(view, m_selectionListener);
    }

    @Override
    public void onBindViewHolder(AirSeatPassengerViewHolder holder, int position)
    {
        // The position indexes straight into the passenger list.
        holder.bindView(m_enabledPassengers.get(position), m_airItemKey, m_clickedSeat);
    }

    @Override
    public int getItemCount()
    {
        return m_enabledPassengers != null ? m_enabledPassengers.size() : 0;
    }

    public interface PassengerSelectionListener
    {
        void onPassengerSelected(AirPassenger passenger);
    }
}
