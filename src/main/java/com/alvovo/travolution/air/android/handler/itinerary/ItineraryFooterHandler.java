/*
 * Keeps the footer state for one itinerary selection on the air search results screen. That state
 * is the cheapest trip price, computed once from the activity's results, the chosen option and its
 * group, and a horizontal strip of alternative fares. notifyUserSelection records the chosen
 * option, updates the trip price and book button, and builds the fare strip from the segment
 * handler's filtered results when the option is onward and the query's isDomOnward is true.
 * Tapping a fare in the strip calls ItinerarySegmentHandler.clearAndUpdateSelections, which sends
 * a new selection back through the activity. notifyInvalidSelection undoes the selection and
 * empties the strip.
 */
package com.alvovo.travolution.air.android.handler.itinerary;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.result.AirSelectionSuggestionCategory;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItineraryFooterHandler extends AirSearchResultFooterHandler {
    /**
     * The option the footer is pricing. It is null until notifyUserSelection runs, and again after
     * resetFooter or notifyInvalidSelection. validateSelectedOptionsForBook allows booking only
     * while it is set.
     */
    private AirOption selectedItineraryOption;
    /**
     * Refilled by generateMultiplePriceOptionView with the single CHEAPEST suggestion, which is
     * null when the suggestion map has no such key. The list is created on first use.
     */
    protected List<AirOption> currentCheapestOptions;
    protected HorizontalScrollView hsvSelectedOptions;
    protected LinearLayout selectedOptionsPricesContainer;
    /**
     * Group the last selection came from, returned by getSelectedOptionsGroupList. It is assigned
     * only after the fare strip has been built without throwing.
     */
    protected AirSearchOptionGroup selectedAirOptionGroup;

    /**
     * The activity's search result is dereferenced here, so it must be set before this handler is
     * created.
     */
    public ItineraryFooterHandler(AirSearchResultActivity activity) {
        super(activity);
        initializeDataElements();
        initializeViewElements();
        // Finds the cheapest option. It starts from the first result and only lets a non-zero
        // price replace it, and a zero-priced starting option is replaced by any non-zero price.
        if (!CollectionUtility.isCollectionNullOrEmpty(activity.getSearchResult().getSearchOptions())) {
            AbstractSearchOption cheapestOption = activity.getSearchResult().getSearchOptions().get(0);
            for (AbstractSearchOption anotherOption: activity.getSearchResult().getSearchOptions()) {
                if (anotherOption.getTotalPrice() != 0 && (cheapestOption.getTotalPrice() == 0 || anotherOption.getTotalPrice() < cheapestOption.getTotalPrice())) {
                    cheapestOption = anotherOption;
                }
            }
            // A fresh one-element list is the only shape for which getCheapestTripPrice returns a
            // non-zero total. Example: prices 0, 5000, 4200 give 5000 replacing the zero-priced
            // start, then 4200 replacing 5000. If every price is 0, the first option stays.
            cheapestOptions = new ArrayList<>();
            cheapestOptions.add((AirOption) cheapestOption);
        }
        // Computed after the list above is assigned, so the stored price reflects the option just
        // found.
        cheapestTripPrice = getCheapestTripPrice();
    }

    @Override
    protected void initializeViewElements() {
        // Superclass views are looked up first. The two fields below are the fare strip that
        // generateMultiplePriceOptionView fills and hides.
        super.initializeViewElements();
        hsvSelectedOptions = (HorizontalScrollView) activity.findViewById(R.id.hsvSelectedOptions);
        selectedOptionsPricesContainer = (LinearLayout) activity.findViewById(R.id.selectedOptionsPricesContainer);
    }


    @Override
    public void resetFooter() {
        // Clears the option that getSelectedOptionsList and validateSelectedOptionsForBook read,
        // so booking is disabled until a new selection arrives.
        super.resetFooter();
        selectedItineraryOption = null;
    }


    @Override
    protected int getCheapestTripPrice() {
        int tripPrice = 0;
        // A null, empty or multi-option list yields 0, so only a single cheapest option produces a
        // price. The loop then adds that one option's total.
        if (CollectionUtility.isCollectionNullOrEmpty(cheapestOptions) || cheapestOptions.size() > 1) {
            return tripPrice;
        }
        else {
            for (AirOption cheapOption: cheapestOptions) {
                tripPrice += cheapOption.getTotalPrice();
            }
            return tripPrice;
        }
    }

    @Override
    public void postPublishView() {

    }


    @Override
    public boolean notifyUserSelection(AbstractSearchOptionGroup selectedSearchOptionGroup) {
        // This flag is never changed, so callers always see the selection as accepted. A null
        // group leaves every field unchanged.
        boolean isValidSelection = true;
        if (selectedSearchOptionGroup != null) {
            // An explicit choice within the group wins. Otherwise the group's representative
            // option is priced and marked selected.
            AirOption selectedOption = (selectedSearchOptionGroup.getSelectedOption() != null)
                    ? ((AirOption) selectedSearchOptionGroup.getSelectedOption())
                    : ((AirOption) selectedSearchOptionGroup.getRepresentativeOption());
            selectedOption.setSelected(true);
            try {
                selectedItineraryOption = selectedOption;
                // The price and book button are updated before the optional fare strip. If
                // building the strip throws, both still show the new choice.
                updateCurrentTripPrice(selectedItineraryOption.getTotalPrice());
                showBookButton();
                if (selectedItineraryOption.isOnwardOption() && activity.getAirSearchQuery().isDomOnward()) {
                     generateMultiplePriceOptionView();
                }
                // Assigned last inside the try, so if the fare strip throws, the group from the
                // previous selection stays recorded.
                selectedAirOptionGroup = (AirSearchOptionGroup) selectedSearchOptionGroup;
            } catch (Exception e) {
                Log.e(ItineraryFooterHandler.class.getCanonicalName(), "Error while updating Onward or International Selection", e);
            }
        }
        return isValidSelection;
    }

    /**
     *
     * @param invalidSelectedOption : The invalid selection option.
     */
    @Override
    public void notifyInvalidSelection(AbstractSearchOption invalidSelectedOption) {
        // Zeroing the price and both selection fields makes validateSelectedOptionsForBook false
        // and getSelectedOptionsList empty.
        updateCurrentTripPrice(0);
        selectedItineraryOption = null;
        selectedAirOptionGroup = null;
        // The strip container comes from findViewById and is null when the layout has no such
        // view.
        if (selectedOptionsPricesContainer != null) {
            selectedOptionsPricesContainer.removeAllViews();
            selectedOptionsPricesContainer.setVisibility(View.GONE);
        }
        // Finally asks the activity to clear the selection on the results-list side as well.
        activity.clearInvalidSelection(invalidSelectedOption);
    }


    @Override
    protected ArrayList<AirOption> getSelectedOptionsList() {
        ArrayList<AirOption> selectedOptionList = new ArrayList<>();
        if (selectedItineraryOption != null) {
            selectedOptionList.add(selectedItineraryOption);
        }
        return selectedOptionList;
    }

    @Override
    protected ArrayList<AbstractSearchOptionGroup> getSelectedOptionsGroupList() {
        ArrayList<AbstractSearchOptionGroup> selectedOptionGroupList = new ArrayList<>();
        // Always holds exactly one entry, which is null when nothing is selected;
        // getSelectedOptionsList is empty in that case instead.
        selectedOptionGroupList.add(selectedAirOptionGroup);
        return selectedOptionGroupList;
    }

    @Override
    public boolean validateSelectedOptionsForBook() {
        // Booking needs a selected option only; the selected group is not checked.
        return selectedItineraryOption != null;
    }

    /**
     * Generate the price variations for the selected option.
     */
    private void generateMultiplePriceOptionView() {
        // The cast expects the activity's pager handler to be an ItinerarySegmentHandler.
        // Suggestions come from its currently filtered options, so active filters shape what the
        // strip offers.
        final ItinerarySegmentHandler itinerarySegHandler = ((ItinerarySegmentHandler) activity.getAirSegPagerHandler());
        Map<AirSelectionSuggestionCategory, AirOption> suggestionOptions = AirSelectionSuggestionCategory.getOnwardSuggestions(itinerarySegHandler.getFilteredAirSearchResults(), selectedItineraryOption);
        if (!CollectionUtility.isMapNullOrEmpty(suggestionOptions)) {
            if (currentCheapestOptions == null) {
                currentCheapestOptions = new ArrayList<>();
            }
            // The CHEAPEST suggestion is kept aside in currentCheapestOptions. It is then removed
            // from the map, so it gets no chip under that key.
            currentCheapestOptions.clear();
            currentCheapestOptions.add(suggestionOptions.get(AirSelectionSuggestionCategory.CHEAPEST));

            suggestionOptions.remove(AirSelectionSuggestionCategory.CHEAPEST);

            boolean showOptions = true;
            // With exactly one other suggestion, the strip is hidden when that suggestion is
            // missing or is the selection itself. Otherwise the selection is added under SELECTION
            // so the strip compares the two.
            if (suggestionOptions.size() == 1) {
                if (suggestionOptions.values().iterator().next() == null || suggestionOptions.values().iterator().next().getOptionId() == selectedItineraryOption.getOptionId())  {
                    showOptions = false;
                } else {
                    suggestionOptions.put(AirSelectionSuggestionCategory.SELECTION, selectedItineraryOption);
                }
            }
            if (showOptions) {
                selectedOptionsPricesContainer.removeAllViews();
                for (Map.Entry<AirSelectionSuggestionCategory, AirOption> optionEntry : suggestionOptions.entrySet()) {
                    // Entries without an option or with a zero price get no chip.
                    if (optionEntry.getValue() != null && optionEntry.getValue().getTotalPrice() != 0) {
                        final View priceOptionView = activity.getLayoutInflater().inflate(R.layout.air_option_minimal_footer_layout, selectedOptionsPricesContainer, false);
                        LinearLayout suggestionOptionContainer = (LinearLayout) priceOptionView.findViewById(R.id.suggestionOptionContainer);
                        TextView optionId = (TextView) priceOptionView.findViewById(R.id.optionId);
                        TextView optionDisplayGroup = (TextView) priceOptionView.findViewById(R.id.optionDisplayGroup);
                        TextView optionDisplayPrice = (TextView) priceOptionView.findViewById(R.id.optionDisplayPrice);
                        // With fewer than four entries, each chip gets an equal share of the
                        // screen width; the divisor counts every map entry, including skipped
                        // ones. Example: a 1080-pixel screen and two entries give 540 pixels per
                        // chip. With four or more, chips keep their layout width inside the scroll
                        // view.
                        if (suggestionOptions.size() < 4) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            suggestionOptionContainer.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels / suggestionOptions.size(), LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                        // The option id is stored as the chip's text so the click listener below
                        // can parse it back.
                        optionId.setText(optionEntry.getValue().getOptionId() + "");
                        // Label precedence: a non-blank display name, then sale fare, then agency
                        // fare, then the suggestion category's own text.
                        if (StringUtility.trimAndEmptyIsNull(optionEntry.getValue().getDisplayName()) != null) {
                            optionDisplayGroup.setText(optionEntry.getValue().getDisplayName());
                        } else if (optionEntry.getValue().isSaleFare()) {
                            optionDisplayGroup.setText("Sale Fare");
                        } else if (optionEntry.getValue().isAgencyFare()) {
                            optionDisplayGroup.setText("Agency Special");
                        } else {
                            optionDisplayGroup.setText(optionEntry.getKey().getDisplayString());
                        }
                        optionDisplayPrice.setText(StringUtility.getMoneyAsString(optionEntry.getValue().getTotalPrice()));

                        // Matched by option id. The chip for the current selection is grayed and
                        // shows the selected marker.
                        if (optionEntry.getValue().getOptionId() == selectedItineraryOption.getOptionId()) {
                            optionDisplayGroup.setTextColor(ResourceUtility.getColor(R.color.colorGray));
                            optionDisplayPrice.setTextColor(ResourceUtility.getColor(R.color.colorGray));
                            priceOptionView.findViewById(R.id.vSelectedView).setVisibility(View.VISIBLE);
                        } else {
                            optionDisplayGroup.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                            optionDisplayPrice.setTextColor(ResourceUtility.getColor(R.color.colorWhite));
                            priceOptionView.findViewById(R.id.vSelectedView).setVisibility(View.GONE);
                        }
                        // Tapping a chip re-selects by id through the segment handler. The handler
                        // finds the option's group in the filtered list and passes it back to the
                        // activity. Text that fails to parse is ignored.
                        priceOptionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                TextView clickOptionId = (TextView) view.findViewById(R.id.optionId);
                                if (clickOptionId != null) {
                                    try {
                                        int optionId = Integer.parseInt(clickOptionId.getText().toString());
                                        itinerarySegHandler.clearAndUpdateSelections(optionId);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                        selectedOptionsPricesContainer.addView(priceOptionView);
                        // Visibility is set only when a chip is added. If every entry is skipped,
                        // the strip keeps its previous visibility.
                        selectedOptionsPricesContainer.setVisibility(View.VISIBLE);
                        hsvSelectedOptions.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Only the scroll view is hidden here. Old chips are removed at the start of the
                // next rebuild.
                hsvSelectedOptions.setVisibility(View.GONE);
            }
        } else {
            // No suggestions at all: chips are removed and the strip is hidden.
            selectedOptionsPricesContainer.removeAllViews();
            hsvSelectedOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Read by ItinerarySegmentHandler.getSavedStates to store the selected option id.
     */
    public AirOption getSelectedItineraryOption() {
        return selectedItineraryOption;
    }
}
