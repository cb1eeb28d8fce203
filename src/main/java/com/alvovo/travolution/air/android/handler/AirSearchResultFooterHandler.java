/*
 * Drives the booking footer of the air search results screen. It shows the selected trip total and
 * strikes through the cheapest total when the selection differs from it. It swaps the book button
 * for a can't-book button when a selected option is blocked. On booking it opens the missed-saving
 * screen, asks the user to pick a trip, or sends a reprice request. A static factory picks the
 * subclass by journey type, and subclasses supply the selected options and the cheapest price. The
 * constructor reads config and binds views, and displayFooterView must run before the book button
 * has a click listener.
 */
package com.alvovo.travolution.air.android.handler;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.android.activity.AirMissedSavingActivity;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.itinerary.ItineraryFooterHandler;
import com.alvovo.travolution.air.android.handler.multicity.MultiCityFooterHandler;
import com.alvovo.travolution.air.android.handler.roundtrip.ReturnFooterHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AirSearchResultFooterHandler {
    /**
     * Holds the fully qualified class name.
     */
    private static final String TAG = AirSearchResultFooterHandler.class.getName();
    /**
     * Owning screen: the source of the search query, search result and views, and the target of
     * the reprice, trip-dialog and activity-start calls.
     */
    protected final AirSearchResultActivity activity;

    /**
     * Zero means not yet computed: isCheapestItemsSelected fills it lazily from
     * getCheapestTripPrice, and resetFooter does not clear it.
     */
    protected int cheapestTripPrice;
    private int currentTripPrice;
    protected String missedSavingReason;
    protected boolean isShowMissedSaving;

    /**
     * International searches and domestic onward searches share the itinerary footer; domestic
     * return and domestic multi-city get their own. A null query, or a domestic query matching
     * none of the three cases, yields null, so callers must check.
     */
    public static AirSearchResultFooterHandler getInstance(AirSearchResultActivity activity) {
        AirSearchQuery query = activity.getAirSearchQuery();
        if (query != null) {
            if (!query.isDomestic() || (query.isDomOnward())) {
                return new ItineraryFooterHandler(activity);
            } else if (query.isDomReturn()) {
                return new ReturnFooterHandler(activity);
            } else if (query.isDomMultiCity()) {
                return new MultiCityFooterHandler(activity);
            }
        }
        return null;
    }

    /**
     * Both init methods are overridable and run from this constructor, so a subclass override runs
     * before that subclass's own field initialisers have executed.
     */
    public AirSearchResultFooterHandler(AirSearchResultActivity activity) {
        this.activity = activity;

        initializeDataElements();
        initializeViewElements();
    }

    public void initializeDataElements() {
        // Global switch from resources, combined in repricingListener with the per-search flag
        // checked in isShowMissedSaving(List).
        isShowMissedSaving = activity.getResources().getBoolean(R.bool.isShowMissedSaving);
    }

    protected View footerContainer;

    /**
     * view footer
     */
    protected View footerViewContainer;

    /**
     * Book Footer elements
     */
    protected Button btnRepriceSelectedAirOptions;

    /**
     * trip price label
     */
    protected TextView tvTripAmountLabel;
    protected TextView tvTotalPrice;

    /**
     * Cant book button
     */
    protected Button btnCantBookFlight;

    protected void initializeViewElements() {
        // Any id missing from the activity's layout leaves its field null. animateFooter is the
        // only method here that checks for that.
        footerContainer = activity.findViewById(R.id.footer);
        footerViewContainer = activity.findViewById(R.id.footerViewContainer);
        btnRepriceSelectedAirOptions = (Button) activity.findViewById(R.id.bookAir);
        tvTripAmountLabel = (TextView) activity.findViewById(R.id.tvTripAmountLabel);
        tvTotalPrice = (TextView) activity.findViewById(R.id.totalTripAmt);
        btnCantBookFlight = (Button) activity.findViewById(R.id.btnCantBook);
    }

    /**
     * Clears only the shown price and the missed-saving reason. cheapestTripPrice and
     * cheapestOptions survive a reset.
     */
    public void resetFooter() {
        currentTripPrice = 0;
        missedSavingReason = null;
    }

    protected View.OnClickListener repricingListener;

    /**
     * Listener for segment page changes
     */
    protected View.OnClickListener segmentPageChangeListener;
    /**
     * Get the cheapest trip price from the list of data
     * @return integer value
     */
    protected abstract int getCheapestTripPrice();

    /**
     * Set by subclasses; showBookButton totals it for comparison with the selection and skips the
     * comparison when it is null or empty.
     */
    protected List<AirOption> cheapestOptions;

    /**
     * Rebuilt on every displayFooterView call, which replaces the listener bound to the book
     * button.
     */
    protected void initializeListeners() {
        repricingListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TripConfig config = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
                ArrayList<AirOption> optionList = getSelectedOptionsList();

                boolean isCart = UserUtility.showProductInMenu();
                boolean showSavingPopup;

                // The missed-saving path is allowed only when the cart is shown in the menu or the
                // result already belongs to a trip query (id above zero). Otherwise the click
                // always falls through to the trip-selection dialog.
                if(isCart || activity.getSearchResult().getTripQueryId() > 0) {
                    showSavingPopup = true;
                }
                else {
                    showSavingPopup = false;
                }

                // Booking goes ahead when trips are not configured or disabled, or when the
                // account already has an active trip, and the saving popup is allowed. In every
                // other case the user is asked to choose a trip first.
                if ((config == null || !config.isTripEnabled()
                        || Travolution.getActiveAccount().getActiveTrip() != null) && showSavingPopup) {
                    // The per-search comparison runs before the resource flag is read. For an
                    // empty list it returns false, so an empty selection is sent straight to
                    // repricing.
                    if (isShowMissedSaving(optionList) && isShowMissedSaving) {
                        if (!CollectionUtility.isCollectionNullOrEmpty(optionList)) {
                            Intent intent = new Intent(activity, AirMissedSavingActivity.class);

                            ArrayList<AbstractSearchOption> optionRecommendedList = new ArrayList<AbstractSearchOption>();
                            List<Integer> optionIds = new ArrayList<Integer>();
                            List<Integer> optionMissedSavings = new ArrayList<Integer>();
                            if (!CollectionUtility.isCollectionNullOrEmpty(optionList)) {
                                for (AirOption option : optionList) {
                                    // Recommended options that the result cannot find by id are
                                    // left out of the list, so it may be shorter than the
                                    // selection.
                                    AbstractSearchOption modal = activity.getAirSearchResult().getOptionByOptionId(option.getMissedSavingOptionId0());
                                    optionIds.add(option.getMissedSavingOptionId0());
                                    if (modal != null)
                                        optionRecommendedList.add(modal);
                                }
                            }

                            ArrayList<AirOption> selectedOptionList = new ArrayList<AirOption>();
                            for (AirOption modal : optionList)
                                selectedOptionList.add(modal);

                            intent.putExtra("SEARCH_QUERY", activity.getAirSearchResult().getSearchQuery());
                            intent.putExtra("ENCRYPTED_SEARCH_QUERY", activity.getAirSearchResult().getEncryptedSearchQuery());
                            intent.putExtra("ProductType", Product.AIR.serialize());
                            intent.putExtra("RecommendedOptions", optionRecommendedList);
                            intent.putExtra("SelectedOptions", selectedOptionList);
                            intent.putExtra("MissedSavingReasons",
                                            activity.getAirSearchResult().getMissedSavingOptions());

                            // Request code 101 is how the activity's result handler recognises the
                            // return from the missed-saving screen.
                            activity.startActivityForResult(intent, 101);
                        }
                    } else {
                        // The list is fetched again here rather than reusing optionList.
                        activity.sendRepriceRequest(getSelectedOptionsList());
                    }
                } else {
                    activity.showSelectTripDialog();
                }
            }
        };
    }

    /**
     * This method displays the footer and make the view visible
     */
    public void displayFooterView() {
        // Listeners must exist before being bound, so this call has to precede the
        // setOnClickListener below.
        initializeListeners();
        btnRepriceSelectedAirOptions.setOnClickListener(repricingListener);

        // The footer is only hidden here; showBookButton or updateCurrentTripPrice makes it
        // visible again once a selection exists.
        if (CollectionUtility.isCollectionNullOrEmpty(getSelectedOptionsList())) {
            // hide the footer until a selection is made
            footerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * get the selected options list
     * @return an array list
     */
    protected abstract ArrayList<AirOption> getSelectedOptionsList();

    protected abstract ArrayList<AbstractSearchOptionGroup> getSelectedOptionsGroupList();

    public abstract void postPublishView();

    /**
     * set the missed saving reason
     * @param reason missed saving reason
     */
    public void setMissedOptionReason(String reason) {
        this.missedSavingReason = reason;
    }

    /**
     * @return the missed saving reason
     */
    public String getMissedOptionReason() {
        return missedSavingReason;
    }

    protected void showBookButton() {
        // A single blocked option is enough to replace booking with the can't-book button. In that
        // branch footerContainer keeps whatever visibility it already had.
        if(!CollectionUtility.isCollectionNullOrEmpty(getSelectedOptionsList()) && isAnySelectedSearchOptionBlocked(getSelectedOptionsList())) {
            footerViewContainer.setVisibility(View.GONE);
            btnRepriceSelectedAirOptions.setVisibility(View.GONE);
            btnCantBookFlight.setVisibility(View.VISIBLE);
        }
        else {
            footerViewContainer.setVisibility(View.VISIBLE);
            btnRepriceSelectedAirOptions.setVisibility(View.VISIBLE);

            footerContainer.setVisibility(View.VISIBLE);
            btnCantBookFlight.setVisibility(View.GONE);
            if (!CollectionUtility.isCollectionNullOrEmpty(cheapestOptions)
                    && !CollectionUtility.isCollectionNullOrEmpty(getSelectedOptionsList())) {
                int minSelection = getTotalPrice(cheapestOptions);
                // Example: cheapest total 4500 against a selected total of 5200 gives the label
                // "Total Trip Amount 4500". The prefix "Total Trip Amount " is 18 characters long,
                // so the span from 18 to the end strikes through only "4500".
                if (minSelection != getTotalPrice(getSelectedOptionsList())) {
                    String tripAmt = "Total Trip Amount " + minSelection;
                    tvTripAmountLabel.setText(tripAmt, TextView.BufferType.SPANNABLE);
                    ((Spannable) tvTripAmountLabel.getText()).setSpan(new StrikethroughSpan(), 18, tripAmt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    tvTripAmountLabel.setText("Total Trip Amount");
                }
            }
        }
    }

    /**
     * This method updates the currentTripPrice
     * @param currentPrice currentTripPrice
     */
    public void updateCurrentTripPrice(int currentPrice) {
        // A zero or negative price blanks the amount and hides the price area but leaves
        // footerContainer visible. A positive price shows both.
        if (currentPrice > 0) {
            java.util.Currency defaultCurrency;
            if (Travolution.getActiveAccount().getLoggedUser() != null)
                defaultCurrency = Travolution.getActiveAccount().getLoggedUser().getDefaultCurrency();
            else
                defaultCurrency = Travolution.getLocalCurrency();

            currentTripPrice = currentPrice;
            footerViewContainer.setVisibility(View.VISIBLE);
            // The stored price is formatted by StringUtility.getMoneyAsString; the currency
            // resolved above is not passed to it.
            tvTotalPrice.setText(StringUtility.getMoneyAsString(currentTripPrice));

            footerContainer.setVisibility(View.VISIBLE);

        } else {
            tvTotalPrice.setText("");
            footerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Slide Footer To bottom and top
     * @param up flag represent if footer is to slide to top or bottom
     */
    public void animateFooter(boolean up) {
        // Sliding is skipped silently when the layout had no footer view.
        if (footerContainer != null) {
            if (up)
                AnimationUtility.slideToTop(footerContainer);
            else
                AnimationUtility.slideToBottom(footerContainer);

        }
    }

    /**
     * validate if the selected options can be booked
     * @return boolean
     */
    public abstract boolean validateSelectedOptionsForBook();

    /**
     * checks whether the selected options cost more than their recommended missed saving options
     * @param modalList list of options selected
     * @return boolean
     */
    private boolean isShowMissedSaving(List<AirOption> modalList) {
        // Returns false when the search result disables missed saving. Otherwise it sums, over
        // options whose recommended option is found, both the chosen and the recommended prices.
        // It returns true only when the chosen sum is strictly higher. Example: chosen 3000 and
        // 2500 against recommended 2800 and 2500 gives 5500 against 5300, so true. An empty list
        // or no recommendations found gives 0 against 0, so false.
        if (!activity.getSearchResult().isShowMissedSaving())
            return false;

        boolean showMissedSaving = false;
        int recommendedPrice = 0;
        int chosenPrice = 0;
        for (AirOption option : modalList) {
            // The lookup result is cast to AirOption, so the search result must return air options
            // for these ids.
            AirOption recommendedOption = (AirOption) activity.getAirSearchResult()
                    .getOptionByOptionId(option.getMissedSavingOptionId0());
            if (recommendedOption != null) {
                recommendedPrice = recommendedPrice + recommendedOption.getTotalPrice();
                chosenPrice = chosenPrice + option.getTotalPrice();
            }
        }

        if (chosenPrice > recommendedPrice) {
            showMissedSaving = true;
        }

        return showMissedSaving;
    }

    /**
     * True when the selection costs no more than the cheapest trip. Domestic one-way uses only the
     * first option's price, while domestic return and multi-city add up every selected option. A
     * domestic sum of zero, or a cheapest price still zero, gives false. Non-domestic compares
     * only the first option with the cheapest price. An empty selection shows a toast and then
     * throws, so callers must ensure a selection exists.
     */
    private boolean isCheapestItemsSelected() {

        if(cheapestTripPrice == 0) {
            cheapestTripPrice = getCheapestTripPrice();
        }
        List<AirOption> itineraryOptions = getSelectedOptionsList();
        if (itineraryOptions == null || itineraryOptions.size() == 0) {
            Toast.makeText(activity, "No Options Selected", Toast.LENGTH_LONG).show();
            throw new RuntimeException("No Options Selected to Book");
        } else {

            if(validateSelectedOptionsForBook()) {
                if(activity.getAirSearchQuery().isDomestic()) {
                    int selectedPrice = 0;
                    switch (activity.getAirSearchQuery().getJourneyType()) {
                        case ONE_WAY:
                            selectedPrice = itineraryOptions.get(0).getTotalPrice();
                            break;
                        case RETURN:
                            for(AirOption option : itineraryOptions) {
                                // Starting from the first price when the total is zero gives the
                                // same result as a plain running sum.
                                if(selectedPrice == 0)
                                    selectedPrice = option.getTotalPrice();
                                else
                                    selectedPrice = selectedPrice + option.getTotalPrice();
                            }
                            break;
                        case MULTI:
                            for(AirOption option : itineraryOptions) {
                                if(selectedPrice == 0)
                                    selectedPrice = option.getTotalPrice();
                                else
                                    selectedPrice = selectedPrice + option.getTotalPrice();
                            }
                            break;
                    }

                    if(selectedPrice > 0) {
                        if(cheapestTripPrice != 0 && selectedPrice <= cheapestTripPrice) {
                            return true;
                        }
                    }
                }
                else {
                    AirOption modal = itineraryOptions.get(0);

                    int minPrice = modal.getTotalPrice();
                    if(minPrice <= cheapestTripPrice)
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * True when every id in the second list also appears in the first; order and duplicates are
     * ignored. Example: first [1,2,3] and second [2,3] gives true, but swapping the arguments
     * gives false.
     */
    public boolean isSameOptions(List<AirOption> airOptionList1, List<AirOption> airOptionList2) {
        return getAllOptionsIds(airOptionList1).containsAll(getAllOptionsIds(airOptionList2));

    }

    public Set<Integer> getAllOptionsIds(List<AirOption> options) {
        // A set, so options repeating the same id collapse to one entry.
        Set<Integer> optionIDs = new HashSet<Integer>();

        for (AirOption option : options) {
               optionIDs.add(option.getOptionId());
        }

        return optionIDs;
    }


    /**
     * Sums getTotalPrice over the list, and an empty list gives 0. The zero check only seeds the
     * total with the first non-zero price, which matches a plain sum. Example: 2000 and 3500 give
     * 5500.
     */
    public int getTotalPrice(List<AirOption> options) {
        int total = 0;
        for (AirOption option : options) {

           if(total == 0) {
               total = option.getTotalPrice();
           }
           else {
               total = total + option.getTotalPrice();
           }
        }

        return total;
    }

    public boolean isAnySelectedSearchOptionBlocked(ArrayList<AirOption> selectedOptions) {
        // Stops at the first blocked option; an empty list gives false.
        for(AirOption airOption : selectedOptions) {
            if(airOption.isBlockOption()) {
                return true;
            }
        }

        return false;
    }

    public abstract boolean notifyUserSelection(AbstractSearchOptionGroup selectedOptionforSegment);

    public abstract void notifyInvalidSelection(AbstractSearchOption selectedOptionforSegment);
}
