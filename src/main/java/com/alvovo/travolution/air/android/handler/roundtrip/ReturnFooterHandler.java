/*
 * Tracks the user's onward and return flight picks on a round-trip results screen and drives the
 * footer from them. Selections arrive through notifyUserSelection and are stored as option and
 * group pairs. Each change refreshes the footer total and the next-leg or book button, and once
 * both legs are chosen it builds a horizontal strip of suggested fare pairs from the two segment
 * pages. Choosing a new onward option re-checks the stored return option and drops it if the pair
 * is no longer valid. Tapping a suggestion tile hands its two option ids back to the segment pager
 * to replace the selection.
 */
package com.alvovo.travolution.air.android.handler.roundtrip;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.android.handler.multicity.IMultiSegmentPageHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.result.AirSelectionSuggestionCategory;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.StringUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ReturnFooterHandler extends AirSearchResultFooterHandler {
    protected HorizontalScrollView hsvSelectedOptions;

    protected LinearLayout selectedOptionsPricesContainer;
    protected Button btnMoveNextSeg;

    /**
     * Current picks for each leg; null means that leg is not chosen yet, and booking requires both
     * to be non-null.
     */
    private AirOption selectedOnwardOption, selectedReturnOption;

    /**
     * Groups the current picks came from, set and cleared together with the matching option field.
     */
    private AirSearchOptionGroup selectedOnwardSearchOptionGroup, selectedReturnSearchOptionGroup;

    /**
     * Reused list holding the CHEAPEST suggestion pair; it is cleared and refilled each time the
     * suggestion strip is rebuilt.
     */
    protected List<AirOption> currentCheapestOptions;

    @Override
    protected void initializeViewElements() {
        super.initializeViewElements();

        hsvSelectedOptions = (HorizontalScrollView) activity.findViewById(R.id.hsvSelectedOptions);
        selectedOptionsPricesContainer = (LinearLayout) activity.findViewById(R.id.selectedOptionsPricesContainer);
        btnMoveNextSeg = (Button) activity.findViewById(R.id.btnMoveNextSeg);

        // The button only jumps to the first leg still missing, onward before return; when both
        // legs are set, or the pager does not implement IMultiSegmentPageHandler, a tap does
        // nothing.
        btnMoveNextSeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getAirSegPagerHandler() instanceof IMultiSegmentPageHandler) {
                    if (selectedOnwardOption == null) {
                        ((IMultiSegmentPageHandler) activity.getAirSegPagerHandler()).showSegmentPageBySegmentId(0);
                    } else if (selectedReturnOption == null) {
                        ((IMultiSegmentPageHandler) activity.getAirSegPagerHandler()).showSegmentPageBySegmentId(1);
                    }
                }
            }
        });

    }

    public ReturnFooterHandler(AirSearchResultActivity context) {
        super(context);
        // Initialization failures are logged and swallowed, so the view fields set in
        // initializeViewElements can remain null after an error.
        try {
            initializeDataElements();
            initializeViewElements();
        } catch (Exception e) {
            Log.e(ReturnFooterHandler.class.getCanonicalName(), "Error while init", e);
        }
    }

    @Override
    public void resetFooter() {
        // Drops both picks and their groups after the parent reset, so a later selection starts
        // from an empty round trip.
        super.resetFooter();
        selectedOnwardOption = null;
        selectedReturnOption = null;
        selectedOnwardSearchOptionGroup = null;
        selectedReturnSearchOptionGroup = null;
    }

    @Override
    protected int getCheapestTripPrice() {
        // The result is cached while nonzero; if no valid pair exists, the price stays 0 and the
        // search is repeated on the next call.
        if (cheapestTripPrice == 0) {
            if(activity.getAirSegPagerHandler() != null) {
                // The pager is cast directly to ReturnSegmentHandler, so this method expects a
                // round-trip pager; a null pager just returns the current value.
                ReturnSegmentHandler returnSegmentHandler = (ReturnSegmentHandler) activity.getAirSegPagerHandler();
                // Stores the cheapest valid onward and return pair in the inherited field, or null
                // when no pair is valid, and then sums the pair's total prices.
                this.cheapestOptions = getCheapestReturnOptions(returnSegmentHandler.getOnwardSegmentPage().getSegmentSearchOptions(), returnSegmentHandler.getReturnSegmentPage().getSegmentSearchOptions());
                if(!CollectionUtility.isCollectionNullOrEmpty(this.cheapestOptions)) {
                    int cheapestPrice = 0;
                    for(AirOption option : cheapestOptions) {
                        cheapestPrice += option.getTotalPrice();
                    }
                    this.cheapestTripPrice = cheapestPrice;
                }
            }
        }
        return cheapestTripPrice;
    }

    /**
     * Scans every onward option against every return option, with onward as the outer loop,
     * keeping the lowest combined price among pairs accepted by isValidReturnOption; returns a
     * two-element list in onward, return order, or null if either list is empty or no pair is
     * valid.
     */
    private List<AirOption> getCheapestReturnOptions(List<? extends AbstractSearchOption> onwardSegmentOptions, List<? extends AbstractSearchOption> returnSegmentOptions) {
        List<AirOption> cheapestPair = null;
        if(!CollectionUtility.isCollectionNullOrEmpty(onwardSegmentOptions) && !CollectionUtility.isCollectionNullOrEmpty(returnSegmentOptions)) {
            AirOption currentLowestOnward = null;
            AirOption currentLowestReturn = null;
            int currentLowestPrice = 0;
            for(AbstractSearchOption aOption : onwardSegmentOptions) {
                for(AbstractSearchOption rOption : returnSegmentOptions) {
                    AirOption oOption = (AirOption) aOption;
                    AirOption rrOption = (AirOption) rOption;
                    if(oOption.isValidReturnOption(rrOption)) {
                        // The first valid pair seeds the minimum, and currentLowestPrice is still
                        // 0 here, so the sum is just the two prices.
                        if (currentLowestOnward == null && currentLowestReturn == null) {
                            currentLowestReturn = rrOption;
                            currentLowestOnward = oOption;
                            currentLowestPrice = oOption.getTotalPrice() + currentLowestPrice + currentLowestReturn.getTotalPrice();
                        } else {
                            int price = oOption.getTotalPrice() + rrOption.getTotalPrice();
                            // Strict comparison keeps the earlier pair on ties. Example: onward
                            // 100 and 150, return 80 and 60, with 100/60 invalid: 100+80=180 seeds
                            // the minimum, then 230 and 210 lose, so the result is [100, 80].
                            if (price < currentLowestPrice) {
                                currentLowestReturn = rrOption;
                                currentLowestOnward = oOption;
                                currentLowestPrice = price;
                            }
                        }
                    }
                }
            }
            if(currentLowestOnward != null && currentLowestReturn != null) {
                cheapestPair = new ArrayList<AirOption>();
                cheapestPair.add(currentLowestOnward);
                cheapestPair.add(currentLowestReturn);
            }
        }
        return cheapestPair;
    }

    @Override
    public boolean notifyUserSelection(AbstractSearchOptionGroup selGroup) {
        // A null group changes nothing and still reports success.
        if (selGroup != null) {
            // Falls back to the group's representative option when nothing in the group is
            // explicitly selected, and marks whichever is used as selected.
            AirOption selectedOption = (AirOption) (selGroup.getSelectedOption() != null ? selGroup.getSelectedOption() : selGroup.getRepresentativeOption());
            selectedOption.setSelected(true);
            try {
                if (selectedOption.isOnwardOption()) {
                    selectedOnwardOption = selectedOption;
                    selectedOnwardSearchOptionGroup = (AirSearchOptionGroup) selGroup;
                    // A new onward pick can invalidate an existing return pick, so the pair is
                    // checked before the footer is redrawn.
                    validateSelectedReturnOption();
                } else if (selectedOption.isReturnOption()) {
                    selectedReturnOption = selectedOption;
                    selectedReturnSearchOptionGroup = (AirSearchOptionGroup) selGroup;
                }
                updateFooterView();
                // The suggestion strip only makes sense for a complete pair; with a leg missing,
                // any old tiles are removed and the container hidden.
                if (selectedOnwardOption != null && selectedReturnOption != null) {
                    generateMultiplePriceOptionView();
                } else {
                    selectedOptionsPricesContainer.removeAllViews();
                    selectedOptionsPricesContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while updating is logged and reported as false instead of being
                // thrown to the caller.
                Log.e(ReturnFooterHandler.class.getCanonicalName(), "Error while updating Return Selection", e);
                return false;
            }

        }

        return true;
    }

    @Override
    public void notifyInvalidSelection(AbstractSearchOption selectedOption) {
        if (selectedOption != null) {
            // Anything not flagged as onward is treated as the return leg here.
            if (((AirOption) selectedOption).isOnwardOption()) {
                selectedOnwardOption = null;
                selectedOnwardSearchOptionGroup = null;
            } else {
                selectedReturnOption = null;
                selectedReturnSearchOptionGroup = null;
            }
            // Old suggestion tiles are removed because they were built for the selection just
            // dropped, and the activity is told to clear the option on its side.
            selectedOptionsPricesContainer.removeAllViews();
            updateFooterView();
            activity.clearInvalidSelection(selectedOption);
        }
    }

    @Override
    protected ArrayList<AirOption> getSelectedOptionsList() {
        // Order is onward then return, matching the pair order used by the cheapest-pair and
        // suggestion code; missing legs are skipped, so the list has zero to two entries.
        ArrayList<AirOption> selectedOptions = new ArrayList<AirOption>();
        if (selectedOnwardOption != null) {
            selectedOptions.add(selectedOnwardOption);
        }
        if (selectedReturnOption != null) {
            selectedOptions.add(selectedReturnOption);
        }

        return selectedOptions;
    }

    @Override
    protected ArrayList<AbstractSearchOptionGroup> getSelectedOptionsGroupList() {
        ArrayList<AbstractSearchOptionGroup> selectedGroups = new ArrayList<AbstractSearchOptionGroup>();
        // The onward group is added unconditionally as the first element; the return group follows
        // only when set.
        selectedGroups.add(selectedOnwardSearchOptionGroup);
        if (selectedReturnSearchOptionGroup != null) {
            selectedGroups.add(selectedReturnSearchOptionGroup);
        }
        return selectedGroups;
    }

    @Override
    public boolean validateSelectedOptionsForBook() {
        return selectedOnwardOption != null && selectedReturnOption != null;
    }

    private void validateSelectedReturnOption(){
        // Only runs when both legs are set; an incompatible return pick is cleared in the activity
        // first and then locally.
        if(selectedReturnOption !=null && selectedOnwardOption != null){
            if(!selectedOnwardOption.isValidReturnOption(selectedReturnOption)){
                activity.clearInvalidSelection(selectedReturnOption);
                selectedReturnOption = null;
                selectedReturnSearchOptionGroup = null;
            }
        }
    }

    private void generateMultiplePriceOptionView() {
        if (activity.getAirSegPagerHandler() instanceof ReturnSegmentHandler) {
            final ReturnSegmentHandler returnSegPager = (ReturnSegmentHandler) activity.getAirSegPagerHandler();
            // Suggestions are computed from both segment pages' full option lists plus the current
            // pair, keyed by category.
            Map<AirSelectionSuggestionCategory, List<AirOption>> categoryOptionsMap =
                    AirSelectionSuggestionCategory.getReturnSuggestions(
                            returnSegPager.getOnwardSegmentPage().getSegmentSearchOptions(),
                            returnSegPager.getReturnSegmentPage().getSegmentSearchOptions(),
                            selectedOnwardOption,
                            selectedReturnOption);
            if (!CollectionUtility.isMapNullOrEmpty(categoryOptionsMap)) {
                if(currentCheapestOptions == null) {
                    currentCheapestOptions = new ArrayList<AirOption>();
                }
                // The CHEAPEST pair is copied aside and removed from the map, so it is never drawn
                // as its own tile.
                currentCheapestOptions.clear();
                currentCheapestOptions.addAll(categoryOptionsMap.get(AirSelectionSuggestionCategory.CHEAPEST));
                categoryOptionsMap.remove(AirSelectionSuggestionCategory.CHEAPEST);

                getSelectedOptionsList();
                AirSelectionSuggestionCategory selectedGroup = null;
                // Finds a category whose pair matches the current selection according to
                // isSameOptions; the loop does not break, so if several match, the last one in map
                // iteration order is highlighted.
                for (Map.Entry entry : categoryOptionsMap.entrySet()) {
                    if (isSameOptions((List<AirOption>) entry.getValue(), getSelectedOptionsList())) {
                        selectedGroup = (AirSelectionSuggestionCategory) entry.getKey();
                    }
                }
                boolean showCheapest = true;
                // When the user's pair matches no suggestion, it is added as a SELECTION tile and
                // highlighted. When it matches and is the only category left, the strip is hidden
                // because it would offer nothing new.
                if (selectedGroup == null && categoryOptionsMap.size() > 0) {
                    categoryOptionsMap.put(AirSelectionSuggestionCategory.SELECTION, getSelectedOptionsList());
                    selectedGroup = AirSelectionSuggestionCategory.SELECTION;
                } else if (selectedGroup != null && categoryOptionsMap.size() == 1) {
                    showCheapest = false;
                }
                if (showCheapest) {
                    // If the map became empty after removing CHEAPEST, this clears the tiles but
                    // adds none and leaves the scroll view's visibility unchanged.
                    selectedOptionsPricesContainer.removeAllViews();
                    for (Map.Entry entry : categoryOptionsMap.entrySet()) {
                        if (!CollectionUtility.isCollectionNullOrEmpty((Collection) entry.getValue())) {
                            int currentPrice = getTotalPrice((List<AirOption>) entry.getValue());
                            // Entries with an empty list or a combined price of 0 get no tile.
                            if(currentPrice != 0) {
                                View singleOptionView = activity.getLayoutInflater().inflate(R.layout.air_option_minimal_footer_layout, selectedOptionsPricesContainer, false);
                                LinearLayout optionsContainer = (LinearLayout) singleOptionView.findViewById(R.id.suggestionOptionContainer);
                                TextView tvOptionId = (TextView) singleOptionView.findViewById(R.id.optionId);
                                TextView tvDisplayGroup = (TextView) singleOptionView.findViewById(R.id.optionDisplayGroup);
                                TextView tvDisplayPrice = (TextView) singleOptionView.findViewById(R.id.optionDisplayPrice);
                                int totalOption = categoryOptionsMap.size();
                                // With fewer than four categories, each tile is given an equal
                                // share of the screen width, for example 1080 pixels over 3
                                // categories gives 360 each; with four or more, the tiles keep
                                // their layout width and scroll horizontally. The count includes
                                // entries that were skipped above.
                                if (totalOption < 4) {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels / categoryOptionsMap.size(), LinearLayout.LayoutParams.MATCH_PARENT);
                                    optionsContainer.setLayoutParams(params);
                                }

                                // Ids default to -1 when the pair has no option for that leg, so a
                                // tile can carry a value like 12|-1.
                                int onwardId = -1;
                                int returnId = -1;

                                for(AirOption tempOption : (List<AirOption>) entry.getValue()) {
                                    if(tempOption.isOnwardOption()) {
                                        onwardId = tempOption.getOptionId();
                                    }
                                    if(tempOption.isReturnOption()) {
                                        returnId = tempOption.getOptionId();
                                    }
                                }
                                // The pair is stored in the tile's text as onwardId|returnId, and
                                // the click handler parses it back.
                                String optionIds = onwardId + "|" + returnId;

                                tvOptionId.setText(optionIds);
                                // Label priority: the first option's non-blank display name, then
                                // a sale-fare label, then an agency label, then the category's own
                                // display string.
                                if (StringUtility.trimAndEmptyIsNull(((AirOption) ((List) entry.getValue()).get(0)).getDisplayName()) != null) {
                                    tvDisplayGroup.setText(((AirOption) ((List) entry.getValue()).get(0)).getDisplayName());
                                } else if (((AirOption) ((List) entry.getValue()).get(0)).isSaleFare()) {
                                    tvDisplayGroup.setText("Sale Fare");
                                } else if (((AirOption) ((List) entry.getValue()).get(0)).isAgencyFare()) {
                                    tvDisplayGroup.setText("Agency Special");
                                } else {
                                    tvDisplayGroup.setText(((AirSelectionSuggestionCategory) entry.getKey()).getDisplayString());
                                }
                                tvDisplayPrice.setText(StringUtility.getMoneyAsString(currentPrice));
                                // The highlighted tile uses the light background with the primary
                                // colour on its inner container; the others use the primary
                                // colour.
                                if (selectedGroup == entry.getKey()) {
                                    singleOptionView.setBackgroundResource(R.color.colorPrimaryLight);
                                    optionsContainer.setBackgroundResource(R.color.colorPrimary);
                                } else {
                                    singleOptionView.setBackgroundResource(R.color.colorPrimary);
                                }
                                singleOptionView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        TextView tvOptionId = (TextView) view.findViewById(R.id.optionId);
                                        if (tvOptionId != null) {
                                            try {
                                                // The pipe is escaped because the separator is
                                                // handled as a regular expression; anything other
                                                // than exactly two parsed ids is ignored, and parse
                                                // errors are logged.
                                                List<Integer> selectedIds = StringUtility.splitToIntList(tvOptionId.getText().toString(), "\\|");
                                                if (!CollectionUtility.isCollectionNullOrEmpty(selectedIds) && selectedIds.size() == 2) {
                                                    // The pager replaces both selections, which in turn
                                                    // drives fresh notifyUserSelection calls rather than
                                                    // changing the fields here.
                                                    returnSegPager.clearAndUpdateSelections(selectedIds.get(0), selectedIds.get(1));
                                                }
                                            } catch (Exception e) {
                                                Log.e("ASRFH", "Error while selecting Suggestions", e);
                                            }
                                        }
                                    }
                                });
                                selectedOptionsPricesContainer.addView(singleOptionView);
                                selectedOptionsPricesContainer.setVisibility(View.VISIBLE);
                                hsvSelectedOptions.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } else {
                    hsvSelectedOptions.setVisibility(View.GONE);
                }

            } else {
                selectedOptionsPricesContainer.removeAllViews();
                hsvSelectedOptions.setVisibility(View.GONE);
            }
        }
    }

    private void updateFooterView() {
        // The total starts at zero and only the chosen legs are added, so with one leg chosen the
        // footer shows that leg's price alone.
        BigDecimal currentTotalPrice = new BigDecimal(0);
        if (selectedOnwardOption == null && selectedReturnOption == null) {
            // With nothing selected, the whole footer is hidden and the trip price is not updated.
            footerContainer.setVisibility(View.GONE);
        } else {
            if (selectedOnwardOption != null) {
                currentTotalPrice = currentTotalPrice.add(new BigDecimal(selectedOnwardOption.getTotalPrice()));
            }
            if (selectedReturnOption != null) {
                currentTotalPrice = currentTotalPrice.add(new BigDecimal(selectedReturnOption.getTotalPrice()));
            }
            // With both legs chosen, the next-leg button gives way to the book button. Otherwise
            // the button is relabelled for the missing leg, consistent with the click handler,
            // which jumps to that same leg.
            if (selectedOnwardOption != null && selectedReturnOption != null) {
                if (btnMoveNextSeg != null) {
                    btnMoveNextSeg.setVisibility(View.GONE);
                }
                showBookButton();
            } else {
                if (btnMoveNextSeg != null) {
                    btnMoveNextSeg.setText(selectedOnwardOption != null ? ("Select Return") : ("Select Onward"));
                    showSegmentPageChangeButton();
                }
            }
            // The BigDecimal sum is passed on as an int.
            updateCurrentTripPrice(currentTotalPrice.intValue());
        }
    }

    /**
     * Makes the footer show the next-leg button in place of the reprice button, under the total
     * trip label.
     */
    private void showSegmentPageChangeButton() {
        footerViewContainer.setVisibility(View.VISIBLE);
        btnMoveNextSeg.setVisibility(View.VISIBLE);
        btnRepriceSelectedAirOptions.setVisibility(View.GONE);
        tvTripAmountLabel.setText("Total Trip Amount");
        footerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the parent hook with no action.
     */
    @Override
    public void postPublishView() {

    }
}
