/*
 * Splits a domestic round-trip air search result into an onward page and a return page, held in a
 * sliding pane where the open state shows the onward page and the closed state shows the return
 * page. The constructor first groups the inherited results by result type and builds both pages,
 * then binds them to their frame layouts, or shows the empty-result view if either page is
 * missing. A filter change on the shown page collects the ids of its remaining options and passes
 * them to a listener that prunes options on the other page. A listener shared by both pages
 * handles group selections, and an onward choice makes the return page reapply its filter. Saved
 * state and selection restore both work on the onward and return pair in that order.
 */
package com.alvovo.travolution.air.android.handler.roundtrip;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.android.handler.AirSegmentHandler;
import com.alvovo.travolution.air.android.handler.AirSegmentResultPage;
import com.alvovo.travolution.air.android.handler.multicity.IMultiSegmentPageHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.group.grouper.AirResultTypeGrouper;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.widget.CrossFadeSlidingPaneLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReturnSegmentHandler extends AirSegmentHandler implements IMultiSegmentPageHandler
{
	/**
	 * Its open state decides which page is current: open means onward and closed means return.
	 * getCurrentPage, getUnselectedPage and getCurrentShowedSegmentId all read it.
	 */
	private CrossFadeSlidingPaneLayout	searchResultPane;
	/**
	 * Both pages stay null unless postProcessSearchResult reaches initializeSegmentPages, and
	 * initializeViewElements then falls back to the empty-result view.
	 */
	private AirSegmentResultPage 		onwardSegmentPage;
	private AirSegmentResultPage 		returnSegmentPage;

	private FrameLayout onwardSegment;
	private FrameLayout returnSegment;
	
	/**
	 * Receives the ids of the options still listed on the current page after its filter changed.
	 */
	public interface OnFilterChangeListener
	{
		public void onFilterChange(final Set<Integer> optionIds);
	}
	
	private OnFilterChangeListener onwardFilterChangedListener;
	private BaseSearchResultAdapter.OnItemSelectedListener onOptionSelectedListener;
	
	/**
	 * Data setup must run before view setup, because initializeViewElements decides its layout by
	 * whether both segment pages were created.
	 */
	public ReturnSegmentHandler(final AirSearchResultActivity activity)
	{
		super(activity);
		
		initializeDataElements();
		initializeViewElements();
	}

	public void initializeDataElements() 
	{
		postProcessSearchResult();
		
		// Built after postProcessSearchResult, so it exists even when no pages were made;
		// notifyFilterUpdated is its only caller in this class.
		onwardFilterChangedListener = new OnFilterChangeListener() {
			
			@Override
			public void onFilterChange(final Set<Integer> optionIds) {
				// Hide options of the other page that have no enabled return option among the given ids
				List<AbstractSearchOption> searchOptions = new ArrayList<AbstractSearchOption>();
				for ( AbstractSearchOption option : getUnselectedPage().getFilteredAirSearchResults() ) {
					// Options that are not AirOption, or that have no enabled return option ids,
					// stay visible without being changed.
					boolean isOptionVisible = true;
					if ( option instanceof AirOption ) {
						final AirOption airOption = (AirOption) option;
						if ( !CollectionUtility.isCollectionNullOrEmpty(airOption.getEnabledReturnOptionIds()) ) {
							// The ids are copied before retainAll so the option's own collection
							// is not trimmed. For example, enabled ids {4, 7} against listed ids
							// {7, 9} leave {7} and keep the option, while listed ids {9} leave an
							// empty set and hide it.
							final Set<Integer> returnOptionIds = new HashSet<Integer>(airOption.getEnabledReturnOptionIds()); 
							returnOptionIds.retainAll(optionIds);
							
							if ( returnOptionIds.size() <= 0 ){
								// The option is flagged as not displayed as well as being left out
								// of the new list.
								option.setDisplayOption(false);
								isOptionVisible = false;
							}
						}
					}
					
					if ( isOptionVisible ) {
						searchOptions.add(option);
					}
				}
				
				getUnselectedPage().updateFilteredSearchResults(searchOptions);
			}
		};
	}

	private void postProcessSearchResult()
	{
		List<AbstractSearchOptionGroup> groupedResultTab = new ArrayList<AbstractSearchOptionGroup>();
		// With a null or empty result list, nothing is set up and both pages stay null.
		if ( !CollectionUtility.isCollectionNullOrEmpty(airSearchResult) ) 
		{
            try
            {
                // Only domestic queries that are not onward-only are split into two pages.
                if ( activity.getAirSearchQuery().isDomestic() && !activity.getAirSearchQuery().isOnward() )
                {
                	// Each group's representative option tells whether the group holds onward or
                	// return options; if several groups match one kind, the last one in the loop
                	// wins.
                	groupedResultTab = AirSearchOptionGroup.group(airSearchResult, new AirResultTypeGrouper());
                	if ( groupedResultTab.size() > 0 ) {
                		AbstractSearchOptionGroup onwardSearchOptionGroup = null;
                		AbstractSearchOptionGroup returnSearchOptionGroup = null;
                		
                		for ( final AbstractSearchOptionGroup searchGroup : groupedResultTab ) {
                			if ( searchGroup.getRepresentativeOption() instanceof AirOption ) {
                				if ( ((AirOption)searchGroup.getRepresentativeOption()).isOnwardOption() ) {
                					onwardSearchOptionGroup = searchGroup;
                				} else if ( ((AirOption)searchGroup.getRepresentativeOption()).isReturnOption() ) {
                					returnSearchOptionGroup = searchGroup;
                				}
                			}
                		}
                		
                		initializeSegmentPages(onwardSearchOptionGroup, returnSearchOptionGroup);
                	}
                }
            }
            catch ( Exception e )
            {
                // An exception stops setup where it stands, so any page not yet created stays null
                // and the view shows the empty-result layout.
                groupedResultTab.clear();

            }
        }		
	}

	private void initializeSegmentPages(AbstractSearchOptionGroup onwardSearchOptionGroup, AbstractSearchOptionGroup returnSearchOptionGroup) 
	{
		
		// Shared by both pages; only group selections are acted on, and single-option notices are
		// ignored.
		this.onOptionSelectedListener = new BaseSearchResultAdapter.OnItemSelectedListener() {
			
			@Override
			public void notifySelectedOption(AbstractSearchOption selectedOption) {
			}
			
			@Override
			public void notifySelectionGroup(AbstractSearchOptionGroup group) {
				// The activity decides whether to accept the selection; when it returns false,
				// nothing is marked.
				if ( group != null && activity.notifySelection(group) ){
					final AirOption selectionAirOption = (AirOption)group.getRepresentativeOption();
					selectionAirOption.setSelected(true);
					if ( selectionAirOption.isOnwardOption() )
					{
						onwardSegmentPage.notifyAdapterOnSelection(group);
						// After an onward choice, the return page reapplies its own current filter
						// model, so its list can follow the new onward selection.
						returnSegmentPage.updateSegmentFilterModel(returnSegmentPage.getSegmentFilterModel());
					}
					else
					{
						returnSegmentPage.notifyAdapterOnSelection(group);
					}
				}
			}
		};
		
		// A missing group still gets an empty page with its segment id (0 onward, 1 return), so
		// both pages exist once this method completes.
		if (onwardSearchOptionGroup !=null )
		{
			onwardSegmentPage = new AirSegmentResultPage(activity, onwardSearchOptionGroup.getSearchOptionsList(), 0, onOptionSelectedListener);
		}
		else
		{
			onwardSegmentPage = new AirSegmentResultPage(activity, 0);
		}
		
		if ( returnSearchOptionGroup != null ) 
		{
			// The return page receives a reference to the onward page, so its content can depend
			// on the onward page.
			returnSegmentPage = new ReturnAirSegmentResultPage(activity, returnSearchOptionGroup.getSearchOptionsList(), onwardSegmentPage, onOptionSelectedListener);
		}
		else 
		{
			returnSegmentPage = new ReturnAirSegmentResultPage(activity, 1, onwardSegmentPage);
		}
	}

	private void initializeViewElements() 
	{
		// Both pages are required; otherwise the result layout is hidden and the empty-result view
		// is shown instead.
		if ( onwardSegmentPage != null && returnSegmentPage != null ) {
			searchResultPane = (CrossFadeSlidingPaneLayout) activity.findViewById(R.id.searchResultPane);
			searchResultPane.setSliderFadeColor(Color.TRANSPARENT);

			onwardSegment = (FrameLayout) activity.findViewById(R.id.onwardSegment);
			returnSegment = (FrameLayout) activity.findViewById(R.id.returnSegment);
			
			onwardSegmentPage.initializeView(onwardSegment);
			returnSegmentPage.initializeView(returnSegment);
			
			// Each sync call passes true for the page being shown and false for the other, so
			// opening and closing the pane swap the two flags.
			searchResultPane.setPanelOpenCloseListener(new CrossFadeSlidingPaneLayout.PanelOpenCloseListener() {
				
				@Override
				public void onPanelOpened(View panel) {
					onwardSegmentPage.syncSearchResultsAdapter(true);
					returnSegmentPage.syncSearchResultsAdapter(false);
				}
				
				@Override
				public void onPanelClosed(View panel) {
					onwardSegmentPage.syncSearchResultsAdapter(false);
					returnSegmentPage.syncSearchResultsAdapter(true);
				}
			});
			
			// Starting with the pane open makes the onward page the current one.
			searchResultPane.openPane();
		} else {
			activity.findViewById(R.id.air_result_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.emptyResultView).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requires searchResultPane, which initializeViewElements sets only when both pages exist.
	 */
	public AirSegmentResultPage getCurrentPage() {
		return (searchResultPane.isOpen() ? onwardSegmentPage : returnSegmentPage)  ;
	}
	
	/**
	 * The opposite of getCurrentPage; it is the page that the filter listener prunes.
	 */
	public AirSegmentResultPage getUnselectedPage() {
		return (!searchResultPane.isOpen() ? onwardSegmentPage : returnSegmentPage)  ;
	}
	
	public AirSegmentResultPage getOnwardSegmentPage() {
		return onwardSegmentPage;
	}
	
	public AirSegmentResultPage getReturnSegmentPage() {
		return returnSegmentPage;
	}

	@Override
	public void resetFilter() {
		if ( getCurrentPage() != null ) {
			if ( getCurrentPage().getSegmentFilterModel() != null ) {
				getCurrentPage().getSegmentFilterModel().resetFilter();
				getCurrentPage().updateSegmentFilterModel(getFilterModal());
			}
		}
	}

	@Override
	public AirSearchResultFilterModel getFilterModal() {
		return getCurrentPage().getSegmentFilterModel();
	}

	@Override
	public void updateFilterModal(final AirSearchResultFilterModel filterModal) {
		
		getCurrentPage().updateSegmentFilterModel(filterModal);
		notifyFilterUpdated(filterModal, getCurrentPage().getSelectedItem());
	}

	@Override
	public void clearInvalidSelection(final AbstractSearchOption removedOption) {
		if ( removedOption != null ) {
			// Assumes the removed option is an AirOption. Its onward flag picks the page whose
			// selection is cleared, and the return page refilters in either case.
			final AirSegmentResultPage removeSegmentPage = (((AirOption)removedOption).isOnwardOption() ? onwardSegmentPage : returnSegmentPage);
			removeSegmentPage.clearInvalidSelection();
			
			returnSegmentPage.updateSegmentFilterModel(returnSegmentPage.getSegmentFilterModel());
		}
	}

	@Override
	public void showCheckBoxToSelectOptions() {
		if ( onwardSegmentPage != null ) {
			onwardSegmentPage.showCheckBoxToSelectOptions();
		}
		
		if ( returnSegmentPage != null ) {
			returnSegmentPage.showCheckBoxToSelectOptions();
		}
	}

	@Override
	public void hideCheckBoxToSelectOptions() {
		if ( onwardSegmentPage != null ) {
			onwardSegmentPage.hideCheckBoxToSelectOptions();
		}
		
		if ( returnSegmentPage != null ) {
			returnSegmentPage.hideCheckBoxToSelectOptions();
		}
		
	}

	@Override
	public void toggleNetCommission(boolean showNetCommission) {
		if ( onwardSegmentPage != null ) {
			onwardSegmentPage.toggleNetCommissionView(showNetCommission);
		}
		
		if ( returnSegmentPage != null ) {
			returnSegmentPage.toggleNetCommissionView(showNetCommission);
		}
	}

	@Override
	public void notifyFilterUpdated(AirSearchResultFilterModel airSearchResultFilterModel, AbstractSearchOption option) 
	{
		// After applyFilter runs, a selection that is no longer displayed or enabled is reported
		// to the activity as invalid.
		if ( option != null && airSearchResultFilterModel != null )
		{
			airSearchResultFilterModel.applyFilter((AirOption)option);
			if ( !option.isDisplayOption() || !option.isOptionEnabled() ) {
				activity.notifyInvalidSelection(getCurrentPage().getSelectedItem());
			}
		}
		
		// Collects the ids of every option still listed on the current page. When the current page
		// is empty, every option on the other page that has enabled return ids gets hidden.
		final Set<Integer> returnOptionIds = new HashSet<Integer>();
		for ( AbstractSearchOption availableOption : getCurrentPage().getFilteredAirSearchResults() ) {
			returnOptionIds.add(availableOption.getOptionId());
		}
		
		if ( onwardFilterChangedListener != null ) {
			onwardFilterChangedListener.onFilterChange(returnOptionIds);
		}
	}

	@Override
	public void showSegmentPageBySegmentId(int segmentId) 
	{
		// Segment id 0 maps to the open pane (onward) and 1 to the closed pane (return); other ids
		// do nothing. The pane moves only when it is not already in the wanted state.
		if ( segmentId == 0 )
		{
			if ( searchResultPane.isOpen() == false )
			{
				searchResultPane.openPane();
			}
		}
		else if ( segmentId == 1 )
		{
			if ( searchResultPane.isOpen() )
			{
				searchResultPane.closePane();
			}
		}
	}

	@Override
	public int getCurrentShowedSegmentId() 
	{
		// With no pane, this reports 1, the return segment.
		return ((searchResultPane != null && searchResultPane.isOpen()) ? 0 : 1 );
	}

	/**
	 * Restores a pair of selections and needs both pages. The onward group holding onwardOptionId
	 * is selected first through the shared listener, which also refilters the return page. Only
	 * then is the return option looked up, so it must survive that filter. Nothing happens if the
	 * onward id is not found or the return page has no groups.
	 */
	public void clearAndUpdateSelections(final int onwardOptionId, final int returnOptionId) {
		
		AbstractSearchOptionGroup searchOptionGroup = null;
		if ( !CollectionUtility.isCollectionNullOrEmpty(onwardSegmentPage.getFilteredAirSearchResultGroups()) ) 
		{
			for ( AbstractSearchOptionGroup availableGroup : onwardSegmentPage.getFilteredAirSearchResultGroups() ) {
				if ( availableGroup.getOptionById(onwardOptionId) != null ) {
					searchOptionGroup = availableGroup;
					searchOptionGroup.setSelectedOption(onwardOptionId);
					break;
				}
			}
		}
		
		if ( searchOptionGroup != null ) {
			
			if ( !CollectionUtility.isCollectionNullOrEmpty(returnSegmentPage.getFilteredAirSearchResultGroups()) ) 
			{
				onOptionSelectedListener.notifySelectionGroup(searchOptionGroup);
				
				AbstractSearchOptionGroup returnOptionGroup = null;
				for ( AbstractSearchOptionGroup availableGroup : returnSegmentPage.getFilteredAirSearchResultGroups() ) {
					if ( availableGroup.getOptionById(returnOptionId) != null ) {
						returnOptionGroup = availableGroup;
						returnOptionGroup.setSelectedOption(returnOptionId);
						break;
					}
				}
				
				if ( returnOptionGroup != null ) {
					onOptionSelectedListener.notifySelectionGroup(returnOptionGroup);
				}
			}
		}
	}

	@Override
	public ArrayList<SegmentViewSavedState> getSavedStates(AirSearchResultFooterHandler footerHandler) 
	{
		final ArrayList<SegmentViewSavedState> segmentSavedState = new ArrayList<SegmentViewSavedState>();
		// Returns the onward state then the return state, or an empty list when either page is
		// missing.
		if ( onwardSegmentPage != null && returnSegmentPage != null )
		{
			final SegmentViewSavedState onwardSegmentSavedState = onwardSegmentPage.getSavedState();
			final SegmentViewSavedState returnSegmentSavedState = returnSegmentPage.getSavedState();
			
			if ( footerHandler != null && footerHandler instanceof ReturnFooterHandler ) 
			{
				final ReturnFooterHandler returnFooterHandler = (ReturnFooterHandler) footerHandler;
				if ( returnFooterHandler.getSelectedOptionsList() != null ) 
				{
					final List<?> selectedOptionList = returnFooterHandler.getSelectedOptionsList();
					// In the footer's selection list, index 0 holds the onward choice and index 1
					// the return choice. They override the ids each page reported, and both casts
					// assume AirOption entries.
					if ( selectedOptionList.size() >= 1 ) {
						onwardSegmentSavedState.setSelectedOptionId(((AirOption) selectedOptionList.get(0)).getOptionId());				
						
						if ( selectedOptionList.size() >= 2 ) {
							returnSegmentSavedState.setSelectedOptionId(((AirOption) selectedOptionList.get(1)).getOptionId());
						}
					}
				}
			}
			
			segmentSavedState.add(onwardSegmentSavedState);
			segmentSavedState.add(returnSegmentSavedState);
		}
		
		return segmentSavedState;
	}

	/**
	 * Adds one entry per existing page with onward first, so if only the return page exists, its
	 * group sits at index 0.
	 */
	public List<AbstractSearchOptionGroup> getAirSearchOptionGroupByOptionId(int onwardOptionId, int returnOptionId ) {
		final List<AbstractSearchOptionGroup> selectedOptionGroupList = new ArrayList<AbstractSearchOptionGroup>();
		
		if ( onwardSegmentPage != null ) {
			selectedOptionGroupList.add(onwardSegmentPage.getAirSearchOptionGroupByOptionId(onwardOptionId));			
		}
		
		if ( returnSegmentPage != null ) {
			selectedOptionGroupList.add(returnSegmentPage.getAirSearchOptionGroupByOptionId(returnOptionId));			
		}
		
		return selectedOptionGroupList;
	}

	
}
