/*
 * Shows the hotel options a user picked next to the preferred (recommended) options, and the
 * amount that would have been saved by taking the preferred one. displayActivity rebuilds two
 * containers from the inherited selectedOptions and preferredOptions lists, one inflated row per
 * hotel option. setMissedSavingInfo compares the display price of the first entry in each list and
 * writes the selected, recommended and saving amounts. Both methods read the same inherited lists,
 * and only setMissedSavingInfo writes this class's two fields.
 */
package com.alvovo.travolution.hotel.android.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alvovo.base.android.activity.results.MissedSavingActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelOptionViewHolder;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

public class HotelMissedSavingActivity extends MissedSavingActivity
{
    /**
     * Written only by setMissedSavingInfo, which sets them to the first selected option and the
     * first preferred option.
     */
    private HotelSearchOption mSelectedOption, mPreferredOption;

    @Override
    protected void displayActivity()
    {
        super.displayActivity();

        if (!CollectionUtility.isCollectionNullOrEmpty(selectedOptions))
        {
            // Clearing first makes a repeated call replace the rows instead of adding duplicates.
            // A null or empty list skips this block, so whatever the container already held stays.
            selectedOptionsContainer.removeAllViews();

            for (AbstractSearchOption option : selectedOptions)
            {
                // Options of any other type get no row and produce no log entry.
                if (option instanceof HotelSearchOption)
                {
                    HotelSearchOption hotelOption = (HotelSearchOption) option;
                    // If inflating or binding one option throws, only that row is dropped and
                    // logged, and the loop carries on with the next option.
                    try
                    {
                        View v = LayoutInflater.from(this).inflate(R.layout.layout_hotel_option2, selectedOptionsContainer, false);
                        HotelOptionViewHolder holder = new HotelOptionViewHolder(this, v,null);
                        holder.bindView(hotelOption);
                        selectedOptionsContainer.addView(v);
                    }
                    catch (Exception ex)
                    {
                        Log.e(HotelDetailsActivity.class.getCanonicalName(), "Error while generating item view", ex);
                    }
                }
            }
        }

        if (!CollectionUtility.isCollectionNullOrEmpty(preferredOptions))
        {
            // Same rebuild as the selected list: clear, then add one row per hotel option, leaving
            // the container untouched when the list is null or empty.
            recommendedOptionsContainer.removeAllViews();

            for (AbstractSearchOption option : preferredOptions)
            {
                if (option instanceof HotelSearchOption)
                {
                    HotelSearchOption hotelOption = (HotelSearchOption) option;
                    try
                    {
                        View v = LayoutInflater.from(this).inflate(R.layout.layout_hotel_option2, selectedOptionsContainer, false);
                        HotelOptionViewHolder holder = new HotelOptionViewHolder(this, v,null);
                        holder.bindView(hotelOption);
                        recommendedOptionsContainer.addView(v);
                    }
                    catch (Exception ex)
                    {
                        Log.e(HotelDetailsActivity.class.getCanonicalName(), "Error while generating item view", ex);
                    }
                }
            }
        }
    }

    @Override
    protected void setMissedSavingInfo()
    {
        // Both lists need at least one entry, otherwise the three amount views keep their current
        // text. Only index 0 of each list is compared, and each is cast to HotelSearchOption.
        if (selectedOptions != null && selectedOptions.size() > 0 && preferredOptions != null && preferredOptions.size() > 0)
        {
            mSelectedOption = (HotelSearchOption) selectedOptions.get(0);
            mPreferredOption = (HotelSearchOption) preferredOptions.get(0);

            int actualPrice = mSelectedOption.getDisplayPrice();
            int recommendedPrice = mPreferredOption.getDisplayPrice();


            tvSelectionOptionsAmount.setText(StringUtility.getMoneyAsString(actualPrice));
            tvRecommendedOptionsAmount.setText(StringUtility.getMoneyAsString(recommendedPrice));
            // The saving is the selected price minus the recommended price, e.g. 5000 - 4200 =
            // 800. A selection cheaper than the recommendation gives a negative value to the
            // formatter.
            tvSaving.setText(StringUtility.getMoneyAsString((actualPrice - recommendedPrice)));
        }
    }
}
