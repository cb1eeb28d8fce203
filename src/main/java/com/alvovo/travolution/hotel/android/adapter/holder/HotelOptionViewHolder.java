/*
 * Fills one hotel search result row from a HotelSearchOption: stars, name, price or sold-out text,
 * thumbnail, address, and the out-of-policy, private-fare and channel labels. The constructor
 * looks up the row's views once and installs a click handler that passes the most recently bound
 * option to the selection listener, so bindView must run before a click reports a real option.
 * Each label's visibility and text are set in both branches of bindView, so a reused row does not
 * keep the previous option's state.
 */
package com.alvovo.travolution.hotel.android.adapter.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchOptionViewHolder;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * View holder for the search results list view
 */
public class HotelOptionViewHolder extends BaseSearchOptionViewHolder {

    private ImageView ivHotelImage;
    private TextView tvHotelName;
    private TextView tvHotelPrice;
    private TextView tvOutOfPolicyTag;
    private TextView tvStarRating;
    private TextView tvHotelAddress;
    private TextView tvPrivateFare;
    private TextView tvChannelName;
    /**
     * Text the private-fare label has in the layout, restored whenever an option has no display
     * name; null when the layout has no such view.
     */
    private CharSequence defaultPrivateFareText;

    public HotelOptionViewHolder(BaseActivity activity,
                                 View itemView, BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(activity, itemView, onItemSelectedListener);
        ivHotelImage = (ImageView) itemView.findViewById(R.id.ivHotelImage);
        tvHotelAddress = (TextView) itemView.findViewById(R.id.tvHotelAddress);
        tvStarRating = (TextView) itemView.findViewById(R.id.tvStarRating);
        tvHotelName = (TextView) itemView.findViewById(R.id.tvHotelName);
        tvHotelPrice = (TextView) itemView.findViewById(R.id.tvHotelPrice);
        tvOutOfPolicyTag = (TextView) itemView.findViewById(R.id.tv_out_of_policy_tag);
        tvPrivateFare = (TextView) itemView.findViewById(R.id.tvPrivateFare);
        // Read in the constructor, before any bindView call can overwrite the label's text.
        defaultPrivateFareText = tvPrivateFare != null ? tvPrivateFare.getText() : null;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null (the map info window builds this holder with null), and
                // then a click does nothing.
                if (HotelOptionViewHolder.this.onItemSelectedListener != null) {
                    HotelOptionViewHolder.this.onItemSelectedListener.notifySelectedOption(representativeOption);
                }
            }
        });
        tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);
    }

    public void bindView(HotelSearchOption option) {
        if (option != null) {
            this.representativeOption = option;
            String starRating = "";
            // Adds one space-prefixed copy of the star icon string per star, so a rating of 3
            // gives three copies; a rating of 0 or less leaves the string empty and the star view
            // is hidden.
            for (int i = 1; i <= option.getHotelDetails().getStarRating(); i++) {
                starRating = starRating + " " + ResourceUtility.getString(R.string.starIcon);
            }
            if (StringUtility.isNonEmpty(starRating)) {
                tvStarRating.setVisibility(View.VISIBLE);
            } else {
                tvStarRating.setVisibility(View.GONE);
            }
            tvStarRating.setText(Html.fromHtml(starRating));
            tvHotelName.setText(option.getHotelDetails().getHotelName());
            // The selected state lets a TextView that uses marquee ellipsizing scroll a long hotel
            // name.
            tvHotelName.setSelected(true);
            // A display price of exactly 0 is shown as the sold-out message instead of a money
            // amount.
            tvHotelPrice.setText(option.getDisplayPrice() == 0 ? ResourceUtility.getString(R.string.msg_sold_out) : StringUtility.getMoneyAsString(option.getDisplayPrice()));
            // The placeholder is set first, so a reused row shows it rather than the previous
            // hotel's image while loading or when there is no thumbnail URL.
            ivHotelImage.setImageDrawable(ResourceUtility.getDrawable(R.drawable.no_hotel_image));
            if (option.getHotelDetails().getThumbnailURL() != null)
                ImageUtility.displayImage(option.getHotelDetails().getThumbnailURL(), ivHotelImage);
            tvHotelAddress.setText(option.getHotelDetails().getAddress().getAddressCommaSeparated());
            if (option.isOutofPolicy()) {
                tvOutOfPolicyTag.setVisibility(View.VISIBLE);
            } else {
                tvOutOfPolicyTag.setVisibility(View.GONE);
            }
            if (option.isPrivateFare()) {
                tvPrivateFare.setVisibility(View.VISIBLE);
            } else {
                tvPrivateFare.setVisibility(View.GONE);
            }
            // The text is replaced only when the display name is non-blank; otherwise the label
            // shows the text it had in the layout.
            if (tvPrivateFare != null && tvPrivateFare.getVisibility() == View.VISIBLE && StringUtility.trimAndEmptyIsNull(option.getDisplayName()) != null) {
                tvPrivateFare.setText(option.getDisplayName());
            } else if (tvPrivateFare != null) {
                // Reached when the label is hidden or the name is blank, so a display name from an
                // earlier bound option does not linger on a reused row.
                tvPrivateFare.setText(defaultPrivateFareText);
            }

            if (option.getHotelDetails().isShowChannel()) {
                tvChannelName.setVisibility(View.VISIBLE);
                tvChannelName.setText(option.getHotelDetails().getChannelName());
            } else {
                tvChannelName.setVisibility(View.GONE);
                // Cleared when hidden so a reused row carries no old channel name.
                tvChannelName.setText("");
            }
        }

    }
}
