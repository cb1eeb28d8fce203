/*
 * Binds one group of air fares to a search-result row. The group's representative option fills the
 * main row with its flight legs, price, fare labels, badges and net-price block. The group's other
 * enabled options are inflated as compact price rows into a container that a tap on the options
 * label expands or collapses. The constructor looks up every view once. bindView runs on each
 * bind: it calls the superclass bind first, then fills the views and rebuilds the extra rows. Each
 * row's popup menu opens the option details screen on a chosen section, but only when the current
 * activity is the air search result screen.
 */
package com.alvovo.travolution.air.android.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.ClientUtility;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.android.activity.AirSearchOptionDetailsActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.AppUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

/**
 * Row holder for one fare group; the other-options container and the representativeOption field
 * used below are inherited from AirSearchOptionHolder.
 */
public class AirSearchOptionViewHolder extends AirSearchOptionHolder {
    protected ImageView ivPin;
    private CheckBox cbSelectForMail;
    protected ImageView ivMenu;
    protected ImageView ivCorporateFareSymbol;

    private LinearLayout indicatorContainer;
    private TextView ivOutOfPolicy;
    private TextView ivPrivateFare;
    private TextView ivNoBaggageFare;
    private TextView ivFreeMeal;

    private LinearLayout asoFlightContainer;
    private TextView tvFareCategory;
    private TextView tvFareType;
    private TextView tvPrice;
    /**
     * Receives the group's highest price as text, or the option's own price when the group gives
     * none, so every row in a group carries the same widest amount beside the real price.
     */
    private TextView tvPriceWidthAdjuster;

    private RelativeLayout asoCommissionContainer;
    private TextView tvNetPrice;
    private TextView tvNetIncentive;
    /**
     * Label that toggles the other-options container; its text is the plural count of extra rows.
     */
    private TextView tvMultipleOption;

    /**
     * When true, the fare category and fare type are stacked vertically, otherwise side by side;
     * this applies to the main row and to every extra price row.
     */
    private boolean isSplitView;

    /**
     * All view lookups happen here, so each bind only sets content. The two listeners attached
     * here read no option data, so they stay valid when the row is recycled.
     */
    public AirSearchOptionViewHolder(BaseActivity baseActivity, View view, boolean isSplitView, BaseSearchResultAdapter.OnItemSelectedListener onItemSelectedListener) {
        super(baseActivity, view, onItemSelectedListener);
        this.isSplitView = isSplitView;

        ivPin = view.findViewById(R.id.ivPin);
        cbSelectForMail = view.findViewById(R.id.cbSelectForMail);
        asoFlightContainer = view.findViewById(R.id.asoFlightContainer);

        tvPrice = view.findViewById(R.id.tvPrice);
        tvPriceWidthAdjuster = view.findViewById(R.id.tvPriceWidthAdjuster);
        ivMenu = view.findViewById(R.id.ivMenu);
        ivCorporateFareSymbol = view.findViewById(R.id.ivCorporateFareSymbol);
        tvFareCategory = view.findViewById(R.id.tvFareCategory);
        tvFareType = view.findViewById(R.id.tvFareType);

        // The two fare labels share a LinearLayout parent. Its orientation is set once from
        // isSplitView and bindView never changes it.
        if (isSplitView) {
            ((LinearLayout) tvFareType.getParent()).setOrientation(LinearLayout.VERTICAL);
        } else {
            ((LinearLayout) tvFareType.getParent()).setOrientation(LinearLayout.HORIZONTAL);
        }

        indicatorContainer = view.findViewById(R.id.indicatorContainer);
        ivOutOfPolicy = view.findViewById(R.id.ivOutOfPolicy);
        ivPrivateFare = view.findViewById(R.id.ivPrivateFare);
        ivNoBaggageFare = view.findViewById(R.id.ivNoBaggage);
        ivFreeMeal = view.findViewById(R.id.ivFreeMeal);
        // The private-fare badge text comes from ClientUtility and does not depend on the option,
        // so it is set once rather than on every bind.
        ivPrivateFare.setText(ClientUtility.getPrivateFareDisplayString());

        asoCommissionContainer = view.findViewById(R.id.asoCommissionContainer);
        tvNetPrice = view.findViewById(R.id.tvNetPrice);
        tvNetIncentive = view.findViewById(R.id.tvNetIncentive);

        otherOptionsContainer = view.findViewById(R.id.otherOptionsContainer);
        tvMultipleOption = view.findViewById(R.id.tvMultipleOption);
        // A measured height of 0 is treated as collapsed. Anything else is treated as expanded.
        tvMultipleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extra price rows there is nothing to reveal, so the tap does nothing.
                if (otherOptionsContainer.getChildCount() > 0) {
                    if (otherOptionsContainer.getMeasuredHeight() == 0) {
                        // measure the full content height before expanding from a collapsed state
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(otherOptionsContainer.getWidth(), View.MeasureSpec.EXACTLY);
                        // An exact current width and an UNSPECIFIED height give the height the
                        // children need. For example, three rows of 40px measure to 120px, which
                        // becomes the target passed to AnimationUtility.expand.
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        otherOptionsContainer.measure(widthSpec, heightSpec);
                        AnimationUtility.expand(otherOptionsContainer, 300, otherOptionsContainer.getMeasuredHeight());
                    } else {
                        // Collapses toward a height of 0, the value the check above reads as
                        // collapsed.
                        AnimationUtility.collapse(otherOptionsContainer, 300, 0);
                    }
                }
            }
        });

        ivPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The default bind resets the other-options height, so a recycled row starts collapsed.
     */
    @Override
    public void bindView(AbstractSearchOptionGroup optionsGroup, AirOption representativeOption, boolean netPriceOption) {
        bindView(optionsGroup, representativeOption, netPriceOption, true);
    }

    /**
     * With isResetOptionsHeight false, the container keeps its current height, so a rebind leaves
     * an expanded row open.
     */
    public void bindView(final AbstractSearchOptionGroup optionsGroup, AirOption representativeOption, boolean netPriceOption, boolean isResetOptionsHeight) {
        super.bindView(optionsGroup, representativeOption, netPriceOption);

        // While the result screen's fare selection is on, a tick marks the group's fares to share.
        cbSelectForMail.setOnCheckedChangeListener(null);
        // The checkbox shows only when the host is AirSearchResultActivity and that activity
        // reports it as shown. Any other host hides it.
        cbSelectForMail.setVisibility(activity instanceof AirSearchResultActivity && ((AirSearchResultActivity) activity).isSelectOptionCheckBoxShown() ? View.VISIBLE : View.GONE);
        // Runs while no listener is attached, so restoring the saved tick does not call
        // setOptionsSelectedForMail on this group or on the group the row showed before.
        cbSelectForMail.setChecked(representativeOption.isSelectedForMail());
        cbSelectForMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tick or untick applies to every option in the group, not only the
                // representative.
                optionsGroup.setOptionsSelectedForMail(isChecked);
            }
        });

        if (isResetOptionsHeight) {
            // The cast requires the container's parent to be a LinearLayout. A height of 0 gives
            // the collapsed state the click handler checks for.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) otherOptionsContainer.getLayoutParams();
            params.height = 0;
            otherOptionsContainer.setLayoutParams(params);
        }

        // Leg views are built first. A failure there only empties the leg container, and the rest
        // of the bind still runs.
        generateSearchOptionFlightsView(representativeOption);
        tvPrice.setText(StringUtility.getMoneyAsString(representativeOption.getTotalPrice()));
        // A null group or a max price of 0 falls back to the option's own total. For example, max
        // 0 with a total of 250 puts the money text for 250 in the adjuster.
        int maxPrice = (optionsGroup != null) ? optionsGroup.getMaxPrice() : 0;
        if (maxPrice != 0 && tvPriceWidthAdjuster != null) {
            tvPriceWidthAdjuster.setText(StringUtility.getMoneyAsString(maxPrice));
        } else if (tvPriceWidthAdjuster != null) {
            tvPriceWidthAdjuster.setText(StringUtility.getMoneyAsString(representativeOption.getTotalPrice()));
        }
        // Label priority: a non-blank display name, then "Sale Fare" for sale fares, then "Agency
        // Special" for agency fares, then the display group's type name.
        if (StringUtility.trimAndEmptyIsNull(representativeOption.getDisplayName()) != null) {
            tvFareCategory.setText(representativeOption.getDisplayName());
        } else if (representativeOption.isSaleFare()) {
            tvFareCategory.setText(representativeOption.isSaleFare() ? "Sale Fare" : representativeOption.getDisplayGroup().getGroupType().getDisplayName());
        } else {
            tvFareCategory.setText(representativeOption.isAgencyFare() ? "Agency Special" : representativeOption.getDisplayGroup().getGroupType().getDisplayName());
        }
        // The value is an int handed to TextView.setText(int), so it acts as a string resource id.
        // A value of 0 or less removes the label.
        if (((AirItem) representativeOption.getRepresentativeItem()).getFareTypeDisplayString() > 0) {
            tvFareType.setText(((AirItem) representativeOption.getRepresentativeItem()).getFareTypeDisplayString());
            tvFareType.setVisibility(View.VISIBLE);
            // Keeps the label's space but hides it when the group type code is "0", the fare is
            // refundable and AppUtility.isSumeru() holds.
            if (representativeOption.getDisplayGroup().getGroupType().getCode().equalsIgnoreCase("0")
                    && ((AirItem) representativeOption.getRepresentativeItem()).isRefundable() && AppUtility.isSumeru()) {
                tvFareType.setVisibility(View.INVISIBLE);
            }
        } else {
            tvFareType.setVisibility(View.GONE);
        }

        // Rebuilt on every bind, so the menu always refers to the option bound at that moment.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the app's current activity, not the holder's activity field, both to anchor
                // the popup and for the launch check below.
                PopupMenu popup = new PopupMenu(Travolution.getCurrentBaseActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_air_search_option, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Outside the result screen, the click is consumed without opening
                        // anything.
                        if (Travolution.getCurrentBaseActivity() instanceof AirSearchResultActivity) {
                            AirSearchResultActivity currentActivity = (AirSearchResultActivity) Travolution.getCurrentBaseActivity();

                            Intent intent = new Intent(currentActivity, AirSearchOptionDetailsActivity.class);
                            // The details come from the result activity's search result, looked up
                            // for this row's option.
                            intent.putExtra("OPTION_DETAILS", currentActivity.getAirSearchResult().getOptionDetailsResult(representativeOption));

                            // Maps the chosen item to the section index the details screen opens
                            // on: 0 for option details, 1 for price, 2 for fare rules. Any other
                            // item sends no index.
                            if (item.getItemId() == R.id.menuOptionDetails) {
                                intent.putExtra("SelectedDetailsSection", 0);
                            } else if (item.getItemId() == R.id.menuPriceDetails) {
                                intent.putExtra("SelectedDetailsSection", 1);
                            } else if (item.getItemId() == R.id.menuFareRules) {
                                intent.putExtra("SelectedDetailsSection", 2);
                            }
                            currentActivity.startActivityForResult(intent, 0, null);
                            // Replaces the default transition for the screen started just above.
                            currentActivity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                        // Every item click is reported as handled, including clicks that launched
                        // nothing.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // The indicator strip shows only if at least one of the four flags is set. Each badge then
        // follows its own flag.
        if (representativeOption.isOutofPolicy() || representativeOption.isPrivateFare() || representativeOption.isNoBaggageFare() || representativeOption.hasFreeMeal()) {
            indicatorContainer.setVisibility(View.VISIBLE);
            ivOutOfPolicy.setVisibility(representativeOption.isOutofPolicy() ? View.VISIBLE : View.GONE);
            ivPrivateFare.setVisibility(representativeOption.isPrivateFare() ? View.VISIBLE : View.GONE);

            // The corporate symbol needs both a private fare and the client setting. The else
            // branch hides it explicitly along with the strip.
            ivCorporateFareSymbol.setVisibility(representativeOption.isPrivateFare() && ClientUtility.isShowCorporatePrivateFareIcon() ? View.VISIBLE : View.GONE);
            ivNoBaggageFare.setVisibility(representativeOption.isNoBaggageFare() ? View.VISIBLE : View.GONE);

            ivFreeMeal.setVisibility(representativeOption.hasFreeMeal() ? View.VISIBLE : View.GONE);
        } else {
            indicatorContainer.setVisibility(View.GONE);
            ivCorporateFareSymbol.setVisibility(View.GONE);
        }

        // The net block shows only in net-price mode with a non-zero net price. Inside it, each
        // line hides when its amount is 0. For example, net 900 with commission 0 shows only the
        // net line.
        if (netPriceOption && (representativeOption.getNetPrice() != 0 || representativeOption.getNetPrice() != 0)) {
            if (representativeOption.getNetPrice() != 0) {
                tvNetPrice.setText(ResourceUtility.getString(R.string.txt_net_price, representativeOption.getNetPrice()));
                tvNetPrice.setVisibility(View.VISIBLE);
            } else {
                tvNetPrice.setVisibility(View.GONE);
            }

            if (representativeOption.getTotalCommission() != 0) {
                tvNetIncentive.setText(ResourceUtility.getString(R.string.txt_commission, representativeOption.getTotalCommission()));
                tvNetIncentive.setVisibility(View.VISIBLE);
            } else {
                tvNetIncentive.setVisibility(View.GONE);
            }
            asoCommissionContainer.setVisibility(View.VISIBLE);
        } else {
            asoCommissionContainer.setVisibility(View.GONE);
        }

        // Extra rows are rebuilt from the group's enabled options. The toggle label also stays
        // visible with a count of 0 if the option has a non-empty LSG indicator.
        if (optionsGroup != null && !CollectionUtility.isCollectionNullOrEmpty(optionsGroup.getEnabledOptions())) {
            int count = generateMultiplePriceView(optionsGroup, netPriceOption);
            tvMultipleOption.setVisibility((count > 0 || StringUtility.isNonEmpty(representativeOption.getLSGIndicator())) ? View.VISIBLE : View.GONE);
            // The count selects the plural form and also fills the number. For example, 2 extra
            // rows give the plural text for 2.
            tvMultipleOption.setText(ResourceUtility.getPluralQuantityString(R.plurals.multiple_options, count, count));
        } else {
            tvMultipleOption.setVisibility(View.GONE);
        }

        // The inherited initializeListeners runs last, after every view for this bind has been
        // set.
        initializeListeners();
    }

    /**
     * Clears the container and refills it, skipping the representative so it is not listed twice.
     * Returns the rows added. For example, four enabled AirOptions including the representative
     * give 3. Entries that are not AirOptions, or that produce no view, are not counted.
     */
    public int generateMultiplePriceView(AbstractSearchOptionGroup optionsGroup, boolean isNetPrice) {
        otherOptionsContainer.removeAllViews();
        int addedOptions = 0;
        if (!CollectionUtility.isCollectionNullOrEmpty(optionsGroup.getEnabledOptions())) {
            for (AbstractSearchOption currOption : optionsGroup.getEnabledOptions()) {
                if (currOption instanceof AirOption) {
                    // Compares ids against the inherited representativeOption field, not a
                    // parameter, so that field must hold this row's option before the call.
                    if (currOption.getOptionId() == this.representativeOption.getOptionId()) {
                        continue;
                    }
                    // Each extra row gets the group's max price, so its width adjuster matches the
                    // main row's.
                    View optionPriceView = generateOptionPriceView((AirOption) currOption, isNetPrice, optionsGroup.getMaxPrice());
                    if (optionPriceView != null) {
                        otherOptionsContainer.addView(optionPriceView);
                        addedOptions++;
                    }
                }
            }
        }
        return addedOptions;
    }

    /**
     * Builds a compact row for one non-representative option. It follows the same label, badge and
     * menu rules as the main row, but works on views looked up in the newly inflated layout rather
     * than on the holder's fields.
     */
    public View generateOptionPriceView(final AirOption airSearchOption, boolean isNetPrice, int maxPrice) {
        // Passing the container as root with attachToRoot false gives the view the container's
        // layout params without adding it. The caller adds it.
        final View priceView = LayoutInflater.from(Travolution.getCurrentBaseActivity()).inflate(R.layout.view_air_option_price, otherOptionsContainer, false);

        TextView tvOptionID = priceView.findViewById(R.id.tvOptionId);
        TextView tvPrice = priceView.findViewById(R.id.tvPrice);
        TextView tvPriceWidthAdjuster = priceView.findViewById(R.id.tvPriceWidthAdjuster);
        // Only a non-zero max price is written. Otherwise the adjuster is left as inflated.
        if (maxPrice != 0 && tvPriceWidthAdjuster != null) {
            tvPriceWidthAdjuster.setText(StringUtility.getMoneyAsString(maxPrice));
        }
        final ImageView ivMenu = priceView.findViewById(R.id.ivMenu);
        ImageView ivCorporateFareSymbol = priceView.findViewById(R.id.ivCorporateFareSymbol);
        final TextView tvFareCategory = priceView.findViewById(R.id.tvFareCategory);
        final TextView tvFareType = priceView.findViewById(R.id.tvFareType);

        // Same orientation rule as the main row, applied to this row's own fare-label parent.
        if (isSplitView) {
            ((LinearLayout) tvFareType.getParent()).setOrientation(LinearLayout.VERTICAL);
        } else {
            ((LinearLayout) tvFareType.getParent()).setOrientation(LinearLayout.HORIZONTAL);
        }

        LinearLayout indicators = priceView.findViewById(R.id.indicatorContainer);
        TextView ivOutOfPolicy = priceView.findViewById(R.id.ivOutOfPolicy);
        TextView ivPrivateFare = priceView.findViewById(R.id.ivPrivateFare);
        TextView ivNoBaggageFare = priceView.findViewById(R.id.ivNoBaggage);
        TextView ivFreeMeal = priceView.findViewById(R.id.ivFreeMeal);
        ivPrivateFare.setText(ClientUtility.getPrivateFareDisplayString());

        RelativeLayout asoCommissionContainer = priceView.findViewById(R.id.asoCommissionContainer);
        TextView tvNetPrice = priceView.findViewById(R.id.tvNetPrice);
        TextView tvNetIncentive = priceView.findViewById(R.id.tvNetIncentive);

        // The menu launches details for this row's option, with the same section mapping and host
        // check as the main row.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Travolution.getCurrentBaseActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_air_search_option, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (Travolution.getCurrentBaseActivity() instanceof AirSearchResultActivity) {
                            AirSearchResultActivity currentActivity = (AirSearchResultActivity) Travolution.getCurrentBaseActivity();

                            Intent intent = new Intent(currentActivity, AirSearchOptionDetailsActivity.class);
                            intent.putExtra("OPTION_DETAILS", currentActivity.getAirSearchResult().getOptionDetailsResult(airSearchOption));
                            if (item.getItemId() == R.id.menuOptionDetails) {
                                intent.putExtra("SelectedDetailsSection", 0);
                            } else if (item.getItemId() == R.id.menuPriceDetails) {
                                intent.putExtra("SelectedDetailsSection", 1);
                            } else if (item.getItemId() == R.id.menuFareRules) {
                                intent.putExtra("SelectedDetailsSection", 2);
                            }
                            currentActivity.startActivityForResult(intent, 0, null);
                            currentActivity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Unlike the main row, the compact row shows the option id.
        tvOptionID.setText("" + airSearchOption.getOptionId());
        tvPrice.setText(StringUtility.getMoneyAsString(airSearchOption.getTotalPrice()));
        if (StringUtility.trimAndEmptyIsNull(airSearchOption.getDisplayName()) != null) {
            tvFareCategory.setText(airSearchOption.getDisplayName());
        } else if (airSearchOption.isSaleFare()) {
            tvFareCategory.setText(airSearchOption.isSaleFare() ? "Sale Fare" : airSearchOption.getDisplayGroup().getGroupType().getDisplayName());
        } else {
            tvFareCategory.setText(airSearchOption.isAgencyFare() ? "Agency Special" : airSearchOption.getDisplayGroup().getGroupType().getDisplayName());
        }
        // The same resource-id rule as the main row: 0 or less removes the fare type label.
        if (((AirItem) airSearchOption.getRepresentativeItem()).getFareTypeDisplayString() > 0) {
            tvFareType.setText(((AirItem) airSearchOption.getRepresentativeItem()).getFareTypeDisplayString());
        } else {
            tvFareType.setVisibility(View.GONE);
        }
        // The same hide rule as the main row: group type code "0", refundable, and
        // AppUtility.isSumeru().
        if (airSearchOption.getDisplayGroup().getGroupType().getCode().equalsIgnoreCase("0")
                && ((AirItem) airSearchOption.getRepresentativeItem()).isRefundable() && AppUtility.isSumeru()) {
            tvFareType.setVisibility(View.INVISIBLE);
        }

        if (airSearchOption.isOutofPolicy() || airSearchOption.isPrivateFare() || airSearchOption.isNoBaggageFare() || airSearchOption.hasFreeMeal()) {
            indicators.setVisibility(View.VISIBLE);
            ivOutOfPolicy.setVisibility(airSearchOption.isOutofPolicy() ? View.VISIBLE : View.GONE);
            ivPrivateFare.setVisibility(airSearchOption.isPrivateFare() ? View.VISIBLE : View.GONE);

            // Reads the corporate icon setting from a boolean resource, where the main row asks
            // ClientUtility.
            ivCorporateFareSymbol.setVisibility(airSearchOption.isPrivateFare() && ResourceUtility.getBool(R.bool.isShowCorporatePrivateFareIcon) ? View.VISIBLE : View.GONE);
            ivNoBaggageFare.setVisibility(airSearchOption.isNoBaggageFare() ? View.VISIBLE : View.GONE);

            ivFreeMeal.setVisibility(airSearchOption.hasFreeMeal() ? View.VISIBLE : View.GONE);
        } else {
            indicators.setVisibility(View.GONE);
            ivCorporateFareSymbol.setVisibility(View.GONE);
        }

        // With the mode off or a net price of 0, the whole net block is hidden. A commission of 0
        // hides only the commission line.
        if (isNetPrice && airSearchOption.getNetPrice() != 0) {
            if (airSearchOption.getNetPrice() != 0) {
                tvNetPrice.setText(ResourceUtility.getString(R.string.txt_net_price, airSearchOption.getNetPrice()));
            } else {
                tvNetPrice.setVisibility(View.GONE);
            }

            if (airSearchOption.getTotalCommission() != 0) {
                tvNetIncentive.setText(ResourceUtility.getString(R.string.txt_commission, airSearchOption.getTotalCommission()));
            } else {
                tvNetIncentive.setVisibility(View.GONE);
            }
        } else {
            asoCommissionContainer.setVisibility(View.GONE);
        }
        return priceView;
    }

    /**
     * Adds one leg view per processed item group. Any failure is logged and swallowed, so a bad
     * option never breaks list binding. The container is cleared before adding legs and on failure.
     */
    private void generateSearchOptionFlightsView(AirOption representativeOption) {
        try {
            // A null container, or a null or empty processed list, goes to the throw below. The
            // catch turns that into a log entry and an empty container.
            if (asoFlightContainer != null && representativeOption.getProcessedItemsList() != null && representativeOption.getProcessedItemsList().size() > 0) {
                asoFlightContainer.removeAllViews();
                for (AbstractItemGroup itemGroup : representativeOption.getProcessedItemsList()) {
                    // The layout comes from getFlightView(), so a subclass can swap the leg layout
                    // if it keeps the same view ids.
                    View flightView = LayoutInflater.from(Travolution.getCurrentBaseActivity()).inflate(getFlightView(), asoFlightContainer, false);

                    ImageView ivCarrier = flightView.findViewById(R.id.ivCarrier);
                    TextView tvFlightNum = (TextView) flightView.findViewById(R.id.tvFlightNum);
                    TextView tvDepTime = (TextView) flightView.findViewById(R.id.tvDepTime);
                    TextView tvArrTime = (TextView) flightView.findViewById(R.id.tvArrTime);
                    TextView tvCarrierName = (TextView) flightView.findViewById(R.id.tvCarrierName);
                    TextView tvDepAirport = (TextView) flightView.findViewById(R.id.tvDepAirport);
                    TextView tvArrAirport = (TextView) flightView.findViewById(R.id.tvArrAirport);
                    TextView tvStopsCount = (TextView) flightView.findViewById(R.id.tvStopsCount);
                    TextView tvDuration = (TextView) flightView.findViewById(R.id.tvDuration);
                    View vMultipleStops = flightView.findViewById(R.id.vMultipleStops);
                    // Only AirItemGroup legs get content. Other groups still add an inflated,
                    // unfilled leg view.
                    if (itemGroup instanceof AirItemGroup) {
                        AirItemGroup itemGroupOpen = (AirItemGroup) itemGroup;
                        // The first item supplies the flight number and carrier text. A null item
                        // list falls back to an empty AirItem.
                        AirItem item = (itemGroupOpen.getItems() != null) ? (AirItem) itemGroupOpen.getItems().get(0) : new AirItem();
                        tvFlightNum.setText(item.getCarrierCode() + "-" + item.getFlightNumber());
                        tvFlightNum.setSelected(true);
                        tvDepTime.setText(DateUtility.getTimeHHMM(itemGroupOpen.getLogicalDepartureTime()));
                        tvArrTime.setText(DateUtility.getTimeHHMM(itemGroupOpen.getLogicalArrivalTime()));
                        // The operating carrier is preferred over the marketing carrier. A
                        // single-carrier group then replaces this text with that carrier's display
                        // string.
                        tvCarrierName.setText(item.getOperationCarrier() != null ? item.getOperationCarrier() : item.getMarketingCarrier());
                        tvCarrierName.setSelected(true);
                        tvCarrierName.setVisibility(View.VISIBLE);

                        String carrierLogoName = null;
                        // Logo choice: one carrier uses its IATA code, several carriers use the
                        // icon name returned for null, and an empty list leaves the background
                        // unchanged.
                        if (itemGroupOpen.getCarrierList().size() == 1) {
                            Carrier carrier = itemGroupOpen.getCarrierList().get(0);
                            carrierLogoName = Carrier.getCarrierIconName(carrier.getIataCode());
                            tvCarrierName.setText(carrier.getDisplayString());
                        } else if (itemGroupOpen.getCarrierList().size() > 1) {
                            carrierLogoName = Carrier.getCarrierIconName(null);
                        }
                        if (carrierLogoName != null) {
                            // Icon names are lowercased before the drawable lookup by name.
                            ivCarrier.setBackgroundResource(ResourceUtility.getDrawableByName(carrierLogoName.toLowerCase()));
                        }

                        tvDepAirport.setText(itemGroupOpen.getLogicalDepartureAirport().getCode());
                        tvArrAirport.setText(itemGroupOpen.getLogicalArrivalAirport().getCode());
                        tvDuration.setText(itemGroupOpen.getLogicalJourneyTimeString());
                        // Stops are items minus one. For example, 3 items give the plural text for
                        // 2 stops, and 1 item gives the non-stop text. A null item list counts as
                        // 1.
                        int itemCount = (itemGroupOpen.getItems() != null) ? itemGroupOpen.getItems().size() : 1;
                        vMultipleStops.setVisibility((itemCount == 1) ? View.GONE : View.VISIBLE);
                        if (itemCount == 1) {
                            tvStopsCount.setText(ResourceUtility.getString(R.string.txt_non_stop));
                        } else {
                            tvStopsCount.setText(ResourceUtility.getPluralQuantityString(R.plurals.stops_count, itemCount - 1, itemCount - 1));
                        }
                    }
                    flightView.setVisibility(View.VISIBLE);
                    asoFlightContainer.addView(flightView);
                }
            } else {
                throw new Exception("Option Not Processed : " + this.representativeOption.getOptionId());
            }
        } catch (Exception e) {
            Log.e("AirSearchResultAdapter", "Error while generating flight View", e);
            if (asoFlightContainer != null) {
                asoFlightContainer.removeAllViews();
            }
        }
    }

    /**
     * Layout resource for one flight leg, inflated once per item group by
     * generateSearchOptionFlightsView.
     */
    public int getFlightView() {
        return R.layout.view_air_option_flight_details;
    }
}
