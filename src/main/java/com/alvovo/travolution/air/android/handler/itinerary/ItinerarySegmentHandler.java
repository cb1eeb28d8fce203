/*
 * Shows itinerary search results as a RecyclerView of option groups and handles sorting, filtering
 * and list-side selection. The constructor groups the activity's results with
 * AirSpecialReturnOptionGrouper and keeps the full grouping plus a filtered copy.
 * publishSegmentsView must run next to wire the sort buttons, scroll listener and adapter, because
 * later methods use the adapter without a null check. The filtered list passed to the adapter is
 * changed in place by sorting and filtering, each time followed by notifyDataSetChanged.
 * Selections flow from the adapter's listener to the activity, and from the footer's fare strip
 * back in through clearAndUpdateSelections.
 */
package com.alvovo.travolution.air.android.handler.itinerary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.adapter.AirSearchResultAdapter;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.android.handler.AirSegmentHandler;
import com.alvovo.travolution.air.android.handler.ISegmentPageHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.CompareAirOptionByDisplayPrice;
import com.alvovo.travolution.air.models.group.grouper.AirSpecialReturnOptionGrouper;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItinerarySegmentHandler extends AirSegmentHandler implements ISegmentPageHandler {
    protected RecyclerView airSearchResultView;

    /**
     * Full grouping of the results, untouched by filtering; getAirSearchOptionGroupByOptionId
     * searches it.
     */
    private List<AbstractSearchOptionGroup> airSearchResultGroups;
    /**
     * Handed to the adapter in publishSegmentsView. It is never reassigned after construction:
     * sorting and filtering change it with clear, addAll, sort or reverse, then refresh the
     * adapter.
     */
    private List<AbstractSearchOptionGroup> filteredAirSearchResultGroups;
    protected AirSearchResultFilterModel segmentFilterModel;

    protected RelativeLayout emptyResultView;

    protected RadioGroup sortFactorGroup;
    protected RadioButton travelTimeFactor;
    protected RadioButton depTimeFactor;
    protected RadioButton arrTimeFactor;
    protected RadioButton priceFactor;

    private AirSearchResultAdapter airSearchResultAdapter;
    private BaseSearchResultAdapter.OnItemSelectedListener onOptionSelectedListener;
    protected View.OnClickListener sortFactorOnClickListener;
    /**
     * Resource id of the active sort button, or 0 before any sort. sortAirSearchOptions does
     * nothing for values below 1.
     */
    protected int sortingFactor;
    /**
     * Set true by the first click on a factor and flipped by each repeat click. It picks the label
     * symbol and, in updateFilterModal, whether the re-sorted list is reversed.
     */
    protected boolean sortingOrder;

    public ItinerarySegmentHandler(AirSearchResultActivity activity) {
        super(activity);
        initializeViewElements();
        // With no results, the filtered list and filter model stay null and only the empty-result
        // view is shown.
        if (!CollectionUtility.isCollectionNullOrEmpty(this.airSearchResult)) {
            this.airSearchResultGroups = AbstractSearchOptionGroup.group(this.airSearchResult, new AirSpecialReturnOptionGrouper());
            this.filteredAirSearchResultGroups = new ArrayList<>(this.airSearchResultGroups);
            // The initial filter model is built from every option, ungrouped.
            this.segmentFilterModel = AirOption.getInitialFilterModelForSearchOptions(AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups));
        } else {
            setViewsVisibility(false);
        }
    }

    private void initializeViewElements() {
        sortFactorGroup = (RadioGroup) activity.findViewById(R.id.sortFactor);
        travelTimeFactor = (RadioButton) activity.findViewById(R.id.travelTimeFactor);
        depTimeFactor = (RadioButton) activity.findViewById(R.id.depTimeFactor);
        arrTimeFactor = (RadioButton) activity.findViewById(R.id.arrTimeFactor);
        priceFactor = (RadioButton) activity.findViewById(R.id.priceFactor);
        airSearchResultView = (RecyclerView) activity.findViewById(R.id.airSearchResultList);
        emptyResultView = (RelativeLayout) activity.findViewById(R.id.emptyResultView);
    }

    private void setViewsVisibility(boolean isDataAvailable) {
        // The sort bar and list are shown together; the empty view is shown exactly when they are
        // hidden.
        sortFactorGroup.setVisibility((isDataAvailable) ? View.VISIBLE : View.GONE);
        airSearchResultView.setVisibility((isDataAvailable) ? View.VISIBLE : View.GONE);
        emptyResultView.setVisibility((!isDataAvailable) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void publishSegmentsView() {
        sortFactorOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                boolean isSortingFactorChanged = true;
                int sortingFactorValueId = clickedView.getId();
                // Clicking the active factor only flips the order. A different factor sets the
                // order to true and requests a full sort. Example: price, price, price gives sort,
                // reverse, reverse.
                if(sortingFactor == sortingFactorValueId) {
                    isSortingFactorChanged = false;
                    sortingOrder = !sortingOrder;
                }
                else {
                    isSortingFactorChanged = true;
                    sortingFactor = sortingFactorValueId;
                    sortingOrder = true;
                }
                sortAirSearchOptions(sortingFactorValueId, isSortingFactorChanged);
                // Sorting changed the list the adapter was given, so a refresh redraws it.
                airSearchResultAdapter.notifyDataSetChanged();
            }
        };

        // The empty argument fills each label's format slot, so no symbol shows until a sort is
        // chosen.
        travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
        depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
        arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
        priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));

        travelTimeFactor.setOnClickListener(sortFactorOnClickListener);
        depTimeFactor.setOnClickListener(sortFactorOnClickListener);
        arrTimeFactor.setOnClickListener(sortFactorOnClickListener);
        priceFactor.setOnClickListener(sortFactorOnClickListener);

        airSearchResultView.setLayoutManager(new LinearLayoutManager(activity));
        airSearchResultView.setItemAnimator(null);
        airSearchResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only while an option is selected: the footer slides down by its own height
                // during any scroll and slides back when scrolling stops.
                if (airSearchResultAdapter.getSelectedItem() != null) {
                    View footerView = activity.findViewById(R.id.footer);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        footerView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                    } else {
                        footerView.animate().translationY(footerView.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
                    }
                }
            }
        });

        // notifySelectedOption is empty; selections arrive as whole groups through
        // notifySelectionGroup.
        onOptionSelectedListener = new BaseSearchResultAdapter.OnItemSelectedListener() {
            @Override
            public void notifySelectedOption(AbstractSearchOption abstractSearchOption) {

            }

            @Override
            public void notifySelectionGroup(AbstractSearchOptionGroup abstractSearchOptionGroup) {
                if (abstractSearchOptionGroup != null) {
                    // The adapter highlights the group only when the activity accepts the
                    // selection. It marks the group's representative option, not the group's
                    // chosen option.
                    if (activity.notifySelection(abstractSearchOptionGroup)) {
                        AbstractSearchOption selectedOption = abstractSearchOptionGroup.getRepresentativeOption();
                        selectedOption.setSelected(true);
                        airSearchResultAdapter.setSelectedItem(selectedOption);
                        airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(abstractSearchOptionGroup);
                        airSearchResultAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null group, as sent by clearAndUpdateSelections when no group holds the
                    // id, clears the highlight.
                    airSearchResultAdapter.setSelectedItem(null);
                    airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
                    airSearchResultAdapter.notifyDataSetChanged();
                }
            }
        };
        // The adapter is created only here, so every later method that refreshes it needs
        // publishSegmentsView to have run.
        airSearchResultAdapter = new AirSearchResultAdapter(activity, filteredAirSearchResultGroups, onOptionSelectedListener, false);
        airSearchResultView.setAdapter(airSearchResultAdapter);
    }

    /**
     * A changed factor re-sorts the groups with that factor's comparator. A repeated factor only
     * reverses the current order, which relies on the list still being in that factor's sorted
     * order.
     */
    private void sortAirSearchOptions(int sortingFactorValueId, boolean isSortingFactorChanged) {
        if(sortingFactorValueId >= 1) {
            // All four labels are reset first, then only the active one gets the symbol, so at
            // most one label shows it.
            travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
            depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
            arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
            priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));
            // The first symbol is used while sortingOrder is true; the second after an odd number
            // of repeat clicks.
            String symbol = (sortingOrder) ? "\u2193" : "\u2191";
            if (sortingFactorValueId == R.id.travelTimeFactor) {
                travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, symbol));
                if (isSortingFactorChanged)
                    Collections.sort(filteredAirSearchResultGroups, new AirOption.CompareOptionByJourneyTime());
                else
                    Collections.reverse(filteredAirSearchResultGroups);
            } else if (sortingFactorValueId == R.id.depTimeFactor) {
                depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, symbol));
                if (isSortingFactorChanged)
                    Collections.sort(filteredAirSearchResultGroups, new AirOption.CompareOptionByDepartureTime());
                else
                    Collections.reverse(filteredAirSearchResultGroups);
            } else if (sortingFactorValueId == R.id.arrTimeFactor) {
                arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, symbol));
                if (isSortingFactorChanged)
                    Collections.sort(filteredAirSearchResultGroups, new AirOption.CompareOptionByArrivalTime());
                else
                    Collections.reverse(filteredAirSearchResultGroups);
            } else if (sortingFactorValueId == R.id.priceFactor) {
                priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, symbol));
                if (isSortingFactorChanged)
                    Collections.sort(filteredAirSearchResultGroups, new CompareAirOptionByDisplayPrice());
                else
                    Collections.reverse(filteredAirSearchResultGroups);
            }
        }
    }

    @Override
    public void resetFilter() {
        // Resets the current model in place and reapplies it through updateFilterModal, which
        // regroups, re-sorts and refreshes.
        segmentFilterModel.resetFilter();
        updateFilterModal(getFilterModal());
    }

    @Override
    public AirSearchResultFilterModel getFilterModal() {
        return segmentFilterModel;
    }

    @Override
    public void updateFilterModal(AirSearchResultFilterModel newFilter) {
        if (newFilter != null) {
            segmentFilterModel = newFilter;
            // Filtering runs on the full ungrouped results, then survivors are regrouped. Groups
            // shrink or vanish as their options are filtered out.
            ArrayList<AbstractSearchOption> filteredSearchOptions = segmentFilterModel.applyFilter(airSearchResult);
            filteredAirSearchResultGroups.clear();
            filteredAirSearchResultGroups.addAll(AbstractSearchOptionGroup.group(filteredSearchOptions, new AirSpecialReturnOptionGrouper()));
            // Re-apply the current sort to the regrouped list, reversing it for descending order
            sortAirSearchOptions(sortingFactor, true);
            if (!sortingOrder && sortingFactor >= 1) {
                Collections.reverse(filteredAirSearchResultGroups);
            }
            airSearchResultAdapter.notifyDataSetChanged();
            // The adapter's current selection is checked against the new filter and reported
            // invalid to the activity if it is now hidden or disabled.
            notifyFilterUpdated(segmentFilterModel, airSearchResultAdapter.getSelectedItem());
            // An empty filtered list switches to the empty-result view.
            setViewsVisibility(!CollectionUtility.isCollectionNullOrEmpty(filteredAirSearchResultGroups));
        }
    }

    /**
     * This method is used to notify when Filter values updated
     */
    @Override
    public void notifyFilterUpdated(AirSearchResultFilterModel airSearchResultFilterModal, AbstractSearchOption selectedSearchOption) {
        // The selected option is run through the filter on its own before its display and enabled
        // flags are read.
        if (airSearchResultFilterModal != null && selectedSearchOption != null && selectedSearchOption instanceof AirOption) {
            airSearchResultFilterModal.applyFilter((AirOption) selectedSearchOption);
            if (!selectedSearchOption.isDisplayOption() || !selectedSearchOption.isOptionEnabled()) {
                activity.notifyInvalidSelection(selectedSearchOption);
            }
        }
    }

    @Override
    public void clearInvalidSelection(AbstractSearchOption invalidSelectedOption) {
        // Only the adapter's highlight is dropped; the footer clears its own selection in its
        // notifyInvalidSelection.
        airSearchResultAdapter.setSelectedItem(null);
        airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
        airSearchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCheckBoxToSelectOptions() {
        // Every option in the full results, including those hidden by filters, has its mail flag
        // cleared before the checkboxes appear.
        for (AbstractSearchOption option : airSearchResult) {
            ((AirOption) option).setSelectedForMail(false);
        }
        airSearchResultAdapter.setShowCheckBox(true);
        airSearchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void toggleNetCommission(boolean showCommission) {
        airSearchResultAdapter.setShowCommission(showCommission);
        airSearchResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideCheckBoxToSelectOptions() {
        airSearchResultAdapter.setShowCheckBox(false);
        airSearchResultAdapter.notifyDataSetChanged();
    }

    public List<? extends AbstractSearchOption> getFilteredAirSearchResults() {
        // Flattens the filtered groups; the footer computes fare suggestions from this.
        return AbstractSearchOptionGroup .ungroup(filteredAirSearchResultGroups);
    }

    /**
     * Called from the footer's fare strip. The first filtered group containing the id gets that
     * option set as its choice and is sent through the selection listener. If no group has it,
     * null is sent and the highlight is cleared.
     */
    public void clearAndUpdateSelections(int selectedOptionId) {
        AbstractSearchOptionGroup optionGroup = null;
        if (!CollectionUtility.isCollectionNullOrEmpty(filteredAirSearchResultGroups)) {
            for (AbstractSearchOptionGroup searchOptionGroup: filteredAirSearchResultGroups) {
                if (searchOptionGroup.getOptionById(selectedOptionId) != null) {
                    optionGroup = searchOptionGroup;
                    optionGroup.setSelectedOption(selectedOptionId);
                    break;
                }
            }
        }
        onOptionSelectedListener.notifySelectionGroup(optionGroup);
    }

    @Override
    public ArrayList<SegmentViewSavedState> getSavedStates(AirSearchResultFooterHandler footerHandler) {
        // Returns a one-element list, since the itinerary view is a single segment stored with id
        // 0.
        SegmentViewSavedState itinerarySavedState = new SegmentViewSavedState();
        ArrayList<SegmentViewSavedState> segmentTraversedStateList = new ArrayList<>();
        itinerarySavedState.setSearchSegmentId(0);
        itinerarySavedState.setSortingFactor(sortingFactor);
        itinerarySavedState.setSortingOrder(sortingOrder);
        if (segmentFilterModel != null) {
            itinerarySavedState.setFilterSavedState(segmentFilterModel.getSavedState());
        }
        // The selected id comes from the footer rather than the adapter. It is stored only when
        // the footer is an ItineraryFooterHandler with a selection.
        if (footerHandler != null && footerHandler instanceof ItineraryFooterHandler) {
            ItineraryFooterHandler itineraryFooterHandler = (ItineraryFooterHandler) footerHandler;
            if (itineraryFooterHandler.getSelectedItineraryOption() != null) {
                itinerarySavedState.setSelectedOptionId(itineraryFooterHandler.getSelectedItineraryOption().getOptionId());
            }
        }
        segmentTraversedStateList.add(itinerarySavedState);
        return segmentTraversedStateList;
    }

    /**
     * Searches the unfiltered groups, so groups hidden by filters are found too. A group is added
     * once for each of its options whose id matches.
     */
    public List<AbstractSearchOptionGroup> getAirSearchOptionGroupByOptionId(int searchOptionId) {
        List<AbstractSearchOptionGroup> airSearchOptionGroupList = new ArrayList<>();
        if (airSearchResultGroups != null) {
            for (int i = 0; i < airSearchResultGroups.size(); i++) {
                if (airSearchResultGroups.get(i).getSearchOptionsList() != null) {
                    for (int j = 0; j < airSearchResultGroups.get(i).getSearchOptionsList().size(); j++) {
                        if (airSearchResultGroups.get(i).getSearchOptionsList().get(j).getOptionId() == searchOptionId) {
                            airSearchOptionGroupList.add(airSearchResultGroups.get(i));
                        }
                    }
                }
            }
        }
        return airSearchOptionGroupList;
    }

    public void restoreState(ArrayList<SegmentViewSavedState> segmentViewSavedStateList) {

    }
}
