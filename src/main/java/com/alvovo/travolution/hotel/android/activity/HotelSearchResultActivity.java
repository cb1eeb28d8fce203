/*
 * Shows a hotel search result as a sortable list or a map, narrows it by hotel name and opens a
 * hotel's details on selection. initializeActivity binds views and checks map support.
 * displayActivity then fills the header, builds the listeners and the adapter, and publishes the
 * results. notifyOnResultFetched republishes new results and rebuilds the map. The sort choice
 * lives in currentSortingFactor and isReverseOrder and is reapplied whenever the adapter's list is
 * replaced. filterHandler is created by publishSearchResults and read by the listeners, the
 * name-search task and getHotelSearchOptions. Typed names are matched off the UI thread by
 * HotelFetcherTask, whose matches reach the adapter through updateSearchResults.
 */
package com.alvovo.travolution.hotel.android.activity;

import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.alvovo.base.android.activity.results.BaseSearchResultActivity;
import com.alvovo.base.android.activity.results.adapter.BaseSearchResultAdapter;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.adapter.HotelSearchResultAdapter;
import com.alvovo.travolution.hotel.android.handler.HotelSearchResultFilterHandler;
import com.alvovo.travolution.hotel.android.handler.HotelSearchResultMapViewHandler;
import com.alvovo.travolution.hotel.fragment.HotelMapFragment;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.result.HotelSearchResult;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.hotel.reqres.HotelDetailsRequest;
import com.alvovo.travolution.hotel.reqres.HotelDetailsResponse;
import com.alvovo.travolution.search.group.AbstractSearchOptionGroup;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.KeyboardUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchResultActivity extends BaseSearchResultActivity {

    private BaseSearchResultAdapter.OnItemSelectedListener selectionListener;
    private View.OnClickListener viewTypeListener;
    private SupportMapFragment mapViewFragment;
    private LinearLayout sortingActionContainer;
    private ImageView ivHideSearchView, ivMapView, ivListView;
    private RadioGroup rgSortFactor;
    private RecyclerView rvHotelSearchResult;
    private RadioButton rbSearchHotel, rbSortStar, rbSortPrice, rbSortName;
    private AppCompatEditText etHotelNameFilter;
    private RelativeLayout mapViewLayout, errorView, emptyResultLayout, searchHotelByNameLayout;
    /**
     * Stays null until publishSearchResults sees a non-empty result; later calls give it the new
     * filter model instead of replacing it.
     */
    private HotelSearchResultFilterHandler filterHandler = null;
    private HotelSearchResultAdapter hotelSearchResultAdapter;
    /**
     * Latest name-search task; it is cancelled before a new one starts and when the name field is
     * cleared.
     */
    private HotelFetcherTask hotelFetcherTask;
    private View.OnClickListener sortingListener;
    private HotelSearchResultMapViewHandler mapHandler;
    /**
     * Set once in initializeActivity; it gates both the map handler and whether the map button is
     * shown.
     */
    private boolean isSupportMapView = true;
    /**
     * -1 means no sort has been chosen; any other value is the factor last passed to the adapter's
     * sort and is reapplied by resetFilter and updateSearchResults.
     */
    private int currentSortingFactor = -1;
    /**
     * Flips when the same sort button is tapped again; the adapter always receives its negation as
     * the second sort argument.
     */
    private boolean isReverseOrder = false;

    /**
     * Matches the current result's hotel options against a typed name in the background, then on
     * the UI thread either shows the matches or shows errorView.
     */
    public class HotelFetcherTask extends AsyncTask<String, Void, Boolean> {

        private String searchedHotelString;
        /**
         * Written only when at least one option matched; onPostExecute decides what to show from
         * this field, not from the returned Boolean.
         */
        private List<HotelSearchOption> filteredOptions;

        public HotelFetcherTask(final String searchedHotelString) {
            this.searchedHotelString = searchedHotelString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            List<HotelSearchOption> hotelSearchOptions = new ArrayList<>();
            // Queries shorter than three characters match nothing, so the task reports false. The
            // text watcher starts tasks only for trimmed text longer than two characters.
            if (searchedHotelString != null && searchedHotelString.length() >= 3) {
                try {
                    // Any exception during the scan is logged. Options collected before it still
                    // count as matches.
                    if (getSearchResult() != null && !CollectionUtility.isCollectionNullOrEmpty(getSearchResult().getSearchOptions())) {
                        for (AbstractSearchOption searchOption : getSearchResult().getSearchOptions()) {
                            if (searchOption instanceof HotelSearchOption) {
                                final HotelSearchOption hotelSearchOption = (HotelSearchOption) searchOption;
                                final HotelDetails hotel = hotelSearchOption.getHotelDetails();
                                // With the filter model's show-all flag off, options flagged
                                // display-on-show-all are skipped. A named hotel matches on a
                                // case-insensitive substring, so "inn" matches "Grand INN Plaza".
                                // A hotel with a null name is added only when the query trims to
                                // null.
                                if (filterHandler.getFilterDataModel().isShowAll() || !hotelSearchOption.isDisplayOnShowAll()) {
                                    //adding all the hotels matching the provided hotel name
                                    if ((hotel.getHotelName() == null
                                            && StringUtility.trimAndEmptyIsNull(searchedHotelString) == null)
                                            || (hotel.getHotelName() != null && StringUtility.trimAndEmptyIsNull(searchedHotelString) == null)
                                            || (hotel.getHotelName() != null && StringUtility.trimAndEmptyIsNull(searchedHotelString) != null && hotel.getHotelName().toLowerCase().contains(searchedHotelString.toLowerCase())))
                                        hotelSearchOptions.add(hotelSearchOption);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("HotelFetcherTaskExp", "Exp", e);
                }
            }
            if (!CollectionUtility.isCollectionNullOrEmpty(hotelSearchOptions)) {
                filteredOptions = hotelSearchOptions;
                return true;
            }
            return false;
        }

        /**
         * AsyncTask skips this method for a cancelled task, so a superseded search never
         * overwrites the list.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // The matches are copied into a list of the base option type because
            // updateSearchResults takes List<AbstractSearchOption>.
            final List<AbstractSearchOption> searchOptions = new ArrayList<>();
            if (CollectionUtility.isCollectionNullOrEmpty(filteredOptions)) {
                rvHotelSearchResult.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                searchOptions.addAll(filteredOptions);
                updateSearchResults(searchOptions);
                rvHotelSearchResult.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }

        public String getSearchedHotelString() {
            return searchedHotelString;
        }
    }

    /**
     * loaderViewContainer is an inherited field and is bound here along with this screen's views.
     */
    @Override
    protected void initializeActivity(final Bundle bundle) {
        setContentView(R.layout.activity_hotel_search_result, false);
        sortingActionContainer = (LinearLayout) findViewById(R.id.sortingActionContainer);
        ivMapView = (ImageView) findViewById(R.id.ivMapView);
        ivListView = (ImageView) findViewById(R.id.ivListView);
        rgSortFactor = (RadioGroup) findViewById(R.id.sortFactor);
        searchHotelByNameLayout = (RelativeLayout) findViewById(R.id.searchHotelByNameLayout);
        rbSortPrice = (RadioButton) findViewById(R.id.priceFactor);
        rbSortStar = (RadioButton) findViewById(R.id.starFactor);
        rbSortName = (RadioButton) findViewById(R.id.nameFactor);
        rbSearchHotel = (RadioButton) findViewById(R.id.searchHotel);
        loaderViewContainer = (LoaderView) findViewById(R.id.loaderViewContainer);
        rvHotelSearchResult = (RecyclerView) findViewById(R.id.rvHotelSearchResult);
        mapViewLayout = (RelativeLayout) findViewById(R.id.mapViewLayout);
        mapViewFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapViewFragment);
        errorView = (RelativeLayout) findViewById(R.id.errorView);
        emptyResultLayout = (RelativeLayout) findViewById(R.id.emptyResultLayout);
        etHotelNameFilter = (AppCompatEditText) findViewById(R.id.etHotelNameFilter);
        ivHideSearchView = (ImageView) findViewById(R.id.ivHideSearchView);
        // Any result other than SUCCESS, or any exception from the check, turns map support off
        // for the activity's lifetime.
        try {
            isSupportMapView = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            isSupportMapView = false;
        }
        // The labels start with a blank in place of the direction arrow, since no sort is active
        // yet.
        rbSortPrice.setText(ResourceUtility.getString(R.string.hotelSortFactorPRICE, " "));
        rbSortName.setText(ResourceUtility.getString(R.string.hotelSortFactorNAME, " "));
        rbSortStar.setText(ResourceUtility.getString(R.string.hotelSortFactorSTAR, " "));
        loaderViewContainer.setLoaderIcon(R.drawable.pb_hotel);
    }

    /**
     * Order matters here. initializeListeners must create selectionListener before the adapter
     * captures it, and publishSearchResults needs the adapter to exist.
     */
    @Override
    protected void displayActivity() {
        super.displayActivity();
        initializeHeaders();
        initializeListeners();
        hotelSearchResultAdapter = new HotelSearchResultAdapter(this, selectionListener);
        rvHotelSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvHotelSearchResult.setAdapter(hotelSearchResultAdapter);
        publishSearchResults();
    }

    /**
     * The error, bundle, shared-preference and restore hooks do nothing in this activity.
     */
    @Override
    protected void handleError(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void restoreContextData(Bundle bundle) {
    }

    private void initializeListeners() {
        selectionListener = new BaseSearchResultAdapter.OnItemSelectedListener() {
            @Override
            public void notifySelectionGroup(AbstractSearchOptionGroup searchOptionGroup) {
            }

            // Builds a details request from the encrypted query, the trip query id, the chosen
            // option's id and the missed-saving option's id. The last id is turned into a string
            // by concatenating it with "". It then sends the request through AlvovoHttpTask with
            // this activity as context and HotelDetailsResponse as the response type. The selected
            // option must be a HotelSearchOption for the cast.
            @Override
            public void notifySelectedOption(final AbstractSearchOption selectedOption) {
                HotelDetailsRequest request =
                        new HotelDetailsRequest(WebServiceURL.HOTEL_DETAILS);
                request.setSearchFormData(searchResult.getEncryptedSearchQuery());
                request.setRefTripQueryId(searchResult.getTripQueryId());
                request.setSelectedOptionId(selectedOption.getOptionId());
                request.setMissedSavingOptionId(""
                        + getMissedSavingOption((HotelSearchOption) selectedOption).getOptionId());

                new AlvovoHttpTask<>(
                        HotelSearchResultActivity.this, request,
                        HotelDetailsResponse.class).startTask();
            }
        };

        // Map mode hides the filter menu and the list and shows the map. It also detaches the sort
        // listeners so the radio buttons do nothing, and locks both drawers closed. List mode
        // reverses this but resets only the START drawer to LOCK_MODE_UNDEFINED, so the END drawer
        // keeps its locked-closed mode.
        viewTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ivMapView) {
                    findViewById(R.id.menuFilter).setVisibility(View.GONE);
                    ivMapView.setVisibility(View.GONE);
                    rvHotelSearchResult.setVisibility(View.GONE);
                    ivListView.setVisibility(View.VISIBLE);
                    mapViewLayout.setVisibility(View.VISIBLE);
                    if (isSupportMapView && mapViewFragment != null) {
                        // A new map handler is created each time the map is opened, and only when
                        // map support and the fragment are both present.
                        mapHandler = new HotelSearchResultMapViewHandler((HotelMapFragment) mapViewFragment);
                        mapViewFragment.getMapAsync(mapHandler);
                    }
                    rbSortPrice.setOnClickListener(null);
                    rbSortName.setOnClickListener(null);
                    rbSortStar.setOnClickListener(null);
                    rbSearchHotel.setOnClickListener(null);
                    filterHandler.setDrawerState(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
                    filterHandler.setDrawerState(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                } else if (v.getId() == R.id.ivListView) {
                    findViewById(R.id.menuFilter).setVisibility(View.VISIBLE);
                    ivListView.setVisibility(View.GONE);
                    mapViewLayout.setVisibility(View.GONE);
                    ivMapView.setVisibility(View.VISIBLE);
                    rvHotelSearchResult.setVisibility(View.VISIBLE);
                    rbSortPrice.setOnClickListener(sortingListener);
                    rbSortName.setOnClickListener(sortingListener);
                    rbSortStar.setOnClickListener(sortingListener);
                    rbSearchHotel.setOnClickListener(sortingListener);
                    filterHandler.setDrawerState(DrawerLayout.LOCK_MODE_UNDEFINED, Gravity.START);
                }
            }
        };

        ivMapView.setOnClickListener(viewTypeListener);
        ivListView.setOnClickListener(viewTypeListener);
        // The list-mode branch of viewTypeListener reads sortingListener at click time, so
        // assigning it after that listener is built still works.
        sortingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.searchHotel) {
                    animateSearchView(true);
                } else {
                    sortHotelSearchResult(v);
                }
            }
        };
        rbSortName.setOnClickListener(sortingListener);
        rbSortStar.setOnClickListener(sortingListener);
        rbSortPrice.setOnClickListener(sortingListener);
        rbSearchHotel.setOnClickListener(sortingListener);
        // Closing the search view also unchecks the search button and asks the filter handler to
        // rerun its filtering.
        ivHideSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateSearchView(false);
                rbSearchHotel.setChecked(false);
                filterHandler.updateSearchResult();
            }
        });
        etHotelNameFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null or blank input becomes "", so the length checks below never see null.
                String searchedHotelString = StringUtility.trimAndNullIsEmpty(s.toString());
                // Clearing the field cancels any running search, clears the name in the filter
                // model, refreshes through the filter handler and restores the plain search icon.
                // errorView is hidden only if the adapter still has rows.
                if (searchedHotelString.length() == 0) {
                    if (hotelFetcherTask != null)
                        hotelFetcherTask.cancel(true);
                    filterHandler.getFilterDataModel().setHotelName(searchedHotelString);
                    filterHandler.updateSearchResult();
                    rbSearchHotel.setBackgroundResource(R.drawable.ic_search);
                    if (hotelSearchResultAdapter != null && hotelSearchResultAdapter.getItemCount() > 0)
                        errorView.setVisibility(View.GONE);
                }
                // Lengths one and two change nothing, so typing "h", "ho", "hot" starts a single
                // task, for "hot". The name is stored in the filter model and the search icon
                // switches to its active form.
                if (searchedHotelString.length() > 2) {
                    // A held task is cancelled and a fresh one searches the current text.
                    if (hotelFetcherTask != null)
                        hotelFetcherTask.cancel(true);
                    hotelFetcherTask = new HotelFetcherTask(searchedHotelString);
                    hotelFetcherTask.execute();
                    filterHandler.getFilterDataModel().setHotelName(searchedHotelString);
                    rbSearchHotel.setBackgroundResource(R.drawable.ic_search2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Animates the sort radio group's width over 500 ms. It goes from its measured width to 0 to
     * reveal the search field, or to the search layout's width to bring the sort buttons back.
     * When hiding, the keyboard is hidden on every animation frame.
     */
    public void animateSearchView(final boolean isShowSearchView) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final ValueAnimator viewAnimator = ValueAnimator.ofInt(rgSortFactor.getMeasuredWidth(), (isShowSearchView) ? 0 : searchHotelByNameLayout.getWidth());
        viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = rgSortFactor.getLayoutParams();
                layoutParams.width = val;
                rgSortFactor.setLayoutParams(layoutParams);
                if (!isShowSearchView)
                    KeyboardUtility.hide(HotelSearchResultActivity.this);
            }
        });
        viewAnimator.setDuration(500);
        viewAnimator.start();
    }

    /**
     * All three labels are reset to a blank arrow first, so only the tapped button shows a
     * direction. Tapping the active factor again flips the order; a new factor starts unreversed.
     * Since currentSortingFactor starts at -1, the first tap never reverses. For example, tapping
     * Star twice sorts with (SORT_FACTOR_RATING, true) under a down arrow, then with
     * (SORT_FACTOR_RATING, false) under an up arrow.
     */
    private void sortHotelSearchResult(View v) {
        rbSortPrice.setText(ResourceUtility.getString(R.string.hotelSortFactorPRICE, " "));
        rbSortName.setText(ResourceUtility.getString(R.string.hotelSortFactorNAME, " "));
        rbSortStar.setText(ResourceUtility.getString(R.string.hotelSortFactorSTAR, " "));
        // Price uses the literal 0. A view matching no button therefore also sorts by factor 0
        // without touching the order flag.
        int tempSortingFactor = 0;
        if (v.getId() == rbSortPrice.getId()) {
            tempSortingFactor = 0;
            if (currentSortingFactor == tempSortingFactor)
                isReverseOrder = !isReverseOrder;
            else
                isReverseOrder = false;
            rbSortPrice.setText(ResourceUtility.getString(R.string.hotelSortFactorPRICE, ((isReverseOrder) ? "\u2191" : "\u2193")));
        } else if (v.getId() == rbSortStar.getId()) {
            tempSortingFactor = HotelSearchResultAdapter.SORT_FACTOR_RATING;
            if (currentSortingFactor == tempSortingFactor)
                isReverseOrder = !isReverseOrder;
            else
                isReverseOrder = false;
            rbSortStar.setText(ResourceUtility.getString(R.string.hotelSortFactorSTAR, ((isReverseOrder) ? "\u2191" : "\u2193")));
        } else if (v.getId() == rbSortName.getId()) {
            tempSortingFactor = HotelSearchResultAdapter.SORT_FACTOR_NAME;
            if (currentSortingFactor == tempSortingFactor)
                isReverseOrder = !isReverseOrder;
            else
                isReverseOrder = false;
            rbSortName.setText(ResourceUtility.getString(R.string.hotelSortFactorNAME, ((isReverseOrder) ? "\u2191" : "\u2193")));
        }
        hotelSearchResultAdapter.sort(tempSortingFactor, (!isReverseOrder));
        currentSortingFactor = tempSortingFactor;
    }

    /**
     * Runs only for a HotelSearchQuery; the local searchQuery shadows the inherited field. The
     * header shows the city, the check-in and check-out dates joined by " - ", and the guest and
     * room totals through string resources.
     */
    private void initializeHeaders() {
        if (searchQuery != null && searchQuery instanceof HotelSearchQuery) {
            HotelSearchQuery searchQuery = (HotelSearchQuery) this.searchQuery;
            final String journeyDates = DateUtility.getDateInDDMMM(searchQuery.getCheckInDate().getTime()) + " - "
                    + DateUtility.getDateInDDMMM(searchQuery.getCheckOutDate().getTime());
            searchQuery.getGuestInfoDisplayString();
            ((TextView) findViewById(R.id.tvSourceCity)).setText(searchQuery.getCityDisplayName());
            ((TextView) findViewById(R.id.tvJourneyDates)).setText(journeyDates);
            ((TextView) findViewById(R.id.tvGuestCount)).setText(ResourceUtility.getString(R.string.txtGuests, searchQuery.getTotalGuestCount()));
            ((TextView) findViewById(R.id.tvHotelRoomCount)).setText(ResourceUtility.getString(R.string.txtRooms, searchQuery.getTotalRoomCount()));
        }
    }

    /**
     * Non-empty results are published and empty ones go to notifyOnError. The map is rebuilt
     * either way, so its button disappears when nothing can be mapped. The options menu is then
     * invalidated so it is built again.
     */
    @Override
    public void notifyOnResultFetched() {
        super.notifyOnResultFetched();
        if (searchResult != null && !CollectionUtility.isCollectionNullOrEmpty(searchResult.getSearchOptions()))
            publishSearchResults();
        else
            notifyOnError();
        initializeMapView();
        invalidateOptionsMenu();
    }

    /**
     * Makes one pass over all options, each of which must be a HotelSearchOption. missedOption
     * moves to any strictly cheaper option with the same star rating as the selected one;
     * cheapestOption tracks the lowest price overall, and ties keep the earlier option. Example:
     * selected 4-star at 120 among a 4-star at 100 and a 3-star at 80 returns the 100 option.
     */
    public HotelSearchOption getMissedSavingOption(HotelSearchOption selectedOption) {
        HotelSearchOption missedOption = selectedOption;
        HotelSearchOption cheapestOption = selectedOption;
        for (AbstractSearchOption op : searchResult.getSearchOptions()) {
            HotelSearchOption option = (HotelSearchOption) op;
            // this is the missed saving option in case of hotel, where from the same rating lower price option is available
            if ((option.getHotelDetails().getStarRating() == missedOption.getHotelDetails().getStarRating())
                    && option.getDisplayPrice() < missedOption.getDisplayPrice()) {
                missedOption = option;
            }
            // this is cheapest option, if we cant find the missed saving option
            if (option.getDisplayPrice() < cheapestOption.getDisplayPrice()) {
                cheapestOption = option;
            }
        }

        // Both start as the selected option, so the cheapest is returned only when one of them is
        // null. Otherwise the same-rating option is returned, which may be the selected option
        // itself.
        return (cheapestOption == null || missedOption == null) ? cheapestOption : missedOption;
    }

    @Override
    protected void toggleFilter() {
        filterHandler.toggleFilterDrawer();
    }

    /**
     * Does nothing when there are no options. Otherwise it shows the sort bar, creates or updates
     * filterHandler, and loads the adapter without reapplying the current sort.
     */
    public void publishSearchResults() {
        if (searchResult != null && !CollectionUtility.isCollectionNullOrEmpty(searchResult.getSearchOptions())) {
            sortingActionContainer.setVisibility(View.VISIBLE);         /* Show Hotel Sorting filters */
            if (filterHandler == null)
                filterHandler = new HotelSearchResultFilterHandler(this, ((HotelSearchResult) searchResult).getFilterModal());
            else
                filterHandler.setFilterModal(((HotelSearchResult) searchResult).getFilterModal());
            hotelSearchResultAdapter.setSearchResults(getHotelSearchOptions());
        }
    }

    /**
     * Returns the full list when the filter's show-all flag is on or when isShowAllOptions holds.
     * Otherwise it keeps every option when the filter model reports no show-all options. If it has
     * any, only options that are neither flagged display-on-show-all nor out of policy are kept.
     * If that leaves nothing while options exist, the full list is returned instead. Example:
     * three out-of-policy, unflagged options make isShowAllOptions true, so all three appear.
     */
    public List<AbstractSearchOption> getHotelSearchOptions() {
        if ((filterHandler != null && filterHandler.getFilterDataModel() != null && filterHandler.getFilterDataModel().isShowAll())
                || isShowAllOptions())
            return searchResult.getSearchOptions();
        else {
            List<AbstractSearchOption> relevantHotelOptions = new ArrayList<>();
            if (searchResult.getSearchOptions() != null) {
                for (AbstractSearchOption searchOption : searchResult.getSearchOptions()) {
                    if (!filterHandler.getFilterDataModel().hasAnyOptionOnShowAll() || (!((HotelSearchOption) searchOption).isDisplayOnShowAll() && !searchOption.isOutofPolicy()))
                        relevantHotelOptions.add(searchOption);
                }
            }

            if (CollectionUtility.isCollectionNullOrEmpty(relevantHotelOptions) && (!CollectionUtility.isCollectionNullOrEmpty(searchResult.getSearchOptions())))
                return searchResult.getSearchOptions();
            else
                return relevantHotelOptions;
        }
    }

    /**
     * Needs map support and at least one map-enabled option; the fragment must be a
     * HotelMapFragment. The fragment's item list is created if missing, then reinitialized and
     * cleared. It is refilled with the map-enabled options, given info-window clicks and nearby
     * places, and the map button is shown.
     */
    private void initializeMapView() {
        List<HotelSearchOption> mapEnabledOptions = getSearchResult() == null ? null : ((HotelSearchResult) getSearchResult()).getMapEnabledOptions();
        if (isSupportMapView && (mapEnabledOptions != null && !mapEnabledOptions.isEmpty())) {
            HotelMapFragment mapFragment = (HotelMapFragment) mapViewFragment;
            if (mapFragment.getMapItemsList() == null)
                mapFragment.setMapItems(new ArrayList<>());
            mapFragment.initializeDataElements();
            mapFragment.clearMapItemsList();
            mapFragment.addMapItems(mapEnabledOptions);
            mapFragment.setSetClusterItemInfoWindowClickListener(true);
            mapFragment.setNearbyPlaces(((HotelSearchResult) getSearchResult()).getNearbyLocationMap());
            ivMapView.setVisibility(View.VISIBLE);
        } else
            ivMapView.setVisibility(View.GONE);
    }

    /**
     * Puts the list back after filtering, reloads it through getHotelSearchOptions and reapplies
     * the last chosen sort, if any.
     */
    public void resetFilter() {
        rvHotelSearchResult.setVisibility(View.VISIBLE);
        emptyResultLayout.setVisibility(View.GONE);
        hotelSearchResultAdapter.setSearchResults(getHotelSearchOptions());
        sortingActionContainer.setVisibility(View.VISIBLE);
        if (currentSortingFactor != -1)
            hotelSearchResultAdapter.sort(currentSortingFactor, (!isReverseOrder));
    }

    /**
     * An empty list hides the sort bar and the list and shows emptyResultLayout. Either way the
     * adapter gets the list, the current sort is reapplied and the adapter is told its data
     * changed.
     */
    public void updateSearchResults(List<AbstractSearchOption> searchOptions) {
        if (searchOptions.size() == 0) {
            sortingActionContainer.setVisibility(View.GONE);
            rvHotelSearchResult.setVisibility(View.GONE);
            emptyResultLayout.setVisibility(View.VISIBLE);
        } else {
            sortingActionContainer.setVisibility(View.VISIBLE);
            rvHotelSearchResult.setVisibility(View.VISIBLE);
            emptyResultLayout.setVisibility(View.GONE);
        }
        hotelSearchResultAdapter.setSearchResults(searchOptions);
        if (currentSortingFactor != -1)
            hotelSearchResultAdapter.sort(currentSortingFactor, (!isReverseOrder));
        hotelSearchResultAdapter.notifyDataSetChanged();
    }

    // return true if only out-of-policy options hidden from the default view are present
    public boolean isShowAllOptions() {
        // An empty option list returns true because nothing fails the check. A single in-policy
        // option, or one flagged display-on-show-all, returns false.
        for (AbstractSearchOption searchOption : searchResult.getSearchOptions()) {
            if (!searchOption.isOutofPolicy() || ((HotelSearchOption) searchOption).isDisplayOnShowAll()) {
                return false;
            }
        }
        return true;
    }
}
