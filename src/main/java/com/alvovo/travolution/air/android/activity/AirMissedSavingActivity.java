/*
 * Shows the air options behind a missed-saving result: the selected options and the preferred
 * options held in inherited fields, each placed in its own container. After the parent's display
 * step, each AirOption is split into item groups by AirSearchSegmentIdGrouper. Each group gets an
 * inflated details view bound by AirItemGroupViewHolder, followed by a price block. The price
 * block shows the total price, fare category and fare type, plus labels for out-of-policy,
 * private, no-baggage and free-meal fares. Options of other types are skipped, and a failure while
 * building one option is logged so the other options still show.
 */
package com.alvovo.travolution.air.android.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.results.MissedSavingActivity;
import com.alvovo.travolution.ClientUtility;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.android.adapter.holder.AirItemGroupViewHolder;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.List;

public class AirMissedSavingActivity extends MissedSavingActivity {

    @Override
    protected void displayActivity() {
        // The parent's display runs first. Each container is cleared here only when there are
        // options for it, so an empty list leaves that container as it was.
        super.displayActivity();
        if(!CollectionUtility.isCollectionNullOrEmpty(selectedOptions)) {
            selectedOptionsContainer.removeAllViews();
            for (AbstractSearchOption option : selectedOptions) {

                if(option instanceof AirOption) {
                    final AirOption airOption = (AirOption) option;
                    try {
                        // Groups the option's items by search segment id. The raw List is cast to
                        // AbstractItemGroup elements in the loop below.
                        List itemGroups = AirItemGroup.group(airOption.geItemsList(), new AirSearchSegmentIdGrouper());
                        if (!CollectionUtility.isCollectionNullOrEmpty(itemGroups)) {
                            Log.d(AirMissedSavingActivity.class.getSimpleName(), "selected options group size-" + itemGroups.size());
                            for (AbstractItemGroup itemGroup : (List<AbstractItemGroup>) itemGroups) {
                                View layout = LayoutInflater.from(this).inflate(R.layout.view_air_option_details, selectedOptionsContainer, false);
                                // A new holder binds each group's layout and is not kept, because
                                // the view goes straight into the container.
                                new AirItemGroupViewHolder(layout).bindView(this, itemGroup);
                                selectedOptionsContainer.addView(layout);

                                // The price comes from the whole option, so every group view of
                                // the same option shows the same total.
                                addPriceView(layout, airOption);
                            }
                        }
                    } catch (Exception ex) {
                        // An exception from grouping or binding stops the rest of this option's
                        // groups. Views already added stay, and the loop moves on to the next
                        // option.
                        Log.e(AirSearchOptionDetailsActivity.class.getCanonicalName(), "Error while generating item view", ex);
                    }
                }
            }
        }
        // Same steps as for the selected options, but the views go into the recommended container.
        if(!CollectionUtility.isCollectionNullOrEmpty(preferredOptions)) {
            recommendedOptionsContainer.removeAllViews();
            for (AbstractSearchOption option : preferredOptions) {
                if(option instanceof AirOption) {
                    final AirOption airOption = (AirOption) option;
                    try {
                        List itemGroups = AirItemGroup.group(airOption.geItemsList(), new AirSearchSegmentIdGrouper());
                        if (!CollectionUtility.isCollectionNullOrEmpty(itemGroups)) {
                            Log.d(AirMissedSavingActivity.class.getSimpleName(), "preferred options group size-" + itemGroups.size());
                            for (AbstractItemGroup itemGroup : (List<AbstractItemGroup>) itemGroups) {
                                View layout = LayoutInflater.from(this).inflate(R.layout.view_air_option_details, recommendedOptionsContainer, false);
                                new AirItemGroupViewHolder(layout).bindView(this, itemGroup);
                                recommendedOptionsContainer.addView(layout);
                                addPriceView(layout, airOption);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e(AirSearchOptionDetailsActivity.class.getCanonicalName(), "Error while generating item view", ex);
                    }
                }
            }
        }
    }

    /**
     * A price is added only when the group's option area has no children, so calling this again on
     * the same view adds nothing.
     */
    private void addPriceView(View view, AirOption option) {
        LinearLayout airItemGroupOptionsLayout = (LinearLayout) view.findViewById(R.id.airItemGroupOptions);
        if (airItemGroupOptionsLayout.getChildCount() == 0) {
            View priceView = generatePriceView(option, airItemGroupOptionsLayout);
            airItemGroupOptionsLayout.addView(priceView);
        }
    }

    private View generatePriceView(AirOption option, LinearLayout parent) {
        // The inflater is built from Travolution's current base activity, so that activity must be
        // set when this runs.
        LayoutInflater inflater = LayoutInflater.from(Travolution.getCurrentBaseActivity());
        View view = inflater.inflate(R.layout.layout_air_option_price, parent, false);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvPriceWidthAdjuster = (TextView) view.findViewById(R.id.tvPriceWidthAdjuster);
        ImageView ivPrivateIndicator = (ImageView) view.findViewById(R.id.ivCorporateFareSymbol);
        TextView tvFareCategory = (TextView) view.findViewById(R.id.tvFareCategory);
        TextView tvFareType = (TextView) view.findViewById(R.id.tvFareType);

        LinearLayout indicatorContainer = (LinearLayout) view.findViewById(R.id.indicatorContainer);

        TextView tvOutOfPolicy = (TextView) view.findViewById(R.id.ivOutOfPolicy);
        TextView tvPrivate = (TextView) view.findViewById(R.id.ivPrivateFare);
        TextView tvNoBaggage = (TextView) view.findViewById(R.id.ivNoBaggage);
        TextView tvFreeMeal = (TextView) view.findViewById(R.id.ivFreeMeal);

        // The width adjuster is optional and gets the same money string. The other views are used
        // without null checks, so the layout must contain them.
        if (tvPriceWidthAdjuster != null)
            tvPriceWidthAdjuster.setText(StringUtility.getMoneyAsString(option.getTotalPrice()));

        String privatePriceDisplayString = ClientUtility.getPrivateFareDisplayString();
        tvPrivate.setText(privatePriceDisplayString);

        tvPrice.setText(StringUtility.getMoneyAsString(option.getTotalPrice()));

        // A non-blank display name is used first. Failing that, sale fares show 'Sale Fare',
        // agency fares show 'Agency Special', and all others show the display group's type name.
        // For example, a non-sale agency fare with a blank name shows 'Agency Special'.
        if(StringUtility.trimAndEmptyIsNull(option.getDisplayName())!=null){
            tvFareCategory.setText(option.getDisplayName());
        }else if(option.isSaleFare()) {
            tvFareCategory.setText(option.isSaleFare() ? "Sale Fare" : option.getDisplayGroup().getGroupType().getDisplayName());
        } else {
            tvFareCategory.setText(option.isAgencyFare() ? "Agency Special" : option.getDisplayGroup().getGroupType().getDisplayName());
        }

        tvFareType.setText(((AirItem)option.getRepresentativeItem()).getFareTypeDisplayString());
        //Hiding the fare type of refundable fares in group type "0" for Sumeru
        if(option.getDisplayGroup().getGroupType().getCode().equalsIgnoreCase("0") && ((AirItem)option.getRepresentativeItem()).isRefundable() && AppUtility.isSumeru()){
            tvFareType.setVisibility(View.INVISIBLE);
        }

        // The indicator row is shown when at least one flag is set, and each label is then shown
        // or removed by its own flag. The corporate icon also needs the
        // isShowCorporatePrivateFareIcon boolean resource.
        if (option.isOutofPolicy() || option.isPrivateFare() || option.isNoBaggageFare() || option.hasFreeMeal()) {
            indicatorContainer.setVisibility(View.VISIBLE);
            tvOutOfPolicy.setVisibility(option.isOutofPolicy() ? View.VISIBLE : View.GONE);
            tvPrivate.setVisibility(option.isPrivateFare() ? View.VISIBLE : View.GONE);
            ivPrivateIndicator.setVisibility(option.isPrivateFare() && ResourceUtility.getBool(R.bool.isShowCorporatePrivateFareIcon) ? View.VISIBLE : View.GONE);
            tvNoBaggage.setVisibility(option.isNoBaggageFare() ? View.VISIBLE : View.GONE);
            tvFreeMeal.setVisibility(option.hasFreeMeal() ? View.VISIBLE : View.GONE);
        } else {
            // With no flags set, the whole row and the icon are hidden; the labels inside keep
            // their visibility but cannot be seen.
            indicatorContainer.setVisibility(View.GONE);
            ivPrivateIndicator.setVisibility(View.GONE);
        }

        return view;
    }
}
