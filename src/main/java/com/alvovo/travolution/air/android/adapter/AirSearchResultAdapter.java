/*
 * Supplies the RecyclerView rows for one list of flight search results, one row per option group,
 * bound through the group's representative AirOption. The constructor fixes isSplitView once from
 * the search query and the first group. onCreateViewHolder picks one of four holder types from
 * isPartiallyVisible and the view type. getItemViewType marks the row whose representative matches
 * selectedOption, so calling updateSelectedItem re-inflates that row with the selected layout. An
 * empty list still yields one row, which uses the empty-list layout.
 */
package com.alvovo.travolution.air.android.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionMinimalSelectedHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionMinimalViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionSelectedViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirSearchOptionViewHolder;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;

import java.util.List;

public class AirSearchResultAdapter extends BaseSearchResultAdapter<AirSearchOptionHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; anything
     * other than SELECTED_VIEW gets the normal layout.
     */
    private final int NORMAL_VIEW = 0;
    private final int SELECTED_VIEW = 1;
    private boolean isShowMultipleOptionsView;
    private boolean isPartiallyVisible = false;
    private boolean isAlignRight = false;
    private int lastPosition = -1;
    /**
     * Passed only to the full-size holders. It stays true only for a domestic, non-onward query
     * whose first group is not an itinerary option, or whose list is null or empty.
     */
    private boolean isSplitView = true;
    private AbstractSearchOptionGroup selectedAbstractSearchOptionGroup = null;

    public AirSearchResultAdapter(AirSearchResultActivity activity, List<AbstractSearchOptionGroup> searchOptionGroups, OnItemSelectedListener airSelectedListener, boolean isPartiallyVisible) {
        super(activity, airSelectedListener);

        this.searchOptionGroups = searchOptionGroups;
        isShowMultipleOptionsView = ResourceUtility.getBool(R.bool.isShowMultipleOptionsView);
        this.isPartiallyVisible = isPartiallyVisible;

        // For example, a domestic return query whose first representative reports
        // isItineraryOption() turns split view off, and so does any non-domestic or domestic
        // onward query.
        if (activity.getAirSearchQuery().isDomestic() && !activity.getAirSearchQuery().isDomOnward()) {
            if (!CollectionUtility.isCollectionNullOrEmpty(this.searchOptionGroups) && this.searchOptionGroups.get(0) != null && this.searchOptionGroups.get(0).getRepresentativeOption() != null
                    && this.searchOptionGroups.get(0).getRepresentativeOption() instanceof AirOption && ((AirOption) this.searchOptionGroups.get(0).getRepresentativeOption()).isItineraryOption()) {
                /*setup for dom return search results view*/
                isSplitView = false;
            }
        } else {
            isSplitView = false;
        }
    }

    @Override
    public AirSearchOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (searchOptionGroups != null && searchOptionGroups.size() > 0) {
            if (isPartiallyVisible) {
                if (viewType == SELECTED_VIEW) {
                    return new AirSearchOptionMinimalSelectedHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_air_option_group_minimal_selected, parent, false), itemSelectedListener);
                } else {
                    return new AirSearchOptionMinimalViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_air_option_group_minimal, parent, false), itemSelectedListener);
                }
            } else {
                if (viewType == SELECTED_VIEW) {
                    return new AirSearchOptionSelectedViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_air_option_group_selected, parent, false), isSplitView, itemSelectedListener);
                } else {
                    return new AirSearchOptionViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_air_option_group, parent, false), isSplitView, itemSelectedListener);
                }
            }
        }

        // The empty-list layout is wrapped in a normal holder so the adapter's holder type stays
        // uniform; onBindViewHolder never binds it.
        return new AirSearchOptionViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_list, parent, false), isSplitView, itemSelectedListener);
    }

    @Override
    public void onBindViewHolder(AirSearchOptionHolder holder, int position) {
        // Skips the placeholder row, since position 0 has no group when the list is empty.
        if (searchOptionGroups.isEmpty()) {
            return;
        }

        AbstractSearchOptionGroup searchResultTypeGroup = searchOptionGroups.get(position);
        AirOption airOption = (AirOption) searchOptionGroups.get(position).getRepresentativeOption();
        // Every representative that gets bound is flagged as selected, whether or not it matches
        // selectedOption.
        airOption.setSelected(true);

        // Because && binds tighter than ||, this regroups when the processed list is null, or when
        // it is empty while the option still reports items. A null list is therefore regrouped
        // even when the item count is 0.
        if (airOption.getProcessedItemsList() == null || airOption.getProcessedItemsList().size() <= 0 && airOption.getItemsCount() > 0) {
            try {
                // Groups the raw items by segment id and caches the result on the option, so later
                // binds of the same option skip this work.
                airOption.setProcessedItemsList(AbstractItemGroup.group(airOption.geItemsList(), new AirSearchSegmentIdGrouper()));
            } catch (Exception e) {
                // A grouping failure is only logged; the holder is still bound with whatever
                // processed list the option already has.
                Log.e(AirSearchResultAdapter.class.getCanonicalName(), "Error while Processing Option", e);
            }
        }
        holder.bindView(searchResultTypeGroup, airOption, isShowCommission);
    }

    @Override
    public int getItemViewType(int position) {
        // The guard covers the placeholder row: with an empty list, position 0 falls to
        // NORMAL_VIEW.
        if (position < searchOptionGroups.size()) {
            AirOption airOption = (AirOption) searchOptionGroups.get(position).getRepresentativeOption();
            // Requires both a display option and an id equal to selectedOption's; a null
            // selectedOption gives NORMAL_VIEW for all rows.
            if (airOption.isDisplayOption() && selectedOption != null && airOption.getOptionId() == selectedOption.getOptionId())
                return SELECTED_VIEW;
            else
                return NORMAL_VIEW;
        } else
            return NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so an empty result set shows one placeholder row.
        return Math.max(searchOptionGroups.size(), 1);
    }

    /**
     * Searches every option in every group, not just the representatives, and returns the first
     * AirOption with that id, or null if none matches.
     */
    public AirOption getOptionFromId(int optionId) {
        for (AbstractSearchOptionGroup searchOptionGroup : searchOptionGroups) {
            for (AbstractSearchOption option : searchOptionGroup.getSearchOptionsList()) {
                if (option instanceof AirOption && option.getOptionId() == optionId) {
                    return (AirOption) option;
                }
            }
        }
        return null;
    }

    public boolean isShowCommission() {
        return isShowCommission;
    }

    public void setShowCommission(boolean isShowCommission) {
        this.isShowCommission = isShowCommission;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public AbstractSearchOption getSelectedItem() {
        return selectedOption;
    }

    public AbstractSearchOptionGroup getSelectedSearchOptionGroup() {
        return selectedAbstractSearchOptionGroup;
    }

    public void setSelectedItem(AbstractSearchOption option) {
        // Unlike updateSelectedItem, this does not refresh the list, so view types stay stale
        // until the next notify.
        selectedOption = option;
    }

    public void setSelectedAbstractSearchOptionGroup(AbstractSearchOptionGroup selectedAbstractSearchOptionGroup) {
        this.selectedAbstractSearchOptionGroup = selectedAbstractSearchOptionGroup;
    }

    /**
     * notifyDataSetChanged makes getItemViewType and onCreateViewHolder run again, which swaps the
     * selected and normal layouts.
     */
    public void updateSelectedItem(AbstractSearchOption option) {
        selectedOption = option;
        notifyDataSetChanged();
    }

    public boolean isPartiallyVisible() {
        return isPartiallyVisible;
    }

    public boolean isAlignRight() {
        return isAlignRight;
    }

    public void setAlignRight(boolean isAlignRight) {
        this.isAlignRight = isAlignRight;
    }

    public void setLastPosition(int position) {
        lastPosition = position;
    }
}
