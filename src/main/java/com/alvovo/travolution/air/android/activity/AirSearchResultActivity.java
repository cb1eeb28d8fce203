/*
 * Hosts the air search results. Once the inherited searchResult has options, it inflates a layout
 * chosen from the query type and drives three handlers: a footer handler, a filter handler and one
 * segment pager handler. International or domestic onward queries use the itinerary handler and
 * layout, domestic return uses the return ones, and other domestic queries use multi-city. Filter,
 * commission, selection and menu actions are forwarded to these handlers, which
 * publishSearchResult creates. Before repricing, domestic return and multi-city selections are
 * checked for a ninety-minute gap between consecutive segments.
 */
package com.alvovo.travolution.air.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.handler.AirSearchResultFilterHandler;
import com.alvovo.travolution.air.android.handler.AirSearchResultFooterHandler;
import com.alvovo.travolution.air.android.handler.ISegmentPageHandler;
import com.alvovo.travolution.air.android.handler.itinerary.ItinerarySegmentHandler;
import com.alvovo.travolution.air.android.handler.multicity.MultiCitySegmentHandler;
import com.alvovo.travolution.air.android.handler.roundtrip.ReturnSegmentHandler;
import com.alvovo.travolution.air.models.AirOption;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.result.AirSearchResult;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.result.AbstractSearchResult;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.widget.loader.LoaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirSearchResultActivity extends BaseSearchResultActivity {

	/**
	 * Mirrors the checked state of the select-fares menu item; each publish resets it to false.
	 */
	private boolean isSelectOptionCheckBoxShown = false;
	private boolean isCommissionShown = false;
	private AirSearchResultFooterHandler footerHandler;
	private AirSearchResultFilterHandler filterHandler;
	private ISegmentPageHandler airSegPagerHandler;
	private TextView tvPinnedOptions;

	/**
	 * Each handler is created once and reused by later publishes. An exception is logged and stops
	 * creation of any handler after the one that failed.
	 */
	protected void initializeDataElements() {
		try {
			if (footerHandler == null) {
				footerHandler = AirSearchResultFooterHandler.getInstance(this);
			}
			if (filterHandler == null) {
				filterHandler = new AirSearchResultFilterHandler(this);
			}
			if (airSegPagerHandler == null) {
				// This is the same condition getLayout uses, so the pager handler matches the
				// layout that was inflated for the same query type.
				if (getAirSearchQuery().isDomestic() &&
						!getAirSearchQuery().isDomOnward()) {
					if (getAirSearchQuery().isDomReturn()) {
						airSegPagerHandler = new ReturnSegmentHandler(this);
					} else {
						airSegPagerHandler = new MultiCitySegmentHandler(this);
					}
				} else {
					airSegPagerHandler = new ItinerarySegmentHandler(this);
				}
			}
		} catch (Exception e) {
			Log.e("Error", "initializeDataElements", e);
		}
	}

	@Override
	public void initializeActivity(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_air_search_result, false);
		loaderViewContainer = (LoaderView) findViewById(R.id.loaderViewContainer);
		loaderViewContainer.setLoaderType(2).updateView();
	}

	@Override
	protected void displayActivity() {
		// publishSearchResult does nothing until results with options exist, so the first display
		// may show only the header.
		super.displayActivity();
		initializeHeaderView();
		publishSearchResult();
	}

	private void initializeHeaderView() {
		// The header is filled only for an AirSearchQuery. The pinned count starts at "0" and its
		// tap only shows a toast. Tapping the query summary reopens the air search form with the
		// current query.
		if(searchQuery != null && searchQuery instanceof AirSearchQuery) {
			AirSearchQuery query = (AirSearchQuery)searchQuery;
			((TextView)findViewById(R.id.tvSourceAirport)).
					setText(query.getFirstDepartureAirportCode());
			((TextView)findViewById(R.id.tvDestinationAirport)).
					setText(query.getLastDepartureAirportCode());
			((TextView)findViewById(R.id.tvJourneyDates)).setText(query.getJourneyDuration());
			((TextView)findViewById(R.id.tvPassengers)).setText(query.getTravellersDisplayString());
			((TextView)findViewById(R.id.tvBookingClass)).setText(query.getBookingClassDisplayString());
			tvPinnedOptions = (TextView) findViewById(R.id.tvPinnedOptions);
			tvPinnedOptions.setText("0");
			((ImageView) findViewById(R.id.ivJourneyTypeArrow))
					.setImageDrawable(ResourceUtility
							.getDrawable(query.getJourneyType().getDrawableArrowResource()));
			tvPinnedOptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(AirSearchResultActivity.this,
							"Clicked", Toast.LENGTH_LONG).show();
				}
			});
			findViewById(R.id.searchQueryDescHeader).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LauncherUtility.showSearchForm(AirSearchResultActivity.this, Product.AIR,
							AirSearchResultActivity.this.searchQuery, true);
				}
			});
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The handlers are told to finish their views only under the same condition that makes
		// publishSearchResult create them.
		if(searchResult != null && !CollectionUtility.
				isCollectionNullOrEmpty(searchResult.getSearchOptions())) {
			airSegPagerHandler.postPublishView();
			footerHandler.postPublishView();
		}
	}

	@Override
	protected void handleError(Bundle savedInstanceState) {
	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {
	}

	@Override
	protected void saveContextDataInBundle(Bundle savedInstanceState) {
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	public AbstractSearchResult getAirSearchResult() {
		// The cast throws ClassCastException if searchResult is set to any other result type.
		return (AirSearchResult) searchResult;
	}

	public AirSearchQuery getAirSearchQuery() {
		return (AirSearchQuery) searchQuery;
	}

	public ISegmentPageHandler getAirSegPagerHandler() {
		return airSegPagerHandler;
	}

	protected void showNonIATACodeView() {

	}

	/**
	 * Returns true whenever the result holds any options; no non-IATA data is read here.
	 */
	public boolean isShowNonIATACodeView() {
		return (getAirSearchResult() != null && !CollectionUtility.isCollectionNullOrEmpty(
				searchResult.getSearchOptions()));
	}

	/**
	 * 90 × 60 × 1000 = 5,400,000 ms, compared against differences of getTimeInMillis values.
	 */
	public static final int NINETY_MINUTES = 90 * 60 * 1000;

	/**
	 * A null query falls back to the multi-city layout, the same as a domestic query that is
	 * neither onward nor return.
	 */
	public int getLayout() {
		if (searchQuery != null) {
			if (!searchQuery.isDomestic() ||
					getAirSearchQuery().isDomOnward()) {
				return R.layout.layout_itineray_air_search_result;
			} else {
				if (getAirSearchQuery().isDomReturn()) {
					return R.layout.layout_return_air_search_result;
				} else {
					return R.layout.layout_multicity_air_search_result;
				}
			}
		} else {
			return R.layout.layout_multicity_air_search_result;
		}
	}

	/**
	 * One-way titles join the first segment's airport codes with a right arrow, return titles with
	 * a two-way arrow, and multi-city uses fixed text. Any other type wraps an empty title in the
	 * same bold markup. One-way and return read segment 0, so the query needs at least one
	 * segment.
	 */
	protected String getTitleHTMLString() {
		String title = "";
		AirSearchQuery airQuery = getAirSearchQuery();
		switch (airQuery.getJourneyType()) {
			case ONE_WAY:
				Segment segToDisplay = airQuery.getSegments().get(0);
				title = segToDisplay.getDepartureAirport().getCode() + " \u2192 " +
						segToDisplay.getArrivalAirport().getCode();
				break;
			case RETURN:
				segToDisplay = airQuery.getSegments().get(0);
				title = segToDisplay.getDepartureAirport().getCode() + " \u2194 " +
						segToDisplay.getArrivalAirport().getCode();
				break;
			case MULTI:
				title = "Multi-City Search Result";
				break;
			default:
				break;
		}
		return "<b><font size = \"10\" >" + title + "</font ></b>";
	}

	/**
	 * The date prefix appears only for onward queries. Counts are written with no space before the
	 * word, e.g. 2 adults and 1 infant give "2Adult | 1Infant ".
	 */
	protected String getSubtitleHTMLString() {
		String subtitle = "";
		AirSearchQuery airQuery = getAirSearchQuery();

		if (airQuery.isOnward()) {
			Segment seg = airQuery.getSegments().get(0);
			subtitle += (DateUtility.getDateInEEEDDMMMYY(seg.getDepartureDate()) + " | ");
		}

		if (airQuery.getNumAdults() > 0) {
			subtitle += airQuery.getNumAdults() + "Adult ";
		}
		if (airQuery.getNumChild() > 0) {
			subtitle += "| " + airQuery.getNumChild() + "Child ";
		}
		if (airQuery.getNumInfant() > 0) {
			subtitle += "| " + airQuery.getNumInfant() + "Infant ";
		}
		return subtitle;
	}

	@Override
	protected void toggleFilter() {
		filterHandler.toggleFilterDrawer();
	}

	public AirSearchResultFilterModel getFilterModal() {
		// This and the next two forwards need publishSearchResult to have created the pager
		// handler first.
		return getAirSegPagerHandler().getFilterModal();
	}

	public void resetFilter() {
	getAirSegPagerHandler().resetFilter();
	}

	public void updateFilterModal(AirSearchResultFilterModel filterModal) {
		getAirSegPagerHandler().updateFilterModal(filterModal);
	}

	@Override
	protected void toggleCommission(boolean showNetPrices) {
		this.airSegPagerHandler.toggleNetCommission(showNetPrices);
	}

	/**
	 * Routes every selection through one place, so that the footer handler is updated
	 * accordingly
	 * @param groupToExpand
	 */
	public boolean notifySelection(AbstractSearchOptionGroup groupToExpand) {
		return footerHandler.notifyUserSelection(groupToExpand);
	}

	public void notifyInvalidSelection(AbstractSearchOption invalidSelectedOption) {
		footerHandler.notifyInvalidSelection(invalidSelectedOption);
	}

	public void clearInvalidSelection(AbstractSearchOption invalidSelectedOption) {
		airSegPagerHandler.clearInvalidSelection(invalidSelectedOption);
	}

	public void setMissedOptionReason(String reason) {
		footerHandler.setMissedOptionReason(reason);
	}

	public boolean isSelectOptionCheckBoxShown() {
		return isSelectOptionCheckBoxShown;
	}

	public void setSelectOptionCheckBoxShown(
			boolean isSelectOptionCheckBoxShown) {
		this.isSelectOptionCheckBoxShown = isSelectOptionCheckBoxShown;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Select-fares is visible once a pager handler exists and is checked from the flag;
		// share-fares is visible only while the selection checkboxes are shown.
		menu.findItem(R.id.menuSelectFares).setVisible(airSegPagerHandler != null).setChecked(isSelectOptionCheckBoxShown);
		menu.findItem(R.id.menuShareFares).setVisible(isSelectOptionCheckBoxShown);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuSelectFares) {
			// After the flag flips, the checkboxes are shown or hidden to match, and
			// invalidateOptionsMenu re-runs onPrepareOptionsMenu so the share item follows.
			setSelectOptionCheckBoxShown(!isSelectOptionCheckBoxShown);
			if (isSelectOptionCheckBoxShown) {
				airSegPagerHandler.showCheckBoxToSelectOptions();
			} else {
				airSegPagerHandler.hideCheckBoxToSelectOptions();
			}
			invalidateOptionsMenu();
			return true;
		} else if (item.getItemId() == R.id.menuShareFares) {
			// The share call's return value is reported as whether the menu item was handled.
			return airSegPagerHandler.shareSelectedOptions();
		}
		return super.onOptionsItemSelected(item);
	}

	public void setFooterVisibility(boolean show) {
		// The footer handler exists only after the first publish, so earlier calls are ignored.
		if (footerHandler != null) {
			footerHandler.animateFooter(show);
		}
	}

	@Override
	public void notifyOnResultFetched() {
		super.notifyOnResultFetched();
		// With options, the view stub is replaced by the layout from getLayout and the results are
		// published. Without options, the error path runs only when there is also no non-IATA code
		// map, so a result that has only mapped codes skips notifyOnError.
		if(searchResult != null && !CollectionUtility.
				isCollectionNullOrEmpty(searchResult.getSearchOptions())) {
			ViewStub viewStub = (ViewStub)findViewById(R.id.journeyTypeViewLoader);
			viewStub.setLayoutResource(getLayout());
			viewStub.inflate();
			publishSearchResult();
		} else if(searchResult == null || CollectionUtility.isMapNullOrEmpty(((AirSearchResult) searchResult)
				.getMappedNonIATACodes())){
			notifyOnError();
		}
	}

	public void publishSearchResult() {
		if(searchResult != null && !CollectionUtility.
				isCollectionNullOrEmpty(searchResult.getSearchOptions())) {
			// The first option is marked selected, the app bar is shown, and the handlers are
			// created before they are used. Footer, drawer and segments are then published in that
			// order, and selection mode is reset to hidden.
			searchResult.getSearchOptions().get(0).setSelected(true);
			getSupportActionBar().show();
			findViewById(R.id.app_bar).setVisibility(View.VISIBLE);
			initializeDataElements();
			footerHandler.displayFooterView();
			filterHandler.publishDrawerView();
			airSegPagerHandler.publishSegmentsView();

			invalidateOptionsMenu();
			isSelectOptionCheckBoxShown = false;
			airSegPagerHandler.hideCheckBoxToSelectOptions();
		}
	}

	@Override
	public void sendRepriceRequest(ArrayList<? extends AbstractSearchOption> optionsToBook) {
		// An invalid combination has already shown its toast, so the request is dropped; otherwise
		// the base class sends the reprice.
		boolean invalidSelection = checkForMinimumTimeBetweenConsecutiveSegments(optionsToBook);
		if (invalidSelection) {
			return;
		}
		super.sendRepriceRequest(optionsToBook);
	}

	/**
	 * Check if minimum connection time of 90 min is present between consecutive segments.
	 * @param options
	 * @return true if connection time is less than 90 mins, false otherwise
	 */
	private boolean checkForMinimumTimeBetweenConsecutiveSegments(ArrayList<? extends AbstractSearchOption> options) {
		AirSearchQuery airSearchQuery = (AirSearchQuery) searchQuery;
		//applied check for domestic return and domestic multi city
		if (airSearchQuery.isDomReturn() ||
				airSearchQuery.isDomMultiCity()) {
			// Options are keyed by search segment id, so two options with the same id keep only
			// the last one. The check runs only when more than one id is present.
			Map<Integer, AirOption> airOptions = new HashMap<>();
			for(AbstractSearchOption option: options) {
				AirOption airOption = (AirOption) option;
				airOptions.put(airOption.getSearchSegmentId(), airOption);
			}

			if (airOptions.size() > 1) {
				if (airSearchQuery.isDomReturn()) {
					//applied check between segment1 and segment2 for domestic return
					long timeDiffInMillis = airOptions.get(1).getLogicalDepartureTime().getTimeInMillis()
							- airOptions.get(0).getLogicalArrivalTime().getTimeInMillis();
					if (timeDiffInMillis < NINETY_MINUTES) {
						//invalid selected options
						Toast.makeText(this, "Kindly select a return journey flight " +
								"departing at least 90 minutes after arrival of onward journey. ", Toast.LENGTH_LONG).show();
						return true;
					}
				} else if (airSearchQuery.isDomMultiCity()) {
					// Walks ids 0 to n−1 for n selected options, comparing each segment's arrival
					// with the next one's departure. The message numbers flights from 1, so i = 0
					// names flight No 2 after flight No 1.
					for (int i = 0; i < options.size() - 1; i++) {
						long timeDiffInMillis = airOptions.get(i + 1).getLogicalDepartureTime().getTimeInMillis()
								- airOptions.get(i).getLogicalArrivalTime().getTimeInMillis();
						if (timeDiffInMillis < NINETY_MINUTES) {
							Toast.makeText(this, " Kindly select a journey for " +
									"flight No " + (1 + i + 1) + " departing at least " +
									"90 minutes after arrival of journey  for flight No " + (1 + i) + " .", Toast.LENGTH_LONG).show();
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The handler type decides which ids are read: the itinerary handler uses the first id, the
	 * return handler the first two, and multi-city the whole list. With no handler, or any other
	 * type, the list stays empty.
	 */
	public ArrayList<AbstractSearchOptionGroup> getMissedSavingOptionGroup(List<Integer> optionIds) {
		ArrayList<AbstractSearchOptionGroup> groups = new ArrayList<>();
		if(airSegPagerHandler != null) {
			if(airSegPagerHandler instanceof ItinerarySegmentHandler) {
				groups.addAll(((ItinerarySegmentHandler)airSegPagerHandler).
						getAirSearchOptionGroupByOptionId(optionIds.get(0)));
			} else if(airSegPagerHandler instanceof ReturnSegmentHandler) {
				groups.addAll(((ReturnSegmentHandler)airSegPagerHandler)
						.getAirSearchOptionGroupByOptionId(optionIds.get(0),
								optionIds.get(1)));
			} else if(airSegPagerHandler instanceof MultiCitySegmentHandler) {
				groups.addAll(((MultiCitySegmentHandler)airSegPagerHandler).
						getAirSearchOptionGroupByOptionId(optionIds));
			}
		}
		return groups;
	}
}
