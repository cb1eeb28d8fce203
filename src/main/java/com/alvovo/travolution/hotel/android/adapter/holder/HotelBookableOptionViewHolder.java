/*
 * Fills one bookable-option row: the price, an optional channel name and one inflated sub-view per
 * room item, with clickable views that report to OnOptionActionRequestListener. The holder keeps
 * currentOption from the latest bindData. The book and cancellation-policy handlers read it at
 * click time, so they act on the option bound when tapped. Room sub-views are rebuilt on every
 * bind.
 */
package com.alvovo.travolution.hotel.android.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.adapter.HotelBookableOptionsAdapter;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.SharedFunction;
import com.alvovo.utility.StringUtility;

public class HotelBookableOptionViewHolder extends RecyclerView.ViewHolder {

  private HotelBookableOptionsAdapter.OnOptionActionRequestListener actionListener;

  private HotelSearchOption currentOption;
  private LinearLayout roomsDetailsContainer;
  private TextView btnBook, tvPrice, tvChannelName;

  public HotelBookableOptionViewHolder(View itemView, HotelBookableOptionsAdapter.OnOptionActionRequestListener actionListener) {
    super(itemView);
    this.actionListener = actionListener;

    roomsDetailsContainer = (LinearLayout) itemView.findViewById(R.id.roomsDetailsContainer);
    btnBook = (TextView) itemView.findViewById(R.id.btnBook);
    tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
    tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);

    // With no listener the book button gets no click handler at all.
    if (actionListener != null) {
      btnBook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Reads currentOption when clicked rather than at construction, because the holder is
          // reused for different options.
          HotelBookableOptionViewHolder.this.actionListener.book(currentOption);
        }
      });
    }
  }

  public void bindData(Context mContext, HotelSearchOption hotelSearchOption) {
    currentOption = hotelSearchOption;

    // Clears the rooms of an earlier bind so a recycled holder does not stack them.
    roomsDetailsContainer.removeAllViews();

    // With no items the container stays empty, and price and channel are cleared.
    if (!CollectionUtility.isCollectionNullOrEmpty(hotelSearchOption.getSearchOptionItems())) {
      tvPrice.setText(StringUtility.getMoneyAsString(hotelSearchOption.getDisplayPrice()));

      // Whether the channel is shown is decided by the first item alone.
      int index = 0;
      if (hotelSearchOption.getSearchOptionItems().get(index).isShowChannel()) {
        tvChannelName.setVisibility(View.VISIBLE);
        tvChannelName.setText("Channel: " + hotelSearchOption.getSearchOptionItems().get(index).getChannelName());
      } else {
        tvChannelName.setText("");
        tvChannelName.setVisibility(View.GONE);
      }

      for (HotelItem hotelItem : hotelSearchOption.getSearchOptionItems()) {
        // Inflated without attaching; the view is added once it is filled.
        View roomDetailsView = LayoutInflater.from(mContext).inflate(R.layout.view_hotel_bookable_item, roomsDetailsContainer, false);
        ((TextView) roomDetailsView.findViewById(R.id.tvRoomName)).setText(SharedFunction.htmlToString(hotelItem.getRoomName()));
        if (StringUtility.isNonEmpty(hotelItem.getRoomDesc())) {
          ((TextView) roomDetailsView.findViewById(R.id.tvRoomDesc)).setText(hotelItem.getRoomDesc());
        } else {
          // Hiding is safe to leave as is because each bind inflates fresh room views.
          roomDetailsView.findViewById(R.id.tvRoomDesc).setVisibility(View.GONE);
        }
        if (!CollectionUtility.isCollectionNullOrEmpty(hotelItem.getRoomAmenities())) {
          ((TextView) roomDetailsView.findViewById(R.id.tvAmenities)).setText(StringUtility.join(hotelItem.getRoomAmenities(), ", "));
          roomDetailsView.findViewById(R.id.tvToggleAmenities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The amenities text is looked up from the toggle's grandparent, so the layout must
              // nest the toggle two levels below a group containing tvAmenities.
              TextView amenitiesText = (TextView) ((ViewGroup) v.getParent().getParent()).findViewById(R.id.tvAmenities);
              // More than two laid-out lines is taken as expanded and collapses to two with an
              // ellipsis. Otherwise the text opens to unlimited lines and the toggle offers read
              // less.
              if (amenitiesText.getLineCount() > 2) {
                amenitiesText.setMaxLines(2);
                amenitiesText.setEllipsize(TextUtils.TruncateAt.END);
                ((TextView) v).setText(R.string.readMore);
              } else {
                amenitiesText.setMaxLines(Integer.MAX_VALUE);
                amenitiesText.setEllipsize(null);
                ((TextView) v).setText(R.string.readLess);
              }
            }
          });
        } else {
          roomDetailsView.findViewById(R.id.amenitiesContainer).setVisibility(View.GONE);
        }
        if (!CollectionUtility.isCollectionNullOrEmpty(hotelItem.getRoomInclusions())) {
          ((TextView) roomDetailsView.findViewById(R.id.tvInclusions)).setText(StringUtility.join(hotelItem.getRoomInclusions(), ", "));
        } else {
          roomDetailsView.findViewById(R.id.inclusionsContainer).setVisibility(View.GONE);
        }

        // The item id goes in the tag so the click handler knows which room was tapped.
        roomDetailsView.findViewById(R.id.tvCancellationPolicy).setTag(hotelItem.getHotelItemId());
        roomDetailsView.findViewById(R.id.tvCancellationPolicy).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A missing or non-Integer tag falls back to id 0 for getItemById.
            int selectedHotelItemId = (v.getTag() == null || !(v.getTag() instanceof Integer)) ? 0 : (Integer)v.getTag();
            actionListener.checkCancellationPolicies(currentOption, currentOption.getItemById(selectedHotelItemId));
          }
        });

        roomsDetailsContainer.addView(roomDetailsView);
      }
    } else {
      // An option with no items clears the price and hides the channel so a recycled row shows no
      // stale values.
      tvPrice.setText("");
      tvChannelName.setText("");
      tvChannelName.setVisibility(View.GONE);
    }
  }
}
