/*
 * Renders one cell of the seat grid: the seat label tinted by selection state, window-side borders
 * coloured for exit rows, and special handling for cells with no label. The constructor records
 * the item view's original padding so each bind can restore it before an extra-legroom cell
 * overrides it, since recycled views keep padding from their previous seat. Clicks report the seat
 * bound last, and bindView writes the cell's adapter position into that seat.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.AirSeatMapAdapter;
import com.alvovo.travolution.air.models.seat.AirSeat;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

public class AirSeatViewHolder extends RecyclerView.ViewHolder {

    private View vStartBorder;
    private TextView tvSeat;
    private View vEndBorder;

    private AirSeat seat;

    private final int defaultPaddingLeft;
    private final int defaultPaddingTop;
    private final int defaultPaddingRight;
    private final int defaultPaddingBottom;

    public AirSeatViewHolder(View itemView, AirSeatMapAdapter.SeatClickedListener seatClickedListener) {
        super(itemView);

        vStartBorder = itemView.findViewById(R.id.vStartBorder);
        tvSeat = itemView.findViewById(R.id.tvSeat);
        vEndBorder = itemView.findViewById(R.id.vEndBorder);

        defaultPaddingLeft = itemView.getPaddingLeft();
        defaultPaddingTop = itemView.getPaddingTop();
        defaultPaddingRight = itemView.getPaddingRight();
        defaultPaddingBottom = itemView.getPaddingBottom();

        if (seatClickedListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (seatClickedListener != null) {
                        seatClickedListener.onSeatClicked(seat);
                    }
                }
            });
        }
    }

    public void bindView(AirSeat seat, int position, boolean isSelected) {
        this.seat = seat;
        // Stores the position on the seat model itself, so the seat handed to the click listener
        // carries its current adapter position.
        this.seat.setAdapterPosition(position);

        //set border
        vStartBorder.setVisibility(seat.isStartWindowSeat() ? View.VISIBLE : View.GONE);
        vEndBorder.setVisibility(seat.isEndWindowSeat() ? View.VISIBLE : View.GONE);
        vStartBorder.setBackgroundColor(ResourceUtility.getColor(seat.isExitRow() ? R.color.colorExitRowColor : R.color.colorGray));
        vEndBorder.setBackgroundColor(ResourceUtility.getColor(seat.isExitRow() ? R.color.colorExitRowColor : R.color.colorGray));

        // Resets to the padding captured at construction; without it a recycled cell that once
        // held an extra-legroom gap would keep its 10-pixel top padding.
        itemView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom);

        //set seat text
        tvSeat.setBackgroundTintList(ColorStateList.valueOf(seat.getSeatColor(isSelected)));
        tvSeat.setText(seat.getSeatLabel());
        tvSeat.setTextColor(seat.getSeatTextColor(isSelected));

        // A cell with an empty label is not a seat: in an exit row it shows EXIT in the exit
        // colour, otherwise the text view is hidden.
        if (!StringUtility.isNonEmpty(seat.getSeatLabel())) {
            if (seat.isExitRow()) {
                tvSeat.setText("EXIT");
                tvSeat.setTextColor(ResourceUtility.getColor(R.color.colorExitRowColor));
            } else {
                tvSeat.setVisibility(View.GONE);
            }

            tvSeat.setVisibility(seat.isExitRow() ? View.VISIBLE : View.GONE);

            if (seat.isExtraLegRoom()) {
                // Extra-legroom blank cells drop side and bottom padding and get 10 pixels at the
                // top.
                itemView.setPadding(0, 10, 0, 0);
            }
        } else {
            // Restores visibility that an earlier blank-cell bind may have set to GONE.
            tvSeat.setVisibility(View.VISIBLE);
        }
    }

}
