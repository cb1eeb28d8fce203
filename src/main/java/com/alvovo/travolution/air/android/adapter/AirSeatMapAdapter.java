/*
 * Builds a seat-map grid for one air item and handles choosing, showing and clearing seats for the
 * bookable passengers. The constructor filters the passengers and flattens the item's seat map
 * into one list of seats, row by row and column by column, noting which legend entries the map
 * uses. publishView then attaches a grid whose span is the column count and shows only those
 * legend rows. Tapping a seat opens a bottom sheet built by getSeatInfoDialogView, which either
 * lists passengers for a free seat or explains why it cannot be chosen. A choice goes through the
 * selection listener, which stores the seat in the passenger's per-item map, refreshes the old and
 * new cells and notifies the chargeable-element listener; getPassengerForSeat reads that same map
 * to mark taken seats when binding.
 */
package com.alvovo.travolution.air.android.adapter;

import android.content.res.ColorStateList;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.holder.AirSeatViewHolder;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.travolution.air.models.seat.AirSeatRows;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.passenger.models.PaxType;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AirSeatMapAdapter extends RecyclerView.Adapter<AirSeatViewHolder>
{

    /**
     * Handed to every view holder created here; opens the seat info sheet.
     */
    private SeatClickedListener m_seatClickedListener;
    /**
     * Passed to the passenger list adapter, and also called directly for the single-passenger
     * case.
     */
    private SeatSelectionListener m_seatSelectionListener;
    private BaseReviewActivity.OnChargeableElementSelectedListener m_onChargeableElementSelectedListener;

    private AirItem m_airItem;
    private BaseActivity activity;
    /**
     * The sheet most recently opened, kept so the selection listener can close it after a seat is
     * assigned.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Passengers who can hold a seat: AirPassenger instances with a known type other than infant,
     * in the given order.
     */
    List<AirPassenger> enabledPassengers;

    /**
     * One entry per row and column label, in row-major order; the list position is the adapter
     * position.
     */
    private List<AirSeat> airSeats;
    /**
     * One flag per legend row, indexed like the children of the legend container passed to
     * publishView.
     */
    private boolean[] legends;

    /**
     * getItemViewType only ever returns TYPE_NORMAL_SEAT or TYPE_WINDOW_AISLE.
     */
    private static final int TYPE_NORMAL_SEAT = 0;
    private static final int TYPE_WINDOW_AISLE = 1;
    private static final int TYPE_EMPTY_SEAT = 2;

    /**
     * Column labels from the seat map; a seat next to a "=" label is flagged as an aisle seat.
     */
    String[] columnLabels;


    public AirSeatMapAdapter(BaseActivity activity, AirItem airItem, List<Passenger> passengers
        , BaseReviewActivity.OnChargeableElementSelectedListener onChargeableElementSelectedListener)
    {
        this.activity = activity;
        this.m_airItem = airItem;
        this.legends = new boolean[12];

        enabledPassengers = new ArrayList<>();

        if(!CollectionUtility.isCollectionNullOrEmpty(passengers))
        {
            for (Passenger pax : passengers)
            {
                if(pax instanceof AirPassenger && pax.getPaxType() != null
                    && !pax.getPaxType().equals(PaxType.INFANT))
                {
                    enabledPassengers.add((AirPassenger) pax);
                }
            }
        }

        this.m_onChargeableElementSelectedListener = onChargeableElementSelectedListener;

        // Every legend starts hidden except slot 11, which is always shown; initializeAirSeats
        // switches on the others only for seat properties it finds.
        Arrays.fill(legends, false);
        legends[11] = true;

        // Must run before any binding, because it fills airSeats and columnLabels, which
        // getItemCount and getColumnCount read.
        initializeAirSeats();

        m_seatClickedListener = new SeatClickedListener()
        {
            @Override
            public void onSeatClicked(AirSeat seat)
            {
                // Seats without a label open no sheet; each tap creates a new dialog and stores it
                // in the field so later steps can close it.
                if(seat != null && StringUtility.isNonEmpty(seat.getSeatLabel()))
                {
                    mBottomSheetDialog = new BottomSheetDialog(activity);
                    mBottomSheetDialog.setContentView(getSeatInfoDialogView(mBottomSheetDialog, seat));
                    mBottomSheetDialog.show();
                }
            }
        };

        m_seatSelectionListener = new SeatSelectionListener()
        {
            @Override
            public void onSeatMapSelected(int passIndex, AirSeat seat)
            {
                if(seat != null)
                {
                    // Stays null if no enabled passenger has this index, in which case nothing is
                    // assigned and only the new seat's cell is refreshed.
                    AirSeat previousSeat = null;

                    for (AirPassenger pax : enabledPassengers)
                    {
                        if(pax.getPaxIndex() == passIndex)
                        {
                            // Read before it is overwritten so that the cell of the replaced seat
                            // can be redrawn.
                            previousSeat = pax.getSelectedSeatMap().get(airItem.getItemId());

                            // The price is looked up by the seat's category; a category missing
                            // from the map leaves the seat with null price components.
                            if(!CollectionUtility.isMapNullOrEmpty(m_airItem.getSeatCategoryPriceComponentMap()))
                            {
                                seat.setPriceComponents(
                                    m_airItem.getSeatCategoryPriceComponentMap().get(seat.getCategory()));
                            }

                            // Replaces this passenger's seat for the item, so getPassengerForSeat
                            // no longer matches the previous seat to them.
                            pax.addSelectedSeatMap(airItem.getItemId(), seat);
                        }
                    }

                    // Only adapter positions above -1 are refreshed; both cells are redrawn so the
                    // old seat shows as free and the new one as taken.
                    if(previousSeat != null && previousSeat.getAdapterPosition() > -1)
                    {
                        notifyItemChanged(previousSeat.getAdapterPosition());
                    }

                    if(seat.getAdapterPosition() > -1)
                    {
                        notifyItemChanged(seat.getAdapterPosition());
                    }

                    // Called once per selection, after the passenger seat maps have been updated.
                    if(m_onChargeableElementSelectedListener != null)
                    {
                        m_onChargeableElementSelectedListener.notifyChargeableElementSelected();
                    }

                    // Closes the sheet only if it is showing; when the single-passenger shortcut
                    // calls this while the sheet is still being built, nothing is dismissed and
                    // the sheet opens afterwards.
                    if(mBottomSheetDialog !=null && mBottomSheetDialog.isShowing())
                    {
                        mBottomSheetDialog.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Fills airSeats by walking each row number from the first listed row for getRows() rows,
     * using index j to match listed rows in order; a row number with no listed entry gets fresh
     * blank seats in every column. Example: with listed rows 10, 11 and 13 and getRows() of 4, the
     * walk covers 10 to 13, matches 10 and 11, makes row 12 blank, then matches 13. The listed
     * rows must be in ascending order, since j only moves forward.
     */
    private void initializeAirSeats()
    {
        airSeats = new ArrayList<>();
        columnLabels = m_airItem.getSeatMap().getColumnLabels();
        AirSeatRows availableRows = null;

        // With no rows info, airSeats stays empty and the grid shows nothing.
        if(m_airItem.getSeatMap().getRowsInfo() != null)
        {
            int start = m_airItem.getSeatMap().getRowsInfo().get(0).getRowLabel();
            int end = start + m_airItem.getSeatMap().getRows();

            int j = 0;
            for (int i = start; i < end; i++)
            {
                // Once the listed rows run out, j stops advancing and every later row number
                // becomes a blank row.
                availableRows = j < m_airItem.getSeatMap().getRowsInfo().size()
                    ? m_airItem.getSeatMap().getRowsInfo().get(j) : null;
                if (availableRows != null && i == availableRows.getRowLabel())
                {
                    j++;
                }
                else
                {
                    availableRows = null;
                }

                for (int k = 0; k < columnLabels.length; k++)
                {
                    String column = columnLabels[k];
                    AirSeat seat;

                    // A column with no available seat gets a new empty AirSeat, so every grid cell
                    // has an entry.
                    if (availableRows != null && availableRows.getAvailableSeats().get(column) != null)
                    {
                        seat = availableRows.getAvailableSeats().get(column);
                    }
                    else
                    {
                        seat = new AirSeat();
                    }

                    // Applied to every cell of a listed row, blank cells included; cells of
                    // unlisted rows keep the defaults of a new AirSeat.
                    if (availableRows != null)
                    {
                        seat.setExtraLegRoom(availableRows.isExtraLegRoomRow());
                        seat.setExitRow(availableRows.isExitRow());
                    }

                    // The first and last columns count as window seats.
                    seat.setStartWindowSeat(k == 0);
                    seat.setEndWindowSeat(k == (columnLabels.length - 1));

                    // A seat next to a "=" column on either side is marked as an aisle seat; the
                    // lookups at k - 1 and k + 1 expect this seat not to be in the first or last
                    // column.
                    if (!seat.isWindowSeat())
                    {
                        seat.setAisleSeat(
                            "=".equalsIgnoreCase(columnLabels[k - 1]) || "=".equalsIgnoreCase(columnLabels[k + 1]));
                    }

                    // Each recognised property code switches on its own legend slot; unrecognised
                    // codes add no legend.
                    if (StringUtility.isNonEmpty(seat.getSeatProperty()))
                    {
                        switch (seat.getSeatProperty())
                        {
                            case "r":
                                legends[1] = true;
                                break;

                            case "a":
                                legends[2] = true;
                                break;

                            case "st":
                                legends[3] = true;
                                break;

                            case "ot":
                                legends[4] = true;
                                break;

                            case "wa":
                                legends[5] = true;
                                break;

                            case "p":
                                legends[6] = true;
                                break;

                            case "fb":
                                legends[7] = true;
                                break;

                            case "ch":
                                legends[8] = true;
                                break;

                            case "sm":
                                legends[9] = true;
                                break;

                            case "prm":
                                legends[10] = true;
                                break;

                            case "o":
                                legends[0] = true;
                                break;

                            default:
                                break;
                        }
                    }

                    airSeats.add(seat);
                }
            }
        }
    }

    @Override
    public AirSeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // A wide map, with more than seven columns, uses the horizontal seat layout and all other
        // maps use the standard one; every holder shares the one click listener.
        if (viewType == TYPE_WINDOW_AISLE)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.view_seat_horizontal, parent, false);
        }
        else
        {
            view = LayoutInflater.from(activity).inflate(R.layout.view_seat, parent, false);
        }
        return new AirSeatViewHolder(view, m_seatClickedListener);
    }

    @Override
    public void onBindViewHolder(AirSeatViewHolder holder, int position)
    {
        AirSeat seat =  airSeats.get(position);
        // The third argument tells the holder whether some enabled passenger already holds this
        // seat for this item.
        holder.bindView(seat, position, getPassengerForSeat(seat) != null);
    }

    @Override
    public int getItemCount()
    {
        return airSeats != null ? airSeats.size() : 0;
    }

    public int getColumnCount()
    {
        // Used as the grid span count, so each row of airSeats fills exactly one grid line.
        return columnLabels.length;
    }

    /**
     * Builds the sheet content for a tapped seat. A selectable seat with no passenger shows the
     * passenger list; otherwise the confirmation area explains why it cannot be chosen: it is
     * available only at the airport, it is already booked, or a passenger already holds it, in
     * which case the sheet offers to clear it. The dialog parameter hides the field of the same
     * name, so the click handlers close the dialog that was passed in.
     */
    public View getSeatInfoDialogView(final BottomSheetDialog mBottomSheetDialog, final AirSeat seat)
    {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_air_seat_info, null);

        ImageView ivSeatSymbol = (ImageView) dialogView.findViewById(R.id.ivSeatSymbol);
        TextView tvSeatLabel = (TextView) dialogView.findViewById(R.id.tvSeatLabel);
        TextView tvSeatAmount = (TextView) dialogView.findViewById(R.id.tvSeatAmount);
        TextView tvSeatDescription = (TextView) dialogView.findViewById(R.id.tvSeatDescription);

        LinearLayout seatUnSelectConfirmationContainer = (LinearLayout)
            dialogView.findViewById(R.id.seatUnSelectConfirmationContainer);
        TextView tvAllocatedSeatAlert = (TextView) dialogView.findViewById(R.id.tvAllocatedSeatAlert);
        TextView tvUnSelectSeat = (TextView) dialogView.findViewById(R.id.tvUnSelectSeat);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);

        LinearLayout selectPassengerContainer = (LinearLayout) dialogView.findViewById(R.id.selectPassengerContainer);
        RecyclerView rvPassengers = (RecyclerView) dialogView.findViewById(R.id.rvPassengers);
        TextView tvSelectSeat = (TextView) dialogView.findViewById(R.id.tvSelectSeat);
        TextView tvClose = (TextView) dialogView.findViewById(R.id.tvClose);

        ivSeatSymbol.setBackgroundTintList(ColorStateList.valueOf(seat.getSeatColor(false)));
        tvSeatLabel.setText("Seat " + seat.getSeatLabel());
        tvSeatLabel.setTextColor(seat.getSeatColor(false));

        tvSeatAmount.setText("Fee: " + seat.getChargeDisplayString());

        final String seatInfo = seat.getSeatInfo();
        // An empty description hides its view instead of leaving a blank line.
        if(StringUtility.isNonEmpty(seatInfo))
        {
            tvSeatDescription.setText(seatInfo);
        }
        else
        {
            tvSeatDescription.setVisibility(View.GONE);
        }

        // Whether a passenger holds this exact seat for this item decides which half of the sheet
        // is shown.
        final AirPassenger pax = getPassengerForSeat(seat);

        if(seat.canSelectSeat() && pax == null)
        {
            seatUnSelectConfirmationContainer.setVisibility(View.GONE);
            selectPassengerContainer.setVisibility(View.VISIBLE);

            // With exactly one enabled passenger the seat is assigned at once, while the sheet is
            // still being built; the list below is still shown.
            if(!CollectionUtility.isCollectionNullOrEmpty(enabledPassengers) && enabledPassengers.size() == 1)
            {
                m_seatSelectionListener.onSeatMapSelected(enabledPassengers.get(0).getPaxIndex(), seat);
            }

            // The list adapter gets the same selection listener, so a choice made there follows
            // the same assignment path.
            AirSeatPassengerAdapter airSeatPassengerAdapter = new AirSeatPassengerAdapter(
                activity, enabledPassengers, m_airItem.getItemId(), seat, m_seatSelectionListener);

            rvPassengers.setAdapter(airSeatPassengerAdapter);
            rvPassengers.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            tvSelectSeat.setVisibility(View.GONE);
            tvClose.setText("Close");
            tvClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mBottomSheetDialog !=null && mBottomSheetDialog.isShowing())
                    {
                        mBottomSheetDialog.dismiss();
                    }
                }
            });
        }
        else
        {
            tvCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mBottomSheetDialog.dismiss();
                }
            });

            seatUnSelectConfirmationContainer.setVisibility(View.VISIBLE);
            selectPassengerContainer.setVisibility(View.GONE);
            // The unselect button stays hidden unless the seat belongs to a passenger.
            tvUnSelectSeat.setVisibility(View.GONE);

            // The checks run in this order, so an airport-only seat gives that reason even if it
            // is also occupied.
            if(seat.isAirportAvailableSeat())
            {
                tvAllocatedSeatAlert.setText("Sorry!!!\n Seat only available at Airport");
                tvCancel.setText("OK");
            }
            else if(seat.isOccupiedSeat())
            {
                tvAllocatedSeatAlert.setText("Sorry!!!\n Seat already Booked");
                tvCancel.setText("OK");
            }
            else if(pax != null)
            {
                tvAllocatedSeatAlert.setText(ResourceUtility.getString(R.string.alertAirSeatAlreadySelected, pax.getDisplayString()));
                tvUnSelectSeat.setVisibility(View.VISIBLE);

                tvCancel.setText("Cancel");

                tvUnSelectSeat.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The seat stored for this item is cleared only when it has an adapter
                        // position above -1; otherwise the assignment stays and the sheet just
                        // closes.
                        AirSeat prevSeat = pax.getSelectedSeatMap().get(m_airItem.getItemId());
                        if(prevSeat != null && prevSeat.getAdapterPosition() > -1)
                        {
                            // Storing null instead of removing the key still reads as no seat in
                            // getPassengerForSeat, since equals against null is false.
                            pax.addSelectedSeatMap(m_airItem.getItemId(), null);
                            notifyItemChanged(prevSeat.getAdapterPosition());
                        }

                        mBottomSheetDialog.dismiss();
                    }
                });
            }
            else
            {
                // A seat that cannot be selected and fits none of the cases above shows no
                // message.
                tvAllocatedSeatAlert.setVisibility(View.GONE);
            }
        }

        return dialogView;
    }

    /**
     * Returns the first enabled passenger whose seat for this item equals the given seat, or null
     * when none matches, the seat is null or there are no enabled passengers. It is a linear scan
     * over the passengers and runs on every bind.
     */
    public AirPassenger getPassengerForSeat(AirSeat seat)
    {
        if(seat != null && !CollectionUtility.isCollectionNullOrEmpty(enabledPassengers))
        {
            for (AirPassenger pax : enabledPassengers)
            {
                Map<String, AirSeat> airSeatMap = pax.getSelectedSeatMap();
                if(airSeatMap != null && seat.equals(airSeatMap.get(m_airItem.getItemId())))
                {
                    return pax;
                }
            }
        }
        return null;
    }

    public int getOrientation()
    {
        // More than seven columns switches the grid to horizontal; getItemViewType uses the same
        // threshold to pick the view type.
        return getColumnCount() > 7 ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL;
    }

    public String getAirItemId()
    {
        return m_airItem.getItemId();
    }

    /**
     * Attaches this adapter to rvSeats and sets up its grid, touching the layout manager only when
     * it is missing or its span count or orientation differs. The existing layout manager and
     * adapter are cast, so rvSeats is expected to use a GridLayoutManager and to hold only
     * AirSeatMapAdapter instances. Publishing again for the same item id leaves the adapter in
     * place; a different item replaces the adapter and refreshes the legend.
     */
    public void publishView(RecyclerView rvSeats, LinearLayout seatLegendContainer)
    {
        if(rvSeats != null && columnLabels != null)
        {
            boolean layoutChanged = false;
            GridLayoutManager gridLayoutManager = (GridLayoutManager) rvSeats.getLayoutManager();

            // A new GridLayoutManager starts out vertical, so for a wide map the orientation check
            // below also runs.
            if (gridLayoutManager == null)
            {
                gridLayoutManager = new GridLayoutManager(activity, columnLabels.length);
                layoutChanged = true;
            }

            if (gridLayoutManager.getSpanCount() != columnLabels.length)
            {
                gridLayoutManager.setSpanCount(columnLabels.length);
                layoutChanged = true;
            }

            if (gridLayoutManager.getOrientation() != getOrientation())
            {
                gridLayoutManager.setOrientation(getOrientation());
                // Nested scrolling is on for horizontal grids and off for vertical ones, but it is
                // set only when the orientation changes.
                rvSeats.setNestedScrollingEnabled( getOrientation() == LinearLayoutManager.HORIZONTAL);
                layoutChanged = true;
            }

            if (layoutChanged)
            {
                rvSeats.setLayoutManager(gridLayoutManager);
            }

            if ((rvSeats.getAdapter() == null) || !((AirSeatMapAdapter) rvSeats.getAdapter()).getAirItemId().equals(getAirItemId()))
            {
                rvSeats.setAdapter(this);
                notifyDataSetChanged();

                if (seatLegendContainer != null && seatLegendContainer.getChildCount() > 0)
                {
                    // Legend children past the twelfth are left as they are, and when there are
                    // fewer children the extra flags are ignored.
                    for (int i = 0; i < legends.length; i++)
                    {
                        if (seatLegendContainer.getChildCount() > i)
                        {
                            seatLegendContainer.getChildAt(i).setVisibility(legends[i] ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position gets the same type, chosen from the column count alone.
        int viewType = TYPE_NORMAL_SEAT;

        if(columnLabels.length > 7)
        {
            viewType = TYPE_WINDOW_AISLE;
        }
        return viewType;
    }

    /**
     * Implemented in the constructor and handed to each seat view holder.
     */
    public interface SeatClickedListener
    {
        void onSeatClicked(AirSeat seat);
    }

    /**
     * paxIndex is matched against AirPassenger.getPaxIndex(), not against a list position.
     */
    public interface SeatSelectionListener
    {
        void onSeatMapSelected(int paxIndex, AirSeat seat);
    }
}
