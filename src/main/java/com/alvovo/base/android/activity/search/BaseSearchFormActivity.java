/*
 * Base for a product search form screen, such as air or hotel: it picks a starting query, shows
 * billing spinners and action buttons by user config, and runs or stores searches.
 * initializeDataElements picks the starting query from the launching intent, then from the stored
 * query in the database, then from the product default, and takes the travel type from it.
 * configureViews and the adapter read applicableProduct, so the data step must run first.
 * populateDefaultSearchQuery relies on the shown flags that updateTravelTypeSpecificView sets. A
 * search asks the subclass for a query through createSearchQuery, saves it on a background task
 * and opens the product's result activity. A right-hand drawer lists recent queries, which can be
 * rerun, loaded into the form or swiped away.
 */
package com.alvovo.base.android.activity.search;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.models.Segment;
import com.alvovo.travolution.air.models.search.AirSearchQuery;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.location.dbhelper.LocationDBHelper;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.product.SelectTripAlertDialog;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.config.ProductSearchConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.search.android.adapter.RecentSearchQueryAdapter;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.travolution.search.modal.AbstractSearchQuery;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.animation.TransitionHelper;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.input.ZSpinnerItem;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;
import com.alvovo.widget.recyclerview.RecyclerItemSwipeUtil;
import com.alvovo.widget.recyclerview.RecyclerViewItemSpaceDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseSearchFormActivity extends BaseHomeActivity {
    /**
     * Intent extra key under which a parcelable ISearchQuery is passed into this form and on to
     * the result activities.
     */
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String TRIP_SEARCH_QUERY = "TRIP_SEARCH_QUERY";
    protected ImageView ivHeaderBG;
    protected Product applicableProduct;
    protected CustomSpinner spBillingEntity;
    protected CustomSpinner spCustomCode;
    protected MetaInfoTypeConfig billingEntityConfig;
    protected MetaInfoTypeConfig subBillingEntityConfig;
    /**
     * Set only by updateTravelTypeSpecificView, and only when the spinner really got items;
     * populateDefaultSearchQuery reads this flag and the one below to either select a value or
     * hide the spinner.
     */
    protected boolean isCustomCodeShown;
    protected boolean isBillingEntityShown;
    /**
     * Taken from the resolved query in initializeDataElements; it decides whether the search and
     * add-to-trip buttons are visible.
     */
    protected TravelType travelType = null;
    /**
     * The query that fills the form; it is replaced when the user loads a recent query from the
     * drawer.
     */
    protected ISearchQuery searchQuery;
    protected ViewGroup recentSearchContainer;
    protected Toolbar toolBarRecentSearch;
    protected RecyclerView rvRecentQueries;
    protected RecentSearchQueryAdapter recentSearchQueryAdapter;
    protected Button btnSearch;
    protected Button btnAddToTrip;
    protected OnTravelTypeChangeListener travelTypeChangeListener;
    private ViewGroup bgViewGroup;
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutResID, null);
        recentSearchContainer = (ViewGroup) contentView.findViewById(R.id.recent_search_drawer);
        bgViewGroup = (ViewGroup) (contentView.findViewById(R.id.bgViewGroup));
        super.setContentView(contentView);
    }

    /**
     * Sets the extras class loader to that of the product's query class first, so the parcelable
     * in the intent can be unmarshalled as that concrete type.
     */
    protected void initializeDataElements(Product product) {
        this.applicableProduct = product;
        this.getIntent().setExtrasClassLoader(product.getProductSQClass().getClassLoader());
        // Only an extra that is an ISearchQuery is accepted; any other parcelable under this key
        // is ignored.
        if ((this.getIntent().getParcelableExtra(SEARCH_QUERY) != null)
                && (this.getIntent().getParcelableExtra(SEARCH_QUERY) instanceof ISearchQuery))
            this.searchQuery = (ISearchQuery) this.getIntent().getParcelableExtra(SEARCH_QUERY);
        if (searchQuery == null) {
            // With no query in the intent, it takes the one SearchDBHelper picks for this product,
            // then moves its dates into the active trip's window.
            searchQuery = SearchDBHelper.getSearchQueryToInflate(DBHelper.getDatabase(Travolution.getCurrentBaseActivity(), false), product);
            adjustDatesInSearchQuery(searchQuery);
        }
        if (searchQuery == null)
            searchQuery = AbstractSearchQuery.getDefaultSearchQuery(this.applicableProduct);
        // If every fallback left the query null, the travel type becomes the first enabled travel
        // type in the search config, or AUTO when none is configured.
        travelType = (searchQuery != null) ? searchQuery.getTravelType() : ((getSearchConfig() != null) && !CollectionUtility.isCollectionNullOrEmpty(getSearchConfig().getEnabledTravelTypes())) ? getSearchConfig().getEnabledTravelTypes().get(0) : TravelType.AUTO;
    }

    protected void initializeViewElements() {
        ivHeaderBG = (ImageView) findViewById(R.id.ivHeaderBG);
        spBillingEntity = (CustomSpinner) findViewById(R.id.spBillingEntity);
        spCustomCode = (CustomSpinner) findViewById(R.id.spCustomCode);
        toolBarRecentSearch = (Toolbar) findViewById(R.id.toolBarRecentSearch);
        rvRecentQueries = (RecyclerView) findViewById(R.id.rvRecentQueries);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnAddToTrip = (Button) findViewById(R.id.btnAddToTrip);
    }

    protected void attachViewsToListener() {

    }

    protected void initializeListeners() {

    }


    /**
     * The two spinners are filled only when the trip feature is absent or disabled and the
     * meta-info config asks to be shown on search with at least one value. The buttons follow the
     * travel type and the active trip.
     */
    protected void updateTravelTypeSpecificView() {
        UserConfiguration userConfig = UserUtility.getUserConfig();
        if (userConfig != null) {
            // Spinner list for Billing entity
            billingEntityConfig = userConfig.getMetaInfoConfig(MetaInfoType.BILLING_ENTITY);
            // Spinner list for sub billing entity
            subBillingEntityConfig = userConfig.getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_APPROVAL);
            TripConfig tripConfig = (TripConfig) userConfig.getProductConfig(Product.TRIP);
            if ((tripConfig == null || !tripConfig.isTripEnabled()) && (billingEntityConfig != null) && (billingEntityConfig.isShowOnSearch()) && !CollectionUtility.isCollectionNullOrEmpty(billingEntityConfig.getMetaInfoValues())) {
                if (null != spBillingEntity) {
                    spBillingEntity.setItems(billingEntityConfig.getMetaInfoValues());
                    isBillingEntityShown = true;
                }
            }
            // The billing entity spinner is only ever made visible here; hiding it is left to
            // populateDefaultSearchQuery.
            if (null != spBillingEntity) {
                if (isBillingEntityShown) {
                    spBillingEntity.setVisibility(View.VISIBLE);
                }
            }

            if ((tripConfig == null || !tripConfig.isTripEnabled()) && (subBillingEntityConfig != null) && (subBillingEntityConfig.isShowOnSearch()) && !CollectionUtility.isCollectionNullOrEmpty(subBillingEntityConfig.getMetaInfoValues())) {
                if (null != spCustomCode) {
                    spCustomCode.setItems(subBillingEntityConfig.getMetaInfoValues());
                    isCustomCodeShown = true;
                }
            } else if (null != spCustomCode) {
                spCustomCode.setVisibility(View.GONE);
            }

            // Search button visibility is changed only when a trip is active; otherwise it keeps
            // the layout's setting.
            if (null != UserUtility.getActiveTrip()) {
                if (isSearchEnabled(travelType)) {
                    btnSearch.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.GONE);
                }
            }
            // Add-to-trip needs both the search config to allow it for the current travel type and
            // permission for the user to create trips.
            if (isAddToTripEnabled(travelType) && UserUtility.canCreateTrip()) {
                btnAddToTrip.setVisibility(View.VISIBLE);
            } else
                btnAddToTrip.setVisibility(View.GONE);
        }
    }

    /**
     * The recent-search setup runs only when the layout has the recent-search toolbar, but
     * updateTravelTypeSpecificView runs in either case.
     */
    protected void configureViews() {
        if (null != toolBarRecentSearch) {
            toolBarRecentSearch.setNavigationIcon(R.drawable.ic_close);
            toolBarRecentSearch.setTitle("Recent Search");
            toolBarRecentSearch.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close icon toggles the right/end drawer: it opens the drawer when closed
                    // and closes it otherwise.
                    if (drawerHome != null && !drawerHome.isDrawerOpen(Gravity.RIGHT | Gravity.END)) {
                        drawerHome.openDrawer(Gravity.RIGHT | Gravity.END);
                    } else if (drawerHome != null) {
                        drawerHome.closeDrawer(Gravity.RIGHT | Gravity.END);
                    }
                }
            });

            // On a recent item, btnAction1 reruns that query straight into the results, and
            // btnAction2 loads it into this form and closes the drawer.
            BaseRecyclerAdapter.OnItemSelectedListener listener = new BaseRecyclerAdapter.OnItemSelectedListener() {

                @Override
                public void onItemSelected(View compView, IRecyclerItem data) {
                    if (data instanceof TripSearchQuery) {
                        TripSearchQuery tripSearchQuery = (TripSearchQuery) data;
                        if (compView.getId() == R.id.btnAction1) {
                            if (null != tripSearchQuery && null != tripSearchQuery.getSearchQuery() && tripSearchQuery.getSearchQuery().isValidSearchQuery()) {
                                // The result activity comes from the stored query's own product
                                // type, not from applicableProduct.
                                Intent intent = new Intent(Travolution.getCurrentBaseActivity(), tripSearchQuery.getSearchQuery().getProductQueryType().getSearchResultActivity());
                                intent.putExtra(SEARCH_QUERY, tripSearchQuery.getSearchQuery());
                                AnimationUtility.startBackButtonActivity(Travolution.getCurrentBaseActivity(), intent);
                            } else {
                                MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(), "Unable to Create Search Request");
                            }
                        } else if (compView.getId() == R.id.btnAction2) {
                            if (null != tripSearchQuery && null != tripSearchQuery.getSearchQuery()) {
                                // Only the query and spinners are refreshed here; travelType is
                                // not recomputed.
                                searchQuery = tripSearchQuery.getSearchQuery();
                                populateDefaultSearchQuery();
                                drawerHome.closeDrawer(Gravity.RIGHT | Gravity.END);
                            }
                        }
                    }
                }
            };

            // Built with applicableProduct, so initializeDataElements must already have run.
            recentSearchQueryAdapter = new RecentSearchQueryAdapter(this, applicableProduct, listener);
            if (null != rvRecentQueries) {
                rvRecentQueries.setAdapter(recentSearchQueryAdapter);
                rvRecentQueries.setLayoutManager(new LinearLayoutManager(this));
                rvRecentQueries.addItemDecoration(new RecyclerViewItemSpaceDecorator(10));
                setSwipeForRecentSQs();
            }

            // Sets the recent-search pane background from the theme attribute, passing
            // R.color.colorAccent as the colour resource to the helper.
            ImageUtility.setBackgroundImageByAttr(this, R.attr.recentSearchBackground, recentSearchContainer, R.color.colorAccent);
        }
        updateTravelTypeSpecificView();
    }

    /**
     * If updateTravelTypeSpecificView has not run, both flags are false and both spinners plus the
     * whole meta-info container end up hidden.
     */
    protected void populateDefaultSearchQuery() {
        if (isBillingEntityShown) {
            spBillingEntity.setSelectedItem(searchQuery.getBillingEntity());
        } else {
            spBillingEntity.setVisibility(View.GONE);
        }
        if (isCustomCodeShown) {
            spCustomCode.setSelectedItem(searchQuery.getCustomCodeForApproval());
        } else {
            spCustomCode.setVisibility(View.GONE);
        }
        if((!isCustomCodeShown) && (!isBillingEntityShown)){
            findViewById(R.id.metaInfoContainer).setVisibility(View.GONE);
        }
    }

    /**
     * A null or invalid query does nothing. A valid one is saved in the background with the logged
     * user's id, or 0 with no user, then the product's result activity opens and this form
     * finishes.
     */
    protected void performSearchButtonClickOperation(ISearchQuery query) {
        User loggedUser = UserUtility.getLoggedUser();
        if (query != null && query.isValidSearchQuery()) {
            new SearchQueryDBUpdater(this, query, (loggedUser != null ? loggedUser.getUserId() : 0)).execute();
            Intent intent = new Intent(this, applicableProduct.getSearchResultActivity());
            intent.putExtra(SEARCH_QUERY, query);
            AnimationUtility.startBackButtonActivity(this, intent);
            this.finish();
        }
    }

    /**
     * Builds a query from the current form input. Null is allowed: the search path then does
     * nothing and the add-to-trip path shows an error.
     */
    public abstract ISearchQuery createSearchQuery();

    protected void bindListeners() {
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserConfiguration userConfig = UserUtility.getUserConfig();
                ProductConfig tripConfig = null;
                if (userConfig != null)
                    tripConfig = userConfig.getProductConfig(Product.TRIP);
                // When the trip product is enabled but no trip is active, a trip selection dialog
                // is shown instead of searching.
                if (null != tripConfig && tripConfig.isEnabled() && null == UserUtility.getActiveTrip()) {
                    SelectTripAlertDialog dialog = new SelectTripAlertDialog(BaseSearchFormActivity.this);
                    dialog.setContentView(null);
                    dialog.show();
                } else {
                    startSearch();
                }
            }
        });

        btnAddToTrip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ISearchQuery query = createSearchQuery();
                // The query is wrapped in a TripSearchQuery tagged with its product type and sent
                // to the active trip; if the query, account or trip is missing, or the trip
                // refuses products, errorAddQueryToTrip is shown.
                if (query != null && Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getActiveTrip() != null && Travolution.getActiveAccount().getActiveTrip().canAddProductToTrip()) {
                    TripSearchQuery tripSearchQuery = new TripSearchQuery();
                    tripSearchQuery.setQueryType(query.getProductQueryType());
                    tripSearchQuery.setSearchQuery(query);
                    TripHttpUtility.addQueryToTrip(BaseSearchFormActivity.this, tripSearchQuery);
                } else {
                    MessageUtility.showErrorMessage(BaseSearchFormActivity.this, R.string.errorAddQueryToTrip);
                }
            }
        });

        // Only products that getHeaderBG maps to a drawable get a header image; 0 means none. The
        // image is centre-cropped into the header view.
        if (getHeaderBG() > 0 && null != ivHeaderBG) {
            Glide.with(Travolution.getContext()).load(getHeaderBG()).apply(new RequestOptions().centerCrop()).into(ivHeaderBG);
        }
    }

    public void startSearch() {
        performSearchButtonClickOperation(createSearchQuery());
    }

    /**
     * True only when the search config lists this travel type among its enabled search actions; no
     * config or an empty list gives false.
     */
    public boolean isSearchEnabled(TravelType travelType) {
        ProductSearchConfig searchConfig = getSearchConfig();
        if (searchConfig == null)
            return false;
        List<TravelType> enabledSearchActions = searchConfig.getEnabledSearchActions();
        if (!CollectionUtility.isCollectionNullOrEmpty(enabledSearchActions))
            return enabledSearchActions.contains(travelType);
        return false;
    }

    /**
     * Also needs an active account whose active trip accepts products before the config's
     * add-to-trip list is checked; otherwise false.
     */
    public boolean isAddToTripEnabled(TravelType travelType) {
        if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getActiveTrip() != null && Travolution.getActiveAccount().getActiveTrip().canAddProductToTrip()) {
            ProductSearchConfig searchConfig = getSearchConfig();
            if (searchConfig == null)
                return false;
            List<TravelType> enabledAddToTrip = searchConfig.getEnabledAddToTrip();
            if (!CollectionUtility.isCollectionNullOrEmpty(enabledAddToTrip))
                return enabledAddToTrip.contains(travelType);
        }
        return false;
    }

    /**
     * Returns null when there is no product, no product config or no search config.
     */
    public ProductSearchConfig getSearchConfig() {
        if (applicableProduct != null) {
            ProductConfig productConfig = UserUtility.getProductConfig(applicableProduct);
            if (productConfig != null && productConfig.getSearchConfig() != null)
                return productConfig.getSearchConfig();
        }
        return null;
    }

    /**
     * Circular reveal from the view's centre, with radius max(width, height); for a 400×800 view
     * that is 800, beyond the half-diagonal of about 447, so the whole view ends up shown.
     */
    public void showReveal() {
        View tempView = findViewById(R.id.bgViewGroup);

        int cx = (tempView.getLeft() + tempView.getRight()) / 2;
        int cy = (tempView.getTop() + tempView.getBottom()) / 2;
        int finalRadius = Math.max(tempView.getWidth(), tempView.getHeight());

        Animator anim =
                ViewAnimationUtils.createCircularReveal(tempView, cx, cy, 0, finalRadius);
        tempView.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Pairs the shared view with the transition name taken from the given string resource,
     * filtered through TransitionHelper, then starts the target activity with it.
     */
    private void transitionToActivity(Class toClass, View sharedView, ZSpinnerItem item, int sharedViewTransitionNameStringIndex) {// get the sharedView and the transition name
        final Pair[] pair = TransitionHelper.createSafeTransitionParticipants(this, false, new Pair<>(sharedView, getString(sharedViewTransitionNameStringIndex)));

        startActivity(toClass, pair, item);
    }

    /**
     * Passes the spinner item as the "sample" extra, starts with scene transition options, then
     * sets the open and close animations.
     */
    private void startActivity(Class toClass, Pair[] pair, ZSpinnerItem item) {
        Intent i = new Intent(this, toClass);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair);
        i.putExtra("sample", item);
        startActivity(i, options.toBundle());
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_form, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The recent-search menu item shows only when the adapter exists and holds at least one
        // query.
        MenuItem menuItem = menu.findItem(R.id.menuRecentSearch);
        if (menuItem != null && recentSearchQueryAdapter != null && recentSearchQueryAdapter.getItemCount() > 0) {
            menuItem.setVisible(true);
        } else if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.menuRecentSearch) {
            // Opening the drawer from the menu also shows a hint that a left swipe removes an
            // entry.
            if (drawerHome != null && !drawerHome.isDrawerOpen(Gravity.RIGHT | Gravity.END)) {
                drawerHome.openDrawer(Gravity.RIGHT | Gravity.END);
                MessageUtility.showInfoMessage(drawerHome, "Swipe Left to Remove.", "Dismiss");
            } else if (drawerHome != null) {
                drawerHome.closeDrawer(Gravity.RIGHT | Gravity.END);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initializeDataElements(applicableProduct);
        populateDefaultSearchQuery();
        if(this.drawerHome.isDrawerOpen(Gravity.RIGHT  | Gravity.END)){
            drawerHome.closeDrawer(Gravity.RIGHT  | Gravity.END);
        }
    }

    @Override
    public void onBackPressed() {
        // When started for a result, it reports RESULT_OK and finishes; otherwise it goes to the
        // home screen.
        if (this.getCallingActivity() != null) {
            setResult(Activity.RESULT_OK);
            this.finish();
        } else {
            LauncherUtility.showHome(this, NavDrawerItems.HOME);
            LauncherUtility.showHome(this, NavDrawerItems.HOME);
        }
    }

    /**
     * @return the image for the top portion background
     */
    public int getHeaderBG() {
        int imgResId = 0;
        switch (applicableProduct) {
            case AIR:
                imgResId = R.drawable.air_search_bg;
                break;
            case HOTEL:
                imgResId = R.drawable.hotel_search_bg;
                break;
            default:
                imgResId = 0;
                break;
        }

        return imgResId;
    }

    /**
     * @return the image for Recent search pane
     */
    public int getRecentSearchBG() {
        int imgResId = 0;
        switch (applicableProduct) {
            case AIR:
                imgResId = R.drawable.air_recent_search_bg;
                break;
            case HOTEL:
                imgResId = R.drawable.hotel_recent_search_bg;
                break;
            default:
                imgResId = 0;
                break;
        }

        return imgResId;
    }

    /**
     * Background task that saves a search. It stores the query for the user, inserts it again
     * through insertQuery, then adds the searched places to the recent-location lists. Being an
     * inner class, it keeps a reference to this activity.
     */
    public class SearchQueryDBUpdater extends AsyncTask<String, Void, Void> {
        SQLiteDatabase database;
        private BaseActivity activity;
        private ISearchQuery searchQuery;
        private int loggedUserId;

        public SearchQueryDBUpdater(BaseActivity activity, ISearchQuery searchQuery, int loggedUserId) {
            this.database = DBHelper.getDatabase(activity, true);
            this.activity = activity;
            this.searchQuery = searchQuery;
            this.loggedUserId = loggedUserId;
        }

        @Override
        protected Void doInBackground(String... params) {
            SearchDBHelper.persistSearchQuery(database, searchQuery, loggedUserId);

            // get a fresh database instance before inserting the query
            this.database = DBHelper.getDatabase(activity, true);
            SearchDBHelper.insertQuery(this.database, searchQuery);

            // The searched places go to the location pickers' recent lists.
            List<Location> locations = new ArrayList<>();
            // Air queries give both airports of each segment in order, so a round trip A→B, B→A
            // yields A, B, B, A with no de-duplication here; other query types give an empty list.
            if (searchQuery instanceof AirSearchQuery) {
                for (Segment segment : ((AirSearchQuery) searchQuery).getSegments()) {
                    locations.add(segment.getDepartureAirport());
                    locations.add(segment.getArrivalAirport());
                }
            } else if (searchQuery instanceof HotelSearchQuery) {
                locations.add(((HotelSearchQuery) searchQuery).getCityLocation());
            }
            // Recent locations are stored per product type and travel type of the query.
            LocationDBHelper.addRecentLocations(new DBHelper(activity), searchQuery.getProductQueryType(), searchQuery.getTravelType(), locations);

            return null;
        }

    }

    /**
     * A left swipe marks a row as pending removal in the adapter rather than deleting it. Rows
     * already pending report no swipe directions, so they cannot be swiped again.
     */
    private void setSwipeForRecentSQs() {
        // Swipe Remove recent SQ
        RecyclerItemSwipeUtil touchHelperCallback = new RecyclerItemSwipeUtil(0, ItemTouchHelper.LEFT, BaseSearchFormActivity.this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int swipedPosition = viewHolder.getAdapterPosition();
                ((RecentSearchQueryAdapter) rvRecentQueries.getAdapter()).pendingRemoval(swipedPosition);
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                RecentSearchQueryAdapter searchQueryAdapter = (RecentSearchQueryAdapter) rvRecentQueries.getAdapter();
                if (searchQueryAdapter.isPendingRemoval(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvRecentQueries);

        touchHelperCallback.setLeftSwipeLabel("Remove");
        touchHelperCallback.setLeftColorCode(ResourceUtility.getColorByAttr(this, android.R.attr.colorPrimary));
    }

    /**
     * Acts only when the trip feature is enabled and a trip is active, moving dates that fall
     * before the trip start. Any exception, such as a failed cast or an empty segment list, is
     * printed and swallowed, leaving the query as changed so far.
     */
    protected void adjustDatesInSearchQuery(ISearchQuery searchQuery) {
        try {
            UserConfiguration userConfig = UserUtility.getUserConfig();
            ProductConfig tripConfig = null;
            Trip activeTrip = UserUtility.getActiveTrip();
            if (userConfig != null)
                tripConfig = userConfig.getProductConfig(Product.TRIP);
            if (userConfig != null && tripConfig != null && tripConfig.isEnabled() && activeTrip != null) {
                if (searchQuery.getProductQueryType() == Product.AIR) {
                    AirSearchQuery airSearchQUery = (AirSearchQuery) searchQuery;
                    // departure date should be be greater than activeTrip startTime. And all dates should be less than trip end time
                    Calendar activeTripStartTime = activeTrip.getStartTime();
                    List<Segment> segments = airSearchQUery.getSegments();
                    if (activeTripStartTime.after(segments.get(0).getDepartureDate())) {
                        // it means search want's to start from a earlier date which is not possible. Rather we should start searching from activeTripStartTime.
                        List<Segment> segmentList = airSearchQUery.deepCopy().getSegments();
                        if (activeTrip.getStartTime().after(segmentList.get(0).getDepartureDate())) {
                            // The hour gap is turned into whole days rounded up; for example, 30
                            // hours gives ceil(1.25) = 2 days.
                            int diff = (int) Math.ceil((DateUtility.getDifferenceInDates(activeTrip.getStartTime(), segmentList.get(0).getDepartureDate(), Calendar.HOUR) / 24.0));
                            if (segmentList.size() == 1) {
                                segmentList.get(0).getDepartureDate().add(Calendar.DAY_OF_MONTH, diff);
                                airSearchQUery.setSegments(segmentList);
                            } else if (segmentList.size() == 2) {
                                segmentList.get(0).getDepartureDate().add(Calendar.DAY_OF_MONTH, diff);
                                segmentList.get(1).getDepartureDate().add(Calendar.DAY_OF_MONTH, diff);
                                if (segmentList.get(segmentList.size() - 1).getDepartureDate().after(activeTrip.getEndTime())) {
                                    segmentList.get(1).setDepartureDate(activeTrip.getEndTime());
                                }
                                airSearchQUery.setSegments(segmentList);
                            } else {
                                for (int i = 0; i < segmentList.size(); i++) {
                                    segmentList.get(i).getDepartureDate().add(Calendar.DAY_OF_MONTH, diff);
                                }
                                if (!segmentList.get(segmentList.size() - 1).getDepartureDate().after(activeTrip.getEndTime())) {
                                    airSearchQUery.setSegments(segmentList);
                                }
                            }
                        }
                    }
                } else if (searchQuery.getProductQueryType() == Product.HOTEL) {
                    HotelSearchQuery hotelSearchQuery = (HotelSearchQuery) searchQuery;
                    if (activeTrip.getStartTime().after(((HotelSearchQuery) searchQuery).getCheckInDate())) {
                        // check in date should be minimum of activeTrip.startTime and should be greater than activeTrip.startTime. Same applies for checkOutDate
                        int diff = (int) Math.ceil((DateUtility.getDifferenceInDates(hotelSearchQuery.getCheckOutDate(), hotelSearchQuery.getCheckInDate(), Calendar.HOUR) / 24.0));
                        // Clones, so later add() calls on the query's dates do not change the
                        // trip's own Calendar objects.
                        hotelSearchQuery.setCheckInDate((Calendar) activeTrip.getStartTime().clone());
                        Calendar activeTripStart = (Calendar) activeTrip.getStartTime().clone();
                        activeTripStart.add(Calendar.DAY_OF_MONTH, diff);
                        if (activeTrip.getEndTime().before(activeTripStart)) {
                            hotelSearchQuery.setCheckOutDate((Calendar) activeTrip.getEndTime().clone());
                        } else {
                            hotelSearchQuery.setCheckOutDate(activeTripStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
