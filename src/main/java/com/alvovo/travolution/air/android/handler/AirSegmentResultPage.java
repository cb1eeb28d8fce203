/*
 * Holds one search segment's flight options and shows them in two result lists that can be sorted
 * and filtered. The constructor groups the options, keeps the full grouped list and a separate
 * filtered list, and builds two adapters that share that one filtered list and one selection
 * listener. initializeView must run next: it binds the views, wires the footer-hiding scroll
 * listeners and the sort buttons, and does the first sort by option id. After that, filter
 * updates, sort clicks and selection changes all edit the shared filtered list or the selection in
 * place and notify both adapters together.
 */
package com.alvovo.travolution.air.android.handler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.android.adapter.AirSearchResultAdapter;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.CompareAirOptionByDisplayPrice;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.group.grouper.AirSpecialReturnOptionGrouper;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AirSegmentResultPage {
	
	protected AirSearchResultActivity activity;
	
	/**
	 * Every grouped option for the segment. Filtering, option lookups and the representative
	 * option all read this list, and nothing here filters or reorders it.
	 */
	protected List<AbstractSearchOptionGroup> airSearchResultGroups;
	/**
	 * The list both adapters display. It is sorted and refilled in place, never reassigned after
	 * construction, so both adapters keep seeing the current contents.
	 */
	protected List<AbstractSearchOptionGroup> filteredAirSearchResultGroups;
	/**
	 * Index into the search query's segments. The title logic reads it, with 0 meaning the onward
	 * leg of a return trip.
	 */
	protected int searchSegmentId;
	
	protected TextView tvSegmentTitle;
	protected TextView tvSegmentSubTitle;
	protected TextView tvMinimalSegmentTitle;
	protected RadioGroup sortFactorGroup;
	
	protected RadioButton travelTimeFactor;
	protected RadioButton depTimeFactor;
	protected RadioButton arrTimeFactor;
	protected RadioButton priceFactor;
	protected RecyclerView airSearchResultView;
	protected HorizontalScrollView hsvSortFactor;
	
	/**
	 * The second set of sort controls and list. Every sort label change and selection change is
	 * applied to both sets.
	 */
	protected RadioGroup mSortFactorGroup;
	protected RadioButton mTravelTimeFactor;
	protected RadioButton mDepTimeFactor;
	protected RadioButton mArrTimeFactor;
	protected RadioButton mPriceFactor;
	protected RecyclerView mAirSearchResultView;
	
	protected RelativeLayout emptyResultView;
	
	/**
	 * View id of the last clicked sort button. It stays 0 until a click, and 0 or anything below 1
	 * makes sortAirSearchOptions order the groups by option id.
	 */
	protected int sortingFactor;
	/**
	 * True shows the down arrow on the active sort label and false the up arrow. Before any click
	 * it holds the boolean default, false.
	 */
	protected boolean sortingOrder;
	
	protected CharSequence segmentSubTitle;
	
	protected boolean isSelected;
	protected AbstractSearchOption selectedItem;
	
	protected AirSearchResultFilterModel segmentFilterModel;
	protected AirSearchResultAdapter airSearchResultAdapter;
	protected AirSearchResultAdapter mAirSearchResultAdapter;
	protected BaseSearchResultAdapter.OnItemSelectedListener listener;
	protected View.OnClickListener sortFactorOnClickListener;
	
	protected CharSequence segmentTitle;

	/**
	 * Builds the page for segment 0.
	 */
	public AirSegmentResultPage(AirSearchResultActivity activity, List<AbstractSearchOption> airSearchResults) {
		this(activity, airSearchResults, 0);
	}

	/**
	 * Passes a null listener, so the full constructor builds its default selection listener.
	 */
	public AirSegmentResultPage(AirSearchResultActivity activity, List<AbstractSearchOption> airSearchResults,
								final int searchSegmentId) {

		this(activity, airSearchResults, searchSegmentId, null);

	}


	/**
	 * Builds a page with no options. No adapters or filter model are created, so the
	 * adapter-dependent methods below return early.
	 */
	public AirSegmentResultPage(AirSearchResultActivity activity, int searchSegmentId) {
		this.activity = activity;
		this.searchSegmentId = searchSegmentId;
		this.airSearchResultGroups = new ArrayList<AbstractSearchOptionGroup>();
		this.filteredAirSearchResultGroups = new ArrayList<AbstractSearchOptionGroup>();
		
		setSegmentTabString();
	}

	/**
	 * A null or empty option list takes the else branch: empty lists, no adapters, no filter
	 * model, and titles taken from the search query alone.
	 */
	public AirSegmentResultPage(final AirSearchResultActivity activityContext, List<AbstractSearchOption> airSearchResults,
								final int searchSegmentId, BaseSearchResultAdapter.OnItemSelectedListener listener) {
		this.activity = activityContext;
		this.searchSegmentId = searchSegmentId;
		
		if (!CollectionUtility.isCollectionNullOrEmpty(airSearchResults)) {
			this.airSearchResultGroups = AbstractSearchOptionGroup.group(airSearchResults, new AirSpecialReturnOptionGrouper());
			// Copies the grouped list, so later sorting and filtering of the shown list leave the
			// full list's order alone.
			this.filteredAirSearchResultGroups = new ArrayList<AbstractSearchOptionGroup>(this.airSearchResultGroups);

			// Only the first option is inspected, and only when it is an AirOption, to derive the
			// segment title and subtitle.
			if(airSearchResults.get(0) instanceof AirOption) {
				((AirOption) airSearchResults.get(0)).getSearchSegmentId();
				setSegmentTabString((AirOption) airSearchResults.get(0));
			}
			// The default listener first asks the activity whether to accept the chosen group.
			// Only when the activity returns true is the group's representative option marked
			// selected and the group pushed to both adapters.
			if (listener == null) {
				this.listener = new BaseSearchResultAdapter.OnItemSelectedListener() {
					@Override
					public void notifySelectionGroup(AbstractSearchOptionGroup selectedItem) {
						if (activityContext.notifySelection(selectedItem)) {
							AbstractSearchOption option = selectedItem.getRepresentativeOption();
							option.setSelected(true);
							notifyAdapterOnSelection(selectedItem);
						}
					}

					// Single-option selection is ignored by the default listener.
					@Override
					public void notifySelectedOption(AbstractSearchOption selectedItem) {
					}
				};
			} else {
				this.listener = listener;
			}
			// The initial filter model is built from all ungrouped options. Copying through an
			// array turns the wildcard list into a List<AbstractSearchOption>.
			this.segmentFilterModel = AirOption.getInitialFilterModelForSearchOptions(Arrays.<AbstractSearchOption>asList(AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups).toArray(new AbstractSearchOption[0])));
			// Both adapters get the same filtered list and listener and differ only by the last
			// flag. Only this first adapter gets the checkbox setting.
			this.airSearchResultAdapter = new AirSearchResultAdapter(activityContext, this.filteredAirSearchResultGroups, this.listener, false);
			this.mAirSearchResultAdapter = new AirSearchResultAdapter(activityContext, this.filteredAirSearchResultGroups, this.listener, true);
			this.airSearchResultAdapter.setShowCheckBox(activity.isSelectOptionCheckBoxShown());
		} else {
			this.airSearchResultGroups = new ArrayList<AbstractSearchOptionGroup>();
			this.filteredAirSearchResultGroups = new ArrayList<AbstractSearchOptionGroup>();
			
			setSegmentTabString();
		}
	}

	/**
	 * Must run after construction and before any sorting, syncing or saved-state call, since every
	 * view field stays null until here.
	 */
	public void initializeView(View view) {
		tvSegmentTitle = (TextView) view.findViewById(R.id.tvSegmentTitle);
		tvSegmentSubTitle = (TextView) view.findViewById(R.id.tvSegmentSubTitle);
		tvMinimalSegmentTitle = (TextView) view.findViewById(R.id.tvMinimalSegmentTitle);
		sortFactorGroup = (RadioGroup) view.findViewById(R.id.sortFactor);
		travelTimeFactor = (RadioButton) view.findViewById(R.id.travelTimeFactor);
		depTimeFactor = (RadioButton) view.findViewById(R.id.depTimeFactor);
		arrTimeFactor = (RadioButton) view.findViewById(R.id.arrTimeFactor);
		priceFactor = (RadioButton) view.findViewById(R.id.priceFactor);
		airSearchResultView = (RecyclerView) view.findViewById(R.id.airSearchResultList);
		hsvSortFactor = (HorizontalScrollView) view.findViewById(R.id.hsvSortFactor);

		mSortFactorGroup = (RadioGroup) view.findViewById(R.id.mSortFactor);
		// The second set of buttons shares ids with the first set, so they are looked up inside
		// their own group to reach that group's copies.
		mTravelTimeFactor = (RadioButton)mSortFactorGroup.findViewById(R.id.travelTimeFactor);
		mDepTimeFactor = (RadioButton)mSortFactorGroup .findViewById(R.id.depTimeFactor);
		mArrTimeFactor = (RadioButton) mSortFactorGroup.findViewById(R.id.arrTimeFactor);
		mPriceFactor = (RadioButton)mSortFactorGroup .findViewById(R.id.priceFactor);
		mAirSearchResultView = (RecyclerView) view.findViewById(R.id.mAirSearchResultList);

		// The empty argument fills the label's symbol slot, so no arrow is shown until a sort
		// button is clicked.
		travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
		depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
		arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
		priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));

		mTravelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
		mDepTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
		mArrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
		mPriceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));

		emptyResultView = (RelativeLayout) view.findViewById(R.id.emptyResultView);
		
		// A null or empty title hides the title and subtitle. The minimal title is then left
		// untouched.
		if (segmentTitle != null && StringUtility.isNonEmpty(segmentTitle.toString())) {
			tvSegmentTitle.setText(segmentTitle);
			tvSegmentSubTitle.setText(segmentSubTitle);
			tvMinimalSegmentTitle.setText(segmentTitle);
		} else {
			tvSegmentTitle.setVisibility(View.GONE);
			tvSegmentSubTitle.setVisibility(View.GONE);
		}
		
		if (!CollectionUtility.isCollectionNullOrEmpty(airSearchResultGroups)) {
			// The filtered list is a copy of the full list at this point, so this only hides the
			// sort bar if the filtered list was emptied before this call.
			if (CollectionUtility.isCollectionNullOrEmpty(filteredAirSearchResultGroups)) {
				sortFactorGroup.setVisibility(View.GONE);
			}

			airSearchResultView.setLayoutManager(new LinearLayoutManager(activity));
			airSearchResultView.setItemAnimator(null);
			// Hides the footer while scrolling and shows it again once scrolling stops
			airSearchResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// Both scroll listeners check the first adapter's selection. Without a
					// selection the footer is never moved. Translating down by its own height
					// slides it fully off its resting place.
					if(airSearchResultAdapter.getSelectedItem() != null) {
						View footerView = activity.findViewById(R.id.footer);
						if(newState == RecyclerView.SCROLL_STATE_IDLE) {
							footerView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
						} else {
							footerView.animate().translationY(footerView.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
						}
					}
				}
			});
			mAirSearchResultView.setLayoutManager(new LinearLayoutManager(activity));
			mAirSearchResultView.setItemAnimator(null);
			mAirSearchResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if(airSearchResultAdapter.getSelectedItem() != null) {
						View footerView = activity.findViewById(R.id.footer);
						if(newState == RecyclerView.SCROLL_STATE_IDLE) {
							footerView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
						} else {
							footerView.animate().translationY(footerView.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
						}
					}
				}
			});

			airSearchResultView.setAdapter(this.airSearchResultAdapter);
			mAirSearchResultView.setAdapter(this.mAirSearchResultAdapter);
			// Clicking the active sort factor again toggles the order, another factor sorts ascending
			sortFactorOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean sortAscending = true;
					final int id = v.getId();
					// Example: the first click on price sets the factor and order true, so the
					// list is sorted ascending and shows the down arrow. A second click sets the
					// order to false and reverses the list, showing the up arrow. A third click
					// reverses again, which gives ascending order.
					if (sortingFactor == id) {
						sortingOrder = !sortingOrder;
						sortAscending = false;
					} else {
						sortingFactor = id;
						sortingOrder = true;
					}
					
					sortAirSearchOptions(id, sortAscending);
					airSearchResultAdapter.notifyDataSetChanged();
					mAirSearchResultAdapter.notifyDataSetChanged();
				}
			};
			
			travelTimeFactor.setOnClickListener(sortFactorOnClickListener);

			depTimeFactor.setOnClickListener(sortFactorOnClickListener);

			arrTimeFactor.setOnClickListener(sortFactorOnClickListener);

			priceFactor.setOnClickListener(sortFactorOnClickListener);

			mTravelTimeFactor.setOnClickListener(sortFactorOnClickListener);
			mDepTimeFactor.setOnClickListener(sortFactorOnClickListener);
			mArrTimeFactor.setOnClickListener(sortFactorOnClickListener);
			mPriceFactor.setOnClickListener(sortFactorOnClickListener);
			// The initial sort uses factor 0, so the groups are ordered by option id and the
			// labels stay without arrows.
			sortAirSearchOptions(0, true);
		} else {
			this.setViewsVisibility(false);
		}
	}

	/**
	 * Shows either the lists and sort bars, or the empty-result view, never both.
	 */
	private void setViewsVisibility(boolean isVisible) {
		sortFactorGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		hsvSortFactor.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		airSearchResultView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mAirSearchResultView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		emptyResultView.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The bounds check keeps the segments lookup in range. Only domestic queries get a title. A
	 * return trip gets Onward for segment 0 and Return otherwise, a multi-city trip gets its
	 * airport codes, and other journey types leave the title null, which hides it in
	 * initializeView. Exceptions are logged and leave the fields as they were.
	 */
	protected void setSegmentTabString() {
		if (searchSegmentId < 0 || searchSegmentId >= activity.getAirSearchQuery().getSegmentCount()) {
			return;
		}

		try {
			if(activity.getAirSearchQuery().isDomestic()) {
				Segment currentSegment = activity.getAirSearchQuery().getSegments().get(searchSegmentId);
				segmentSubTitle = DateUtility.getDateInEEEDDMMMYY(currentSegment.getDepartureDate());
				switch(activity.getAirSearchQuery().getJourneyType()) {
					case RETURN:
								if(searchSegmentId == 0) {
									segmentTitle = "Onward ";
								} else {
									segmentTitle = "Return ";
								}
								break;
					case MULTI:
								segmentTitle = currentSegment.getDepartureAirport().getCode() +" \u2192 "+currentSegment.getArrivalAirport().getCode();
								break;
					default:
								break;
				}
			}
		} catch (Exception e) {
			Log.e("ASP","Error",e);
		}
	}

	/**
	 * The option-based titles, used when the page is built from options. For a return trip, an
	 * itinerary option shows the first query segment's two airports and both the departure and the
	 * arrival date. A non-itinerary option gets Onward or Return by segment id. A multi-city trip
	 * is titled only for non-itinerary options, using the option's first two source and
	 * destination entries.
	 */
	protected void setSegmentTabString(AirOption someAirOption) {
		try {
			if (activity.getAirSearchQuery().isDomestic()) {
				String[] sourceAndDest = someAirOption.getSegmentSourceAndDestination();
				switch (activity.getAirSearchQuery().getJourneyType()) {
					case RETURN:
						if (someAirOption.isItineraryOption()) {
							Segment cs = activity.getAirSearchQuery().getSegments().get(0);
							segmentTitle = cs.getDepartureAirport().getCode() + " \u2194 " + cs.getArrivalAirport().getCode();
							segmentSubTitle = DateUtility.getDateInDDMMMYY(someAirOption.getLogicalDepartureTime()) + " | " + DateUtility.getDateInDDMMMYY(someAirOption.getLogicalArrivalTime());
						} else {
							if (searchSegmentId == 0) {
								segmentTitle = "Onward ";
							} else {
								segmentTitle = "Return ";
							}
							segmentSubTitle = DateUtility.getDateInEEEDDMMMYY(someAirOption.getLogicalDepartureTime());
						}
						break;
					case MULTI:
						if (!someAirOption.isItineraryOption()) {
							segmentTitle = sourceAndDest[0] + " \u21e2 " + sourceAndDest[1];
							segmentSubTitle = DateUtility.getDateInEEEDDMMMYY(someAirOption.getLogicalDepartureTime());
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			Log.e("ASP", "Error", e);
		}
	}
	
	/**
	 * Precondition for descending: ascending=false reverses the current order instead of
	 * re-sorting, so the list must already be in ascending order for the same factor. The sort
	 * click handler and updateFilteredSearchResults both ensure this. The arrow comes from the
	 * sortingOrder field, not from the parameter.
	 */
	protected void sortAirSearchOptions(int sortingFactor, boolean ascending) {
		if (sortingFactor < 1) {
			Collections.sort(this.filteredAirSearchResultGroups, new AirOption.CompareOptionByOptionId());
			return;
		}
		
		String symbol;
		if (this.sortingOrder) {
			symbol = "\u2193";
		} else {
			symbol = "\u2191";
		}
		
		// Every label is reset without an arrow first, so only the active factor shows one. An id
		// matching no button leaves all labels plain and the list unsorted.
		travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
		depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
		arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
		priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));

		mTravelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, ""));
		mDepTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, ""));
		mArrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, ""));
		mPriceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, ""));
		if(sortingFactor == R.id.travelTimeFactor){
			travelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, symbol));
			mTravelTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorTravelTime, symbol));
			if(ascending) {
				Collections.sort(this.filteredAirSearchResultGroups, new AirOption.CompareOptionByJourneyTime());
			} else {
				Collections.reverse(this.filteredAirSearchResultGroups);
			}
		} else if(sortingFactor == R.id.depTimeFactor){
			depTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, symbol));
			mDepTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorDepTime, symbol));
			if(ascending) {
				Collections.sort(this.filteredAirSearchResultGroups, new AirOption.CompareOptionByDepartureTime());
			} else {
				Collections.reverse(this.filteredAirSearchResultGroups);
			}
		} else if(sortingFactor == R.id.arrTimeFactor){
			arrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, symbol));
			mArrTimeFactor.setText(ResourceUtility.getString(R.string.hintSortFactorArrTime, symbol));
			if(ascending) {
				Collections.sort(this.filteredAirSearchResultGroups, new AirOption.CompareOptionByArrivalTime());
			} else {
				Collections.reverse(this.filteredAirSearchResultGroups);
			}
		} else if(sortingFactor == R.id.priceFactor){
			priceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, symbol));
			mPriceFactor.setText(ResourceUtility.getString(R.string.hintSortFactorPrice, symbol));
			if(ascending) {
				Collections.sort(this.filteredAirSearchResultGroups, new CompareAirOptionByDisplayPrice());
			} else {
				Collections.reverse(this.filteredAirSearchResultGroups);
			}
		}
	}
	
	public AirSearchResultFilterModel getSegmentFilterModel() {
		return segmentFilterModel;
	}

	/**
	 * A null model changes nothing and returns the current model. The filter runs over all options
	 * from the full list, not the shown list, so applying a new model replaces the previous
	 * filtering instead of narrowing it.
	 */
	public AirSearchResultFilterModel updateSegmentFilterModel(AirSearchResultFilterModel segmentFilterModel) {
		if(segmentFilterModel != null) {
			this.segmentFilterModel = segmentFilterModel;
			List<? extends AbstractSearchOption> options = this.segmentFilterModel.applyFilter(
					AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups));
			updateFilteredSearchResults(Arrays.<AbstractSearchOption>asList(options.toArray(new AbstractSearchOption[0])));
		}
		return this.segmentFilterModel;
	}

	/**
	 * The shown options, flattened out of their groups.
	 */
	public List<? extends AbstractSearchOption> getFilteredAirSearchResults(){
		return AbstractSearchOptionGroup.ungroup(this.filteredAirSearchResultGroups);
	}
	
	/**
	 * All options of the segment, flattened out of their groups and ignoring filters.
	 */
	public List<? extends AbstractSearchOption> getSegmentSearchOptions () {
		return AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups); 
	}
	
	/**
	 * Uses the first group in the full list's original order, unaffected by sorting or filtering.
	 * Returns null when there are no groups or the first group is empty.
	 */
	public AirOption getRepresentativeOption() {
		if (CollectionUtility.isCollectionNullOrEmpty(this.airSearchResultGroups) ||
				this.airSearchResultGroups.get(0).getOptionsCount() <= 0) {
			return null;
		}
		
		return (AirOption) this.airSearchResultGroups.get(0).getRepresentativeOption();
	}
	
	/**
	 * Does nothing on a page built without options, where no adapters exist.
	 */
	public void notifyDataSetChanged() {
		if (this.airSearchResultAdapter == null || this.mAirSearchResultAdapter == null) {
			return;
		}

		this.airSearchResultAdapter.notifyDataSetChanged();
		this.mAirSearchResultAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears and refills the list in place so both adapters keep seeing it. The list is then
	 * sorted ascending by the saved factor and reversed when sortingOrder is false. An empty
	 * options list switches to the empty-result view.
	 */
	public void updateFilteredSearchResults(List<AbstractSearchOption> options) {
		this.filteredAirSearchResultGroups.clear();
		this.filteredAirSearchResultGroups.addAll(AbstractSearchOptionGroup.group(options, new AirSpecialReturnOptionGrouper()));
		sortAirSearchOptions(sortingFactor, true);
		if (!sortingOrder) {
			sortAirSearchOptions(sortingFactor, false);
		}
		this.notifyDataSetChanged();
		this.setViewsVisibility(!CollectionUtility.isCollectionNullOrEmpty(options));
	}
	
	/**
	 * Selection is read from the first adapter only; the second adapter is kept in step by the
	 * methods below.
	 */
	public AbstractSearchOption getSelectedItem() {
		return (this.airSearchResultAdapter != null) ? this.airSearchResultAdapter.getSelectedItem() : null;
	}

	public AbstractSearchOptionGroup getSelectedSearchOptionGroup() {
		return (this.airSearchResultAdapter != null) ? this.airSearchResultAdapter.getSelectedSearchOptionGroup() : null;
	}
	
	/**
	 * Clears both the selected option and the selected group on both adapters, then redraws both.
	 */
	public void clearInvalidSelection() {
		if (this.airSearchResultAdapter == null || this.mAirSearchResultAdapter == null) {
			return;
		}

		this.airSearchResultAdapter.setSelectedItem(null);
		this.mAirSearchResultAdapter.setSelectedItem(null);

		this.airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
		this.mAirSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * A non-null group sets its representative option and the group itself on both adapters. Null
	 * clears both adapters, as clearInvalidSelection does.
	 */
	public void notifyAdapterOnSelection(AbstractSearchOptionGroup selection) {
		if (this.airSearchResultAdapter == null || this.mAirSearchResultAdapter == null) {
			return;
		}

		if (selection != null) {
			this.airSearchResultAdapter.setSelectedItem(selection.getRepresentativeOption());
			this.mAirSearchResultAdapter.setSelectedItem(selection.getRepresentativeOption());

			this.airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(selection);
			this.mAirSearchResultAdapter.setSelectedAbstractSearchOptionGroup(selection);
		} else {
			this.airSearchResultAdapter.setSelectedItem(null);
			this.mAirSearchResultAdapter.setSelectedItem(null);

			this.airSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
			this.mAirSearchResultAdapter.setSelectedAbstractSearchOptionGroup(null);
		}
		
		this.notifyDataSetChanged();
	}

	// Scrolls one result list to the position of the other; isMirror takes the mirrored list as the source
	public void syncSearchResultsAdapter(boolean isMirror) {
		// No position (-1) returns without scrolling. The child's top offset keeps partial
		// scrolling aligned:
		// position 5 with top -40 shows item 5 shifted up 40 px in the target list.
		final LinearLayoutManager mLayoutManager = (LinearLayoutManager) this.mAirSearchResultView.getLayoutManager();
		final LinearLayoutManager layoutManager = (LinearLayoutManager) this.airSearchResultView.getLayoutManager();
		if (mLayoutManager == null || layoutManager == null || this.mAirSearchResultAdapter == null){
			return;
		}

		if (isMirror) {
			View firstVisibleChild = null;
			final int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
			// The first attached child supplies the top offset that pairs with the first visible
			// position.
			firstVisibleChild = mLayoutManager.getChildAt(0);

			if (firstVisiblePosition < 0 || firstVisibleChild == null){
				return;
			}

			final int topOffset = firstVisibleChild.getTop();
			if (firstVisiblePosition >= 0 && this.mAirSearchResultAdapter.getItemCount() > 0) {
				layoutManager.scrollToPositionWithOffset(firstVisiblePosition, topOffset);
			}
		} else {
			View firstVisibleChild = null;
			final int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
			firstVisibleChild = layoutManager.getChildAt(0);

			if (firstVisiblePosition < 0 || firstVisibleChild == null){
				return;
			}

			final int topOffset = firstVisibleChild.getTop();
			if (firstVisiblePosition >= 0 && this.airSearchResultAdapter.getItemCount() > 0) {
				mLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, topOffset);
			}
		}
	}
	
	/**
	 * Returns the live list that both adapters display, so changes made by the caller show up in
	 * both lists after a notify.
	 */
	public List<AbstractSearchOptionGroup> getFilteredAirSearchResultGroups() {
		return this.filteredAirSearchResultGroups;
	}

	/**
	 * Resets the mail-selection flag on every option in the full list, filtered out or not, before
	 * showing checkboxes. Only the first adapter shows checkboxes.
	 */
	public void showCheckBoxToSelectOptions () {
		if (!CollectionUtility.isCollectionNullOrEmpty(this.airSearchResultGroups)) {
			final List<? extends AbstractSearchOption> options = AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups);
			for (AbstractSearchOption option: options) {
				((AirOption)option).setSelectedForMail(false);
			}
			airSearchResultAdapter.setShowCheckBox(true);
			airSearchResultAdapter.notifyDataSetChanged();
		}
	}
	
	public void hideCheckBoxToSelectOptions () {
		if (!CollectionUtility.isCollectionNullOrEmpty(this.airSearchResultGroups)) {
			airSearchResultAdapter.setShowCheckBox(false);
			airSearchResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The mail-selection flags are reset only when commission is being shown. Only the first
	 * adapter's display changes.
	 */
	public void toggleNetCommissionView(boolean showCommission) {
		if (!CollectionUtility.isCollectionNullOrEmpty(this.airSearchResultGroups)) {
			if (showCommission) {
				final List<? extends AbstractSearchOption> options = AbstractSearchOptionGroup.ungroup(this.airSearchResultGroups);
				for (AbstractSearchOption option : options) {
					((AirOption) option).setSelectedForMail(false);
				}
			}
			airSearchResultAdapter.setShowCommission(showCommission);
			airSearchResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only recomputes the title fields from the search query. Views that are already bound get
	 * these texts only when initializeView runs.
	 */
	public void setSearchSegmentId (int newSearchSegmentId) {
		this.searchSegmentId = newSearchSegmentId;
		this.setSegmentTabString();
	}
	
	public int getSortingFactor() {
		return sortingFactor;
	}

	public boolean getSortingOrder() {
		return sortingOrder;
	}
	
	/**
	 * Needs initializeView to have run and a filter model to exist, which the constructor only
	 * builds when options are given. The first visible position is taken from the first list only.
	 */
	public AirSegmentHandler.SegmentViewSavedState getSavedState() {
		AirSegmentHandler.SegmentViewSavedState savedState = new AirSegmentHandler.SegmentViewSavedState();
		savedState.setSearchSegmentId(this.searchSegmentId);
		savedState.setSortingFactor(getSortingFactor());
		savedState.setFirstVisibleChildIndex(((LinearLayoutManager)this.airSearchResultView.getLayoutManager()).findFirstVisibleItemPosition());
		savedState.setSortingOrder(getSortingOrder());
		savedState.setFilterSavedState(getSegmentFilterModel().getSavedState());
		
		return savedState;
	}

	/**
	 * Scans every option of every group in the full list and returns the first group holding the
	 * id, or null when no group holds it.
	 */
	public AbstractSearchOptionGroup getAirSearchOptionGroupByOptionId(int optionId) {
		if (this.airSearchResultGroups != null) {
			for (int groupMapIndex = 0; groupMapIndex < this.airSearchResultGroups.size(); groupMapIndex++) {
				if (this.airSearchResultGroups.get(groupMapIndex).getSearchOptionsList() != null) {
					for (int optionIndex = 0; optionIndex < this.airSearchResultGroups.get(groupMapIndex).getSearchOptionsList().size(); optionIndex++) {
						if (this.airSearchResultGroups.get(groupMapIndex).getSearchOptionsList().get(optionIndex).getOptionId() == optionId) {
							return this.airSearchResultGroups.get(groupMapIndex);
						}
					}
				}
			}
		}

		return null;
	}
}
