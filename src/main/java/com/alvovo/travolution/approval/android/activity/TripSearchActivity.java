/*
 * Shows a searchable list of trips, carts or approval items and, for the trip and cart searches,
 * sorts them into Upcoming, Completed and Cancelled/Closed tabs. initializeActivity finds the
 * views, builds default criteria from the navigation item in the intent and queues the first
 * fetch; displayActivity, through setTripData, creates the shared response callback and wires the
 * filter drawer, search button and floating button. Every fetch ends in that one callback, whether
 * it comes from the web service, from stored carts when the cart search is offline, or from the
 * search button. The callback refills mIApprovableItems and the three tab lists, then rebuilds the
 * pager. responseDataCallback is read when a fetch is sent, so setTripData must have run before
 * the posted first request executes.
 */
package com.alvovo.travolution.approval.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.ConnectionManager;
import com.alvovo.base.http.DataCallback;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.approval.android.adapter.ApprovableItemsAdapter;
import com.alvovo.travolution.approval.android.fragment.TripTypeFragment;
import com.alvovo.travolution.approval.models.ApprovalSearchModel;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.approval.reqres.ApprovalObjectsSearchResponse;
import com.alvovo.travolution.approval.utility.ApprovalHttpUtility;
import com.alvovo.travolution.cart.dbhelper.CartDBHelper;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.status.TripBookingStatus;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.font.FontUtility;
import com.alvovo.widget.CustomTextInputLayout;
import com.alvovo.widget.input.ZAutoComplete;
import com.alvovo.widget.input.ZEditText;
import com.alvovo.widget.input.ZSpinnerItem;
import com.alvovo.widget.input.AlvovoAutoCompleteHandler;
import com.alvovo.widget.recyclerview.BaseRecyclerAdapter;
import com.alvovo.widget.recyclerview.IRecyclerItem;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.ZSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * selectedItem and drawerHome, used below without a declaration here, are inherited from the
 * superclass chain.
 */
public class TripSearchActivity extends BaseHomeActivity {

    /**
     * Criteria sent with every fetch. It starts as the default for the navigation item and the
     * search button changes it in place, so any field not reset there carries over between
     * searches.
     */
    private ApprovalSearchModel mApprovalSearchModel;
    private AlvovoAutoCompleteHandler acTripNameHandler;
    private Button btnSearchApprovalObjects;
    private ZEditText etCartBooking;
    private ZSpinner sApprovalStatus;
    private NavDrawerItems mNavDrawerItem;
    private RecyclerView rvApprovableObjects;
    private TextView tvEmptyView;
    private ZAutoComplete acTripName;
    /**
     * The single handler for every fetch result, online or offline; it is null until setTripData
     * assigns it.
     */
    private DataCallback<ApprovalObjectsSearchResponse> responseDataCallback;
    /**
     * Items of the latest non-empty answer. The recycler adapter holds this same list, so it is
     * cleared and refilled in place, never replaced.
     */
    private List<IApprovableItem> mIApprovableItems;
    private ApprovableItemsAdapter mApprovableItemsAdapter;
    private SwipeRefreshLayout containerView;
    /**
     * Opens the cart or trip detail for a tapped item; the recycler adapter and every tab fragment
     * share this one listener.
     */
    private BaseRecyclerAdapter.OnItemSelectedListener m_onItemSelectedListener;
    private Toolbar filterToolbar;
    /**
     * Gets the items of each non-empty answer appended; unlike the other lists it is never cleared
     * in this class.
     */
    private List<IApprovableItem> mAllItems = new ArrayList<>();
    /**
     * Tab contents, handed by reference to the TripTypeFragments; they are cleared and refilled
     * before each pager rebuild.
     */
    private List<IApprovableItem> upcomingList = new ArrayList<>(), completedList = new ArrayList<>(), cancelledList = new ArrayList<>();
    private TabLayout tabs;
    private ViewPager viewPager;
    private FloatingActionButton fabApprovalListAction;

    public TripSearchActivity() {
    }

    @Override
    public void initializeActivity(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_approvable_object_fragment_list, false);

        filterToolbar = (Toolbar) findViewById(R.id.filteroolbar);
        containerView = (SwipeRefreshLayout) findViewById(R.id.containerView);
        rvApprovableObjects = (RecyclerView) findViewById(R.id.rvApprovableObjects);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        fabApprovalListAction = (FloatingActionButton) findViewById(R.id.fabApprovalListAction);

        // Transition names exist only from API 21, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 21) {
            fabApprovalListAction.setTransitionName("reveal");
        }

        btnSearchApprovalObjects = (Button) findViewById(R.id.btnSearchApprovalObjects);
        etCartBooking = (ZEditText) findViewById(R.id.etCartBooking);
        sApprovalStatus = (ZSpinner) findViewById(R.id.sApprovalStatus);
        acTripName = (ZAutoComplete) findViewById(R.id.acTripName);

        etCartBooking.setTextInputLayout((CustomTextInputLayout) findViewById(R.id.cartBookingLabel));
        sApprovalStatus.setTextInputLayout((CustomTextInputLayout) findViewById(R.id.approvalStatusLabel));

        sApprovalStatus.setItems(ApprovalStatus.getApprovalObjectsSearchableStatus(), true);

        mNavDrawerItem = (NavDrawerItems) this.getIntent().getParcelableExtra("SELECTED_NAV_ITEM");

        // The opening navigation item decides the default criteria, the offline path and whether
        // results are sorted into tabs.
        mApprovalSearchModel = ApprovalSearchModel.getDefaultSearchModel(mNavDrawerItem);
        mIApprovableItems = new ArrayList<>();

        // Items passed in the intent fill the list before the first answer arrives; without that
        // extra the list starts empty.
        ArrayList<IApprovableItem> list = this.getIntent().getParcelableArrayListExtra("ApprovalItemsList");
        if (list != null) {
            ArrayList<IApprovableItem> data = this.getIntent().getParcelableArrayListExtra("ApprovalItemsList");
            mIApprovableItems.addAll(data);
        }

        m_onItemSelectedListener = new BaseRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, IRecyclerItem item) {

                // A cart opens the cart view with the cart and the ordinal of its cart type, and a
                // trip opens the trip view by booking id; any other item type does nothing.
                if (item instanceof Cart) {
                    Bundle bundle = new Bundle();
                    Cart cart = (Cart) item;
                    bundle.putParcelable("mCartData", cart);
                    bundle.putInt("APPLICABLE_PRODUCT", cart.getCartType().ordinal());
                    LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.VIEW_CART, bundle, true);
                } else if (item instanceof Trip) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TripBookingId", ((Trip) item).getTripBookingId());
                    LauncherUtility.showHome(TripSearchActivity.this, NavDrawerItems.VIEW_TRIP, bundle, true);
                }

            }
        };

        mApprovableItemsAdapter = new ApprovableItemsAdapter(this, mIApprovableItems, m_onItemSelectedListener);

        rvApprovableObjects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, notifyDataSetChanged swaps the whole list without change
        // animations.
        rvApprovableObjects.setItemAnimator(null);
        rvApprovableObjects.setAdapter(mApprovableItemsAdapter);

        containerView.setColorSchemeColors(ResourceUtility.getColor(R.color.colorPrimary));
        containerView.setSize(SwipeRefreshLayout.LARGE);
        // Disabled so the user cannot pull to refresh; the layout serves only as a progress
        // indicator driven by setRefreshing.
        containerView.setEnabled(false);

        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vpTripType);
        // Tabs are bound before any adapter exists; setupViewPager supplies a new adapter after
        // each answer.
        tabs.setupWithViewPager(viewPager);

        sendTripFetchRequest();
    }

    /**
     * Builds a fresh adapter with three tabs over the shared lists, the third titled from the
     * first item of mIApprovableItems. A Trip gives "Closed", while any other item, or an empty
     * list (tripType stays null), gives "Cancelled".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        String tripType = null;

        if (!CollectionUtility.isCollectionNullOrEmpty(mIApprovableItems)) {
            tripType = mIApprovableItems.get(0) instanceof Trip ? "T" : "C";
        }

        adapter.addFragment(new TripTypeFragment(upcomingList, m_onItemSelectedListener), "Upcoming");
        adapter.addFragment(new TripTypeFragment(completedList, m_onItemSelectedListener), "Completed");
        if ("T".equals(tripType)) {
            adapter.addFragment(new TripTypeFragment(cancelledList, m_onItemSelectedListener), "Closed");
        } else {
            adapter.addFragment(new TripTypeFragment(cancelledList, m_onItemSelectedListener), "Cancelled");
        }

        viewPager.setAdapter(adapter);
    }

    @Override
    protected void handleError(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void displayActivity() {
        // Assigns responseDataCallback and attaches every listener on this screen.
        setTripData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the floating button that a click disabled; the field is null until
        // initializeActivity has found the view.
        if (fabApprovalListAction != null) {
            fabApprovalListAction.setEnabled(true);
        }
    }

    //AutoFetchIfOffline
    public class ApprovableObjectsLoader extends AsyncTask<String, Void, List<IApprovableItem>> {

        @Override
        protected List<IApprovableItem> doInBackground(String... params) {
            return CartDBHelper.getCartsFromDB(TripSearchActivity.this);
        }

        @Override
        protected void onPostExecute(List<IApprovableItem> iApprovableItems) {
            super.onPostExecute(iApprovableItems);
            // The stored carts take the path of an online answer: tabs, or the empty text.
            ApprovalObjectsSearchResponse stored = new ApprovalObjectsSearchResponse();
            stored.getApprovableItems().addAll(iApprovableItems);
            responseDataCallback.executeOnSuccess(stored);
        }
    }

    private void sendTripFetchRequest() {
        // post runs the body later on the UI thread, so responseDataCallback is read at that time,
        // not when this method is called.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                containerView.setRefreshing(true);
                // Only the cart search has an offline source. Any other navigation item, and any
                // search while connected, goes to the web service.
                if (!ConnectionManager.isConnected(TripSearchActivity.this) && NavDrawerItems.SEARCH_CART.equals(mNavDrawerItem)) {
                    new ApprovableObjectsLoader().execute();
                } else {
                    ApprovalHttpUtility.fetchApprovableObjects(TripSearchActivity.this, mApprovalSearchModel, responseDataCallback);
                }
            }
        });
    }

    private void setTripData() {
        responseDataCallback = new DataCallback<ApprovalObjectsSearchResponse>() {
            @Override
            public void executeOnSuccess(ApprovalObjectsSearchResponse response) {
                // Delegates with no call identifier; the two-argument form ignores the identifier
                // anyway.
                executeOnSuccess(response, null);
            }

            @Override
            public void executeOnSuccess(ApprovalObjectsSearchResponse response, String callIdentifier) {
                // A null or empty item list is treated as "no results": the tab lists are emptied,
                // tabs are hidden and the empty-state text is shown.
                if (!CollectionUtility.isCollectionNullOrEmpty(response.getApprovableItems())) {
                    tabs.setVisibility(View.VISIBLE);
                    // The adapter's list is replaced in place, and mAllItems gets the same items
                    // appended.
                    mIApprovableItems.clear();
                    mIApprovableItems.addAll(response.getApprovableItems());
                    mAllItems.addAll(mIApprovableItems);

                    // runOnUiThread runs at once when already on the UI thread and otherwise
                    // queues the work, so these view updates always happen there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mApprovableItemsAdapter.notifyDataSetChanged();
                            containerView.setRefreshing(false);
                            tvEmptyView.setVisibility(View.GONE);

                            // Only the trip and cart searches sort into tabs; approval searches
                            // rely on the recycler list alone.
                            if (mNavDrawerItem == NavDrawerItems.TRIP || mNavDrawerItem == NavDrawerItems.SEARCH_CART) {
                                upcomingList.clear();
                                completedList.clear();
                                cancelledList.clear();
                                for (IApprovableItem item : mIApprovableItems) {
                                    if (item instanceof Trip) {
                                        Trip trip = (Trip) item;
                                        // A trip with cancelled booking status goes to the third
                                        // tab whatever its dates. Otherwise it is completed only
                                        // when it has an end time and the current Calendar is
                                        // after it, so a trip with no end time stays upcoming.
                                        // Example: an active trip that ended yesterday lands in
                                        // Completed.
                                        if (trip.getTripStatus().getBookingStatus().equals(TripBookingStatus.STATUS_CANCELLED)) {
                                            cancelledList.add(item);
                                        } else if (trip.getEndTime() != null && Calendar.getInstance().after(trip.getEndTime())) {
                                            completedList.add(item);
                                        } else {
                                            upcomingList.add(item);
                                        }
                                    } else if (item instanceof Cart) {
                                        Cart cart = (Cart) item;
                                        // Carts with no items are left out of every tab. Otherwise
                                        // a cancelled or to-be-cancelled cart goes to the third
                                        // tab, and the first item's end time decides between
                                        // completed and upcoming, as for trips.
                                        if (!CollectionUtility.isCollectionNullOrEmpty(cart.getAllItems())) {
                                            if (cart.getCartStatus().getBookingStatus().isCancelled() || cart.getCartStatus().getBookingStatus().isToCancel()) {
                                                cancelledList.add(item);
                                            } else if (cart.getAllItems().get(0).getEndTime() != null && Calendar.getInstance().after(cart.getAllItems().get(0).getEndTime())) {
                                                completedList.add(item);
                                            } else {
                                                upcomingList.add(item);
                                            }
                                        }
                                    }
                                }

                                tvEmptyView.setVisibility(View.GONE);
                                // The pager is rebuilt only after all three lists are filled, so
                                // each new fragment starts from complete contents.
                                setupViewPager(viewPager);
                            }
                        }
                    });

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    mIApprovableItems.clear();
                    mApprovableItemsAdapter.notifyDataSetChanged();
                    upcomingList.clear();
                    completedList.clear();
                    cancelledList.clear();
                    // Rebuilding the pager hands the tab fragments the emptied lists. With no
                    // items, the third tab is titled Cancelled.
                    if (mNavDrawerItem == NavDrawerItems.TRIP || mNavDrawerItem == NavDrawerItems.SEARCH_CART) {
                        setupViewPager(viewPager);
                    }
                    tabs.setVisibility(View.GONE);
                    containerView.setRefreshing(false);
                    tvEmptyView.setVisibility(View.VISIBLE);
                    tvEmptyView.setText(getEmptyString());
                }
            }

            @Override
            public void executeOnError(ApprovalObjectsSearchResponse response) {
                // On error the current list is left as it was; only the indicator stops and the
                // empty text appears.
                containerView.setRefreshing(false);
                tvEmptyView.setVisibility(View.VISIBLE);
                tvEmptyView.setText(getEmptyString());
            }
        };

        try {
            // Suggests trips for the trip-name field from the typed prefix; any exception thrown
            // while constructing the handler is caught and ignored here.
            acTripNameHandler = new AlvovoAutoCompleteHandler(this,
                    acTripName,
                    WebServiceURL.GET_LOCATION.getURL(),
                    "Trip Name",
                    -1) {
                @Override
                public ArrayList<IZSpinnerItem> parseResponse(JsonNode rootNode) {
                    // Expects a "Trips" array whose elements carry TripBookingId and TripName.
                    // Each pair becomes one ZSpinnerItem, and a missing "Trips" node yields an
                    // empty list.
                    JsonNode tripNodes = rootNode.get("Trips");

                    ArrayList<IZSpinnerItem> spinnerItems = new ArrayList<>();
                    if (tripNodes != null) {
                        Iterator<JsonNode> iterator = tripNodes.elements();
                        while (iterator.hasNext()) {
                            JsonNode node = iterator.next();
                            String tripId = node.get("TripBookingId").textValue();
                            String tripName = node.get("TripName").textValue();
                            spinnerItems.add(new ZSpinnerItem(tripId, tripName));
                        }
                    }

                    return spinnerItems;
                }

                @Override
                public String createRequest(String queryString) {
                    // Produces {"Data":{"TripNamePrefix":<typed text>}}; accumulate on a fresh key
                    // simply sets it. On a JSONException the partly built object is still
                    // returned.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject data = new JSONObject();
                    try {
                        data.accumulate("TripNamePrefix", queryString);
                        jsonObject.accumulate("Data", data);
                    } catch (JSONException exception) {

                    }
                    return jsonObject.toString();
                }
            };
        } catch (Exception exception) {

        }

        // On the trip list the button offers creation with the add icon; elsewhere it shows the
        // trip icon, but only while the account has an active trip. In both cases it appears only
        // for users who may create trips, and a click opens trip creation either way.
        if (selectedItem == NavDrawerItems.TRIP) { //this is to display the trip creation facility if possible
            if (UserUtility.canCreateTrip()) {
                fabApprovalListAction.show();
                fabApprovalListAction.setImageDrawable(ResourceUtility.getDrawable(R.drawable.ic_add));
            } else {
                fabApprovalListAction.hide();
            }
        } else if (Travolution.getActiveAccount().getActiveTrip() != null && selectedItem != NavDrawerItems.TRIP) {
            if (UserUtility.canCreateTrip()) {
                fabApprovalListAction.show();
                fabApprovalListAction.setImageDrawable(ResourceUtility.getDrawable(R.drawable.nav_icon_mytrip));
            } else {
                fabApprovalListAction.hide();
            }
        } else {
            fabApprovalListAction.hide();
        }

        fabApprovalListAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trip creation starts on a completed click; the button stays disabled until this
                // screen resumes.
                if (view.getId() == R.id.fabApprovalListAction) {
                    view.setEnabled(false);
                    Intent intent = new Intent(TripSearchActivity.this, TripCreationActivity.class);

                    startActivity(intent);
                }
            }
        });

        // The trip search filters by trip name and booking id, the approval searches add the
        // status spinner, and the cart search uses the booking id alone.
        switch (selectedItem) {
            case TRIP:
                sApprovalStatus.setVisibility(View.GONE);
                acTripName.setVisibility(View.VISIBLE);
                etCartBooking.setHint(R.string.hintTripBookingId);
                break;
            case PENDING_APPROVALS:
                sApprovalStatus.setVisibility(View.VISIBLE);
                acTripName.setVisibility(View.GONE);
                etCartBooking.setHint(R.string.hintBookingId);
                break;
            case SEEK_APPROVALS:
                sApprovalStatus.setVisibility(View.VISIBLE);
                acTripName.setVisibility(View.GONE);
                etCartBooking.setHint(R.string.hintBookingId);
                break;
            case SEARCH_CART:
                sApprovalStatus.setVisibility(View.GONE);
                acTripName.setVisibility(View.GONE);
                etCartBooking.setHint(R.string.hintCartBookingId);
                break;
            default:
                break;
        }

        filterToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        filterToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ClickTAG", "Clicked");
            }
        });
        FontUtility.setTitle(filterToolbar, "Search");
        filterToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false leaves every toolbar menu click unhandled here.
                return false;
            }
        });


        // The back-arrow icon toggles the filter drawer at the end edge instead of leaving the
        // screen.
        filterToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerHome.isDrawerOpen(GravityCompat.END)) {
                    drawerHome.closeDrawer(GravityCompat.END);
                } else {
                    drawerHome.openDrawer(GravityCompat.END);
                }
            }
        });

        btnSearchApprovalObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is rebuilt from selectedItem only if it was never made.
                if (mApprovalSearchModel == null) {
                    mApprovalSearchModel = ApprovalSearchModel.getDefaultSearchModel(selectedItem);
                }

                // A blank booking field clears the booking id; otherwise the untrimmed text is
                // stored.
                if (StringUtility.trimAndEmptyIsNull(etCartBooking.getText().toString()) != null) {
                    // Trimming is used only for the blank check, so a value of " B12 " is stored
                    // with its spaces.
                    mApprovalSearchModel.setBookingId(etCartBooking.getText().toString());
                } else {
                    mApprovalSearchModel.setBookingId(null);
                }

                // A trip picked by name is searched by its booking id while its name is in the field.
                if (acTripNameHandler.getSelectedItem() != null
                        && acTripName.getText().toString().equals(acTripNameHandler.getSelectedItem().getDisplayString())) {
                    mApprovalSearchModel.setBookingId(acTripNameHandler.getSelectedItem().getItemId());
                }

                // The status is replaced only when the spinner holds an ApprovalStatus; otherwise
                // the model keeps its previous or default status.
                if (sApprovalStatus != null && sApprovalStatus.getSelectedItem() != null && sApprovalStatus.getSelectedItem() instanceof ApprovalStatus) {
                    mApprovalSearchModel.setApprovalStatus((ApprovalStatus) sApprovalStatus.getSelectedItem());
                }

                if (drawerHome.isDrawerOpen(GravityCompat.END)) {
                    drawerHome.closeDrawer(GravityCompat.END);
                }

                // Shows the indicator, then sends the search. Its answer goes through the same
                // callback as the first fetch and replaces the list and tabs.
                containerView.setRefreshing(true);
                ApprovalHttpUtility.fetchApprovableObjects(TripSearchActivity.this, mApprovalSearchModel, responseDataCallback);
            }
        });
    }

    /**
     * Maps the navigation item to the string resource for the empty-state text; any other item
     * returns -1.
     */
    public int getEmptyString() {
        switch (selectedItem) {
            case TRIP:

                return R.string.txtNoTripFound;
            case PENDING_APPROVALS:
                return R.string.txtNoPendingApproval;
            case SEEK_APPROVALS:
                return R.string.txtNoSeekApproval;
            case SEARCH_CART:
                return R.string.txtNoBookingFound;
            default:
                return -1;
        }
    }

    /**
     * Holds fragments and titles in two lists that addFragment keeps in step, so one position
     * indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
