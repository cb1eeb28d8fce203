/*
 * Binds one itinerary stop into a collapsible card: a header naming its place in the trip, then
 * the location, return date, personal flag and reason. The list size passed at construction
 * decides which position gets the return header, so it has to match the adapter's item count. The
 * toggle image switches between a collapsed state that shows only the title and an expanded table
 * of details. That state lives only in the views and bindView never resets it, so a reused holder
 * keeps whatever state the previous item left.
 */
package com.alvovo.travolution.trip.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.trip.models.ItineraryDetails;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.recyclerview.IRecyclerItem;

public class TripDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * The item count fixed at construction, compared with the adapter position to find the last
     * stop.
     */
    private int mListSize;
    private TableLayout tlItineraryDetail;
    private TextView tvItineraryHeader;
    private TextView tvItineraryTitle;
    private TextView tvItineraryLocation;
    private TextView tvItineraryReturnDate;
    private ImageView ivItineraryToggleBtn;
    private TextView tvIsPersonal;
    private TextView tvReason;
    private TableRow trLocation;
    private TableRow trReason;

    public TripDetailViewHolder(Integer listSize, View itemView) {
        super(itemView);

        mListSize = listSize;

        tvItineraryHeader = (TextView) itemView.findViewById(R.id.tv_itinerary_header);
        tvItineraryTitle = (TextView) itemView.findViewById(R.id.tv_itinerary_item_title);
        tvItineraryLocation = (TextView) itemView.findViewById(R.id.tv_location);
        tvItineraryReturnDate = (TextView) itemView.findViewById(R.id.tv_itinerary_item_return_date);
        ivItineraryToggleBtn = (ImageView) itemView.findViewById(R.id.iv_itinerary_toggler);
        tvIsPersonal = (TextView) itemView.findViewById(R.id.tv_is_personal);
        trLocation = (TableRow) itemView.findViewById(R.id.tr_itinerary_location);
        trReason = (TableRow) itemView.findViewById(R.id.tr_itinerary_reason);
        tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
        tlItineraryDetail = (TableLayout) itemView.findViewById(R.id.tl_itinerary_details);

        setListeners();
    }

    /**
     * tripDetail must be an ItineraryDetails or null. A null item leaves the location, date and
     * flag views as they were and only hides the reason row.
     */
    public void bindView(IRecyclerItem tripDetail) {
        ItineraryDetails itineraryDetails;

        // The header depends on the holder's current adapter position, not on the item passed in.
        int tripListIndex = getAdapterPosition();

        tvItineraryHeader.setText(getTripDetailHeader(tripListIndex));

        itineraryDetails = (ItineraryDetails) tripDetail;

        if(itineraryDetails != null) {
            // The location name fills both the collapsed title and the table row. An empty name
            // hides the row and clears both texts, so a reused holder shows no stale location.
            if(StringUtility.isNonEmpty(itineraryDetails.getLocationName())) {
                trLocation.setVisibility(View.VISIBLE);
                tvItineraryTitle.setText(itineraryDetails.getLocationName());
                tvItineraryLocation.setText(itineraryDetails.getLocationName());
            } else {
                trLocation.setVisibility(View.GONE);
                tvItineraryTitle.setText("");
                tvItineraryLocation.setText("");
            }
        }

        // The date is formatted by DateUtility.getDateInDDMMM and cleared when missing.
        if(itineraryDetails != null && itineraryDetails.getReturnDate() != null) {
            tvItineraryReturnDate.setText(DateUtility.getDateInDDMMM(itineraryDetails.getReturnDate()));
        } else if(itineraryDetails != null) {
            tvItineraryReturnDate.setText("");
        }

        if(itineraryDetails != null) {
            // The personal flag is shown as the literal text Yes or No.
            String msg = itineraryDetails.isPersonal() ? "Yes" : "No";
            tvIsPersonal.setText(msg);
        }

        // The reason row is shown only for a non-empty reason. The null check comes before
        // isNonEmpty.
        if(itineraryDetails != null && itineraryDetails.getReason() != null && StringUtility.isNonEmpty(itineraryDetails.getReason())) {
            trReason.setVisibility(View.VISIBLE);
            tvReason.setText(itineraryDetails.getReason());
        } else {
            trReason.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 always gives the departure header, because it is checked first; this also covers
     * a one-item list. Position mListSize - 1 gives the return header, and any other position is
     * numbered by itself. Example with 4 items: positions 1 and 2 give "Destination Detail 1" and
     * "Destination Detail 2", and position 3 gives "Return Details".
     */
    private String getTripDetailHeader(int tripListIndex) {
        String header = "";

        if(tripListIndex == 0) {
            header = "Departure Details";
        } else if(tripListIndex == mListSize - 1) {
            header = "Return Details";
        } else {
            header = "Destination Detail " + tripListIndex;
        }

        return header;
    }

    private void setListeners() {
        ivItineraryToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the table is open, tapping collapses it, turns the arrow back to 0 and
                // shows the title. Otherwise tapping expands it, turns the arrow 180 and hides the
                // title, since the table already shows the location.
                if(tlItineraryDetail.getVisibility() == View.VISIBLE) {
                    ivItineraryToggleBtn.setRotation(0);
                    tvItineraryTitle.setVisibility(View.VISIBLE);
                    tlItineraryDetail.setVisibility(View.GONE);
                } else {
                    ivItineraryToggleBtn.setRotation(180);
                    tvItineraryTitle.setVisibility(View.GONE);
                    tlItineraryDetail.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
