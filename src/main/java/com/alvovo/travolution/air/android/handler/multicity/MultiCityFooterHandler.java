/*
 * Drives the results footer for multi-city air searches: it records either one chosen option per
 * search segment or a single whole-trip itinerary option, and keeps the shown trip total and
 * footer buttons in step with those picks. Selection and invalidation notices update the
 * per-segment maps, then updateMultiCityOptionsView recomputes the total and chooses between the
 * next-segment button and the book button. At construction it also finds the cheapest way to cover
 * the whole trip, comparing the cheapest itinerary option against the sum of the cheapest option
 * in each segment.
 */
package com.alvovo.travolution.air.android.handler.multicity;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.group.AirSearchOptionGroup;
import com.alvovo.travolution.air.models.group.grouper.AirResultTypeGrouper;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiCityFooterHandler extends AirSearchResultFooterHandler {
	/**
	 * May be absent from the layout, so every use outside showSegmentPageChangeButton checks it
	 * for null first.
	 */
	protected Button btnMoveNextSeg;
	/**
	 * Keyed by search segment id, so a second pick on the same segment replaces the first; the
	 * constructor and resetFooter always assign a new map, which updateMultiCityOptionsView relies
	 * on when it reads the size.
	 */
	private Map<Integer, AirOption> selectedMultiCityOptions;
	/**
	 * Mirrors the keys of selectedMultiCityOptions, holding the group each pick came from.
	 */
	private Map<Integer, AirSearchOptionGroup> selectedMultiCityOptionGroup;
	/**
	 * Whole-trip pick, used for pricing only while no per-segment picks exist.
	 */
	private AirOption selectedItineraryOption;

	public MultiCityFooterHandler(AirSearchResultActivity activity) {
		super(activity);
		this.initializeDataElements();
		this.initializeViewElements();
		
		this.selectedMultiCityOptions = new HashMap<Integer, AirOption>();
		this.selectedMultiCityOptionGroup = new HashMap<Integer, AirSearchOptionGroup>();
		
		// Must run before getCheapestTripPrice, which sums the list stored here.
		this.cheapestOptions = getCheapestOptions();
		this.cheapestTripPrice = getCheapestTripPrice();
	}
	
	@Override
	protected void initializeViewElements() {
		super.initializeViewElements();
		btnMoveNextSeg = (Button)activity.findViewById(R.id.btnMoveNextSeg);
	}
	
	@Override
	protected void initializeListeners() {
		super.initializeListeners();
		
		segmentPageChangeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.getAirSegPagerHandler() instanceof IMultiSegmentPageHandler){
					IMultiSegmentPageHandler airSegPgHandler = (IMultiSegmentPageHandler)activity.getAirSegPagerHandler();
					// The modulo wraps the pager back to the first page: with 3 segments and page
					// 2 showing, (2 + 1) % 3 = 0. Pagers that do not implement
					// IMultiSegmentPageHandler ignore the click.
					airSegPgHandler.showSegmentPageBySegmentId((airSegPgHandler.getCurrentShowedSegmentId() + 1)% activity.getAirSearchQuery().getSegments().size());
				}
			}
		};
		
		if(btnMoveNextSeg != null)
			btnMoveNextSeg.setOnClickListener(this.segmentPageChangeListener);
	}
	
	@Override
	public void resetFooter() {
		super.resetFooter();
		
		// clear selected options since user is resetting the search
		this.selectedMultiCityOptions = new HashMap<Integer, AirOption>();
		this.selectedMultiCityOptionGroup = new HashMap<Integer, AirSearchOptionGroup>();
		this.selectedItineraryOption = null;
	}
	
	@Override
	protected int getCheapestTripPrice() {
		// Sums every option in cheapestOptions, e.g. 120 + 80 + 90 = 290 for three segment picks;
		// with no cheapest options the result is 0.
		int price = 0;
		
		if (!CollectionUtility.isCollectionNullOrEmpty(this.cheapestOptions)) {
			for (AirOption option : this.cheapestOptions) {
				price += option.getTotalPrice();
			}
		}
		
		return price;
	}
	
	@Override
	public boolean notifyUserSelection(AbstractSearchOptionGroup searchOptionGroup) {
		// Returns false only if something throws; a null selected option leaves the state and view
		// untouched and still returns true.
		try {
			AirOption option = (AirOption)searchOptionGroup.getSelectedOption();
			if (option != null) {
				if (option.isItineraryOption()) {
					this.selectedItineraryOption = option;
					
					// an itinerary selection replaces any multi city selections
					if(this.selectedMultiCityOptions != null) {
						this.selectedMultiCityOptions.clear();
						this.selectedMultiCityOptionGroup.clear();
					}
				}
				else if (option.isMultiCityOption()) {
					if (this.selectedMultiCityOptions == null)
						this.selectedMultiCityOptions = new HashMap<Integer, AirOption>();
					
					if (this.selectedMultiCityOptionGroup == null)
						this.selectedMultiCityOptionGroup = new HashMap<Integer, AirSearchOptionGroup>();
					
					this.selectedMultiCityOptions.put(option.getSearchSegmentId(), option);
					// The group is stored under the same segment id so both maps keep identical
					// keys.
					this.selectedMultiCityOptionGroup.put(option.getSearchSegmentId(), (AirSearchOptionGroup)searchOptionGroup);
				}
				
				this.updateMultiCityOptionsView();
			}
			
		} catch(Exception ex) {
			Log.e(AirSearchResultFooterHandler.class.getCanonicalName(), "Error while updating Multicity Selection", ex);
			return false;
		}
		return true;
	}

	@Override
	public void notifyInvalidSelection(AbstractSearchOption invalidOption) {
		try {
			
			if(invalidOption != null) {
				if(invalidOption instanceof AirOption) {
					AirOption invalidAirOption = (AirOption)invalidOption;
					
					if (invalidAirOption.isItineraryOption()) {
						// An invalid itinerary also drops all per-segment picks, resetting the
						// footer to the empty state.
						this.selectedItineraryOption = null;
						
						if(!CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptions))
							this.selectedMultiCityOptions.clear();
						
						if(!CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptionGroup))
							this.selectedMultiCityOptionGroup.clear();
					}
					else if (invalidAirOption.isMultiCityOption()) {
						if(!CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptions)) {
							this.selectedMultiCityOptions.remove(invalidAirOption.getSearchSegmentId());
							this.selectedMultiCityOptionGroup.remove(invalidAirOption.getSearchSegmentId());
						}
					}
					
					this.updateMultiCityOptionsView();
				}
			}
			
		} catch(Exception ex) {
			Log.e(AirSearchResultFooterHandler.class.getCanonicalName(), "Error while updating Multicity Selection", ex);
		}
	}
	
	
	/**
	 * Three states decide the footer: per-segment picks take priority, then an itinerary pick, and
	 * with neither the footer is hidden.
	 */
	private void updateMultiCityOptionsView() {
		
		int totalSegments = activity.getAirSearchQuery().getSegments().size();
		
		if(this.selectedMultiCityOptions.size() > 0) {
			if (this.btnMoveNextSeg != null) {
				this.btnMoveNextSeg.setText("Next");
				showSegmentPageChangeButton();
			}
			
			// Prices are summed as BigDecimal and cut to an int for display: picks of 120 and 80
			// show 200.
			BigDecimal currentTripPrice = new BigDecimal(0);
			for(AirOption opt : this.selectedMultiCityOptions.values()) {
				currentTripPrice = currentTripPrice.add(new BigDecimal(opt.getTotalPrice()));
			}
			
			updateCurrentTripPrice(currentTripPrice.intValue());
		}
		else if (this.selectedItineraryOption != null) {
			
			updateCurrentTripPrice(selectedItineraryOption.getTotalPrice());
			
			this.showBookButton();
		}
		else {
			footerContainer.setVisibility(View.GONE);
		}
		
		// if all segments contains selections then show the Book Button
		if(this.selectedMultiCityOptions.size() == totalSegments || (this.selectedMultiCityOptions.size() == 0 && this.selectedItineraryOption != null)) {
			this.showBookButton();
		}
		
	}
	
	/**
	 * Callers must check btnMoveNextSeg for null first, since it is dereferenced here.
	 */
	private void showSegmentPageChangeButton() {
		footerViewContainer.setVisibility(View.VISIBLE);
		btnMoveNextSeg.setVisibility(View.VISIBLE);
		btnRepriceSelectedAirOptions.setVisibility(View.GONE);
		tvTripAmountLabel.setText("Total Trip Amount");
		footerContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected ArrayList<AirOption> getSelectedOptionsList() {
		ArrayList<AirOption> airOptions = new ArrayList<AirOption>();
		
		AirSearchQuery query = activity.getAirSearchQuery();
		
		// Per-segment picks win over an itinerary pick; values come out in the map's iteration
		// order, not necessarily segment order.
		if(!CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptions)) {
			airOptions.addAll(this.selectedMultiCityOptions.values());
		}
		else if(this.selectedItineraryOption != null) {
			airOptions.add(this.selectedItineraryOption);
		}
		
		return airOptions;
		
	}
	
	@Override
	protected ArrayList<AbstractSearchOptionGroup> getSelectedOptionsGroupList() {
		ArrayList<AbstractSearchOptionGroup> airOptionsGroup = new ArrayList<AbstractSearchOptionGroup>();
		
		// Only per-segment groups are returned, so an itinerary-only selection yields an empty
		// list.
		if(!CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptionGroup)) {
			airOptionsGroup.addAll(this.selectedMultiCityOptionGroup.values());
		}
		
		return airOptionsGroup;
	}
	
	@Override
	protected void showBookButton() {
		// Hidden first so the footer never shows Next and Book together.
		if (this.btnMoveNextSeg != null)
			this.btnMoveNextSeg.setVisibility(View.GONE);
		super.showBookButton();
	}
	
	@Override
	public boolean validateSelectedOptionsForBook() {
		AirSearchQuery query = activity.getAirSearchQuery();
		// True only for a multi-city query with one pick for every segment: 2 picks of 3 segments
		// returns false, and an itinerary-only selection also returns false.
		return (query.isMultiCity() && !CollectionUtility.isMapNullOrEmpty(this.selectedMultiCityOptions) && this.selectedMultiCityOptions.size() == query.getSegments().size());
	}
	
	private List<AirOption> getCheapestOptions() {
		
		// Returns an empty list when the search has no options, and also when neither an itinerary
		// nor a complete set of segments can be priced.
		if (!CollectionUtility.isCollectionNullOrEmpty(activity.getSearchResult().getSearchOptions())) {
			List<AbstractSearchOptionGroup> groupedOptions = AbstractSearchOptionGroup.group(activity.getSearchResult().getSearchOptions(),
					new AirResultTypeGrouper());
			
			Map<Integer, List<AbstractSearchOption>> segmentWiseGroupedOptions = new HashMap<Integer, List<AbstractSearchOption>>();
			
			List<AbstractSearchOption> multiCityItineraryOptions = null;
			AirOption cheapestItineraryOption = null;
			
			for (AbstractSearchOptionGroup abstGroup : groupedOptions) {
				
				if (abstGroup.getRepresentativeOption() instanceof AirOption) {
					AirOption airOpt = (AirOption)abstGroup.getRepresentativeOption();
					
					if (airOpt != null && airOpt.isItineraryOption()) {
						// Each segment keeps the option list of its group, keyed by segment id.
						multiCityItineraryOptions = abstGroup.getSearchOptionsList();
					}
					else if (airOpt != null && airOpt.isMultiCityOption())
						segmentWiseGroupedOptions.put(airOpt.getSearchSegmentId(), abstGroup.getSearchOptionsList());
				}
			}
			
			// Logic for cheapest options from each segment group
			
			Map<Integer, AirOption> cheapestMultiCityOptions = new HashMap<Integer, AirOption>();
			
			if (!CollectionUtility.isCollectionNullOrEmpty(multiCityItineraryOptions)) {
				// Element 0 is cast directly, while later elements are type-checked. For prices 0,
				// 300, 250 the pick moves from the zero-priced first element to 300, then to 250.
				cheapestItineraryOption = (AirOption)multiCityItineraryOptions.get(0);
				
				for(AbstractSearchOption opt : multiCityItineraryOptions) {
					if(opt instanceof AirOption) {
						AirOption tempItinOpt = (AirOption)opt;
						
						// Zero-priced options never replace the current pick, and a zero-priced
						// element 0 is replaced by any non-zero price.
						if(tempItinOpt.getTotalPrice() != 0 && (cheapestItineraryOption.getTotalPrice() == 0 || tempItinOpt.getTotalPrice() < cheapestItineraryOption.getTotalPrice())) {
							cheapestItineraryOption = tempItinOpt;
						}
					}
				}
			}
			
			AirOption cheapestOpt = null;
			
			// Loop on every segment option group and find cheapest option
			if(!CollectionUtility.isMapNullOrEmpty(segmentWiseGroupedOptions) && segmentWiseGroupedOptions.size() == activity.getAirSearchQuery().getSegmentCount()) {
				
				for(Map.Entry<Integer, List<AbstractSearchOption>> entry : segmentWiseGroupedOptions.entrySet()) {
					cheapestOpt = null;
					
					if (!CollectionUtility.isCollectionNullOrEmpty(entry.getValue())) {
						cheapestOpt = ((AirOption)entry.getValue().get(0));
						
						for(AbstractSearchOption opt : entry.getValue()) {
							if(opt instanceof AirOption) {
								AirOption tempOpt = (AirOption)opt;
								
								// Strict comparison keeps the earliest option among equal prices,
								// and unlike the itinerary loop, zero prices are not skipped here.
								if(tempOpt.getTotalPrice() < cheapestOpt.getTotalPrice()) {
									cheapestOpt = tempOpt;
								}
							}
						}
						
						cheapestMultiCityOptions.put(entry.getKey(), cheapestOpt);
					}
				}
			}
			
			int segmentWiseTotalPrice = 0;
			
			// A total is formed only if every segment got a cheapest option; otherwise it stays 0,
			// which the comparison below treats as no segment candidate.
			if (!CollectionUtility.isMapNullOrEmpty(cheapestMultiCityOptions)
					&& cheapestMultiCityOptions.size() == activity.getAirSearchQuery().getSegmentCount()) {
				for(AirOption tempOption : cheapestMultiCityOptions.values()) {
					segmentWiseTotalPrice += tempOption.getTotalPrice();
				}
			}
			
			List<AirOption> cheapestTripOptions = new ArrayList<AirOption>();
			
			if (cheapestItineraryOption != null || segmentWiseTotalPrice != 0) {
				// Compare itinerary total against segment wise total
				
				if (segmentWiseTotalPrice != 0 && (cheapestItineraryOption == null || segmentWiseTotalPrice < cheapestItineraryOption.getTotalPrice())) {
					cheapestTripOptions.addAll(cheapestMultiCityOptions.values());
				}
				else if(cheapestItineraryOption != null) {
					cheapestTripOptions.add(cheapestItineraryOption);
				}
			}
			
			return cheapestTripOptions;
		}
		return new ArrayList<AirOption>();
	}

	@Override
	public void postPublishView() {
		
	}
}
