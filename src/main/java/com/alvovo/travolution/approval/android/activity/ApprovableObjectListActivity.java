/*
 * Lists approvable items such as carts and trips for the screen chosen in the navigation drawer,
 * lets the user filter them from a right-hand drawer, and opens a tapped item in the home screen.
 * initializeActivity finds the views, builds the default search model and binds the adapter to a
 * backing list that may already be filled from the intent. displayActivity then builds the shared
 * response callback, starts the first load and wires the search form. The first load,
 * pull-to-refresh and the search button all call ApprovalHttpUtility with the one search model and
 * the one callback, which refill the shared list in place and then notify the adapter. On the cart
 * search screen while offline, the first load reads carts from the local database instead.
 */
package com.alvovo.travolution.approval.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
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
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.animation.TransitionHelper;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovableObjectListActivity extends BaseHomeActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Toolbar of the filter drawer; its back arrow opens and closes the drawer instead of leaving
     * the screen.
     */
    private Toolbar filterToolbar;

    /**
     * Pull-to-refresh wrapper around the list. Its spinner is switched on before each load and
     * switched off by each result path.
     */
    private SwipeRefreshLayout containerView;

    private RecyclerView rvApprovableObjects;

    /**
     * Shows the no-results text for the current screen, taken from getEmptyString.
     */
    private TextView tvEmptyView;

    /**
     * Backing list handed to the adapter. It is assigned once and afterwards only cleared and
     * refilled, so the adapter keeps showing this same list object.
     */
    private List<IApprovableItem> mIApprovableItems;
    /**
     * Filter sent with every fetch. It starts from the default for the intent's nav item, and the
     * search button updates it in place.
     */
    private ApprovalSearchModel mApprovalSearchModel;

    private FloatingActionButton fabApprovalListAction;

    private Button btnSearchApprovalObjects;

    private ZEditText etCartBooking;
    private ZSpinner sApprovalStatus;
    private ZAutoComplete acTripName;

    /**
     * Nav entry passed in the intent. It picks the default search model and decides whether the
     * offline database fallback applies.
     */
    private NavDrawerItems mNavDrawerItem;

    private AlvovoAutoCompleteHandler acTripNameHandler;

    private BaseRecyclerAdapter.OnItemSelectedListener m_onItemSelectedListener;

    private ApprovableItemsAdapter mApprovableItemsAdapter;
    /**
     * Built in displayActivity and passed unchanged to every fetch.
     */
    private DataCallback<ApprovalObjectsSearchResponse> responseDataCallback;

    @Override
    public void initializeActivity(@Nullable Bundle savedInstanceState) {
        // Must run before displayActivity, which uses the views, list and adapter set up here.
        setContentView(R.layout.activity_approvable_object_list, false);

        filterToolbar = findViewById(R.id.filteroolbar);
        containerView = findViewById(R.id.containerView);
        rvApprovableObjects = findViewById(R.id.rvApprovableObjects);
        tvEmptyView = findViewById(R.id.tvEmptyView);
        fabApprovalListAction = findViewById(R.id.fabApprovalListAction);
        // Transition names exist only from Lollipop on; the name lets the button take part in a
        // shared-element reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabApprovalListAction.setTransitionName("reveal");
        }
        btnSearchApprovalObjects = findViewById(R.id.btnSearchApprovalObjects);
        etCartBooking = findViewById(R.id.etCartBooking);
        sApprovalStatus = findViewById(R.id.sApprovalStatus);
        acTripName = findViewById(R.id.acTripName);

        etCartBooking.setTextInputLayout((CustomTextInputLayout) findViewById(R.id.cartBookingLabel));
        sApprovalStatus.setTextInputLayout((CustomTextInputLayout) findViewById(R.id.approvalStatusLabel));

        sApprovalStatus.setItems(ApprovalStatus.getApprovalObjectsSearchableStatus(), true);

        // Null when the intent carries no such extra.
        mNavDrawerItem = getIntent().getParcelableExtra("SELECTED_NAV_ITEM");

        mApprovalSearchModel = ApprovalSearchModel.getDefaultSearchModel(mNavDrawerItem);

        mIApprovableItems = new ArrayList<>();

        // Items handed over in the intent show at once; the first load later replaces them, or
        // clears them if it finds nothing.
        if (getIntent().getParcelableArrayListExtra("ApprovalItemsList") != null) {
            ArrayList preloadedItems = getIntent().getParcelableArrayListExtra("ApprovalItemsList");
            mIApprovableItems.addAll(preloadedItems);
        }

        // A tapped cart opens the cart view with the whole cart and the ordinal of its cart type;
        // a tapped trip opens the trip view with only its booking id. Other item types do nothing.
        m_onItemSelectedListener = new BaseRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, IRecyclerItem iRecyclerItem) {
                if(iRecyclerItem instanceof Cart){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mCartData", (Cart)iRecyclerItem);
                    bundle.putInt("APPLICABLE_PRODUCT", ((Cart)iRecyclerItem).getCartType().ordinal());
                    LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.VIEW_CART, bundle, true);
                }
                else if(iRecyclerItem instanceof Trip){
                    Bundle bundle = new Bundle();
                    bundle.putString("TripBookingId", ((Trip)iRecyclerItem).getTripBookingId());
                    LauncherUtility.showHome(ApprovableObjectListActivity.this, NavDrawerItems.VIEW_TRIP, bundle, true);
                }
            }
        };

        mApprovableItemsAdapter = new ApprovableItemsAdapter(this, mIApprovableItems,m_onItemSelectedListener);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvApprovableObjects.setLayoutManager(mLayoutManager);
        // With no item animator, the full notifyDataSetChanged calls below redraw the list without
        // change animations.
        rvApprovableObjects.setItemAnimator(null);
        rvApprovableObjects.setAdapter(mApprovableItemsAdapter);

        containerView.setOnRefreshListener(this);

        containerView.setColorSchemeColors(ResourceUtility.getColor(R.color.colorPrimary));
        containerView.setSize(SwipeRefreshLayout.LARGE);

    }

    @Override
    protected void displayActivity() {
        // Every load result comes back here. A non-empty result updates the views through
        // runOnUiThread, while the empty and error branches set the views directly.
        responseDataCallback = new DataCallback<ApprovalObjectsSearchResponse>() {

            @Override
            public void executeOnSuccess(ApprovalObjectsSearchResponse result) {
                // The one-argument form hands on a null website id, which the two-argument form
                // does not use.
                executeOnSuccess(result, null);
            }

            @Override
            public void executeOnSuccess(ApprovalObjectsSearchResponse result, String websiteId) {
                // A non-empty result replaces the list and hides the empty message. An empty or
                // null list clears the list and shows the empty message.
                if (!CollectionUtility.isCollectionNullOrEmpty(result.getApprovableItems())) {
                    mIApprovableItems.clear();
                    mIApprovableItems.addAll(result.getApprovableItems());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mApprovableItemsAdapter.notifyDataSetChanged();
                            tvEmptyView.setVisibility(View.GONE);
                            containerView.setRefreshing(false);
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
                    containerView.setRefreshing(false);
                    tvEmptyView.setVisibility(View.VISIBLE);
                    tvEmptyView.setText(getEmptyString());
                }
            }

            // On error the list keeps its previous items; only the spinner stops and the empty
            // message is shown.
            @Override
            public void executeOnError(ApprovalObjectsSearchResponse error) {
                containerView.setRefreshing(false);
                tvEmptyView.setVisibility(View.VISIBLE);
                tvEmptyView.setText(getEmptyString());
            }
        };

        // Posting defers the first load until after the current setup, and the spinner is switched
        // on before the request starts.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                containerView.setRefreshing(true);

                // Only the cart search screen has a local fallback: when offline it reads stored
                // carts on a background task. Every other case, including the cart screen while
                // online, asks the server.
                if (!ConnectionManager.isConnected(ApprovableObjectListActivity.this) && NavDrawerItems.SEARCH_CART.equals(mNavDrawerItem)) {
                    new ApprovableObjectsLoader().execute();

                } else {
                    ApprovalHttpUtility.fetchApprovableObjects(ApprovableObjectListActivity.this, mApprovalSearchModel, responseDataCallback);
                }
            }
        });

        try {
            // Trip-name autocomplete. If building it throws, the exception is dropped and
            // acTripNameHandler stays null.
            acTripNameHandler = new AlvovoAutoCompleteHandler(this, acTripName, WebServiceURL.GET_LOCATION.getURL(), "Trip Name", -1) {

                @Override
                public ArrayList<IZSpinnerItem> parseResponse(JsonNode jObj) {
                    // A reply without Trips gives an empty list. Each trip becomes an item with
                    // TripBookingId as its id and TripName as its label, so
                    // {"Trips":[{"TripBookingId":"T1","TripName":"Goa"}]} gives one item, T1
                    // labelled Goa.
                    JsonNode trips = jObj.get("Trips");

                    ArrayList<IZSpinnerItem> items = new ArrayList<>();
                    if (trips != null) {
                        Iterator<JsonNode> tripItr = trips.elements();
                        while (tripItr.hasNext()) {
                            JsonNode tripData = tripItr.next();
                            String id = tripData.get("TripBookingId").textValue();
                            String tripName = tripData.get("TripName").textValue();
                            items.add(new ZSpinnerItem(id, tripName));
                        }
                    }

                    return items;
                }

                @Override
                public String createRequest(String userInput) {
                    // Builds {"Data":{"TripNamePrefix":<typed text>}}. If a JSON error occurs part
                    // way, whatever was built so far is still returned.
                    JSONObject jReq = new JSONObject();
                    JSONObject jData = new JSONObject();
                    try {
                        jData.accumulate("TripNamePrefix", userInput);
                        jReq.accumulate("Data", jData);
                    } catch (JSONException je) {
                    }

                    return jReq.toString();
                }
            };
        } catch (Exception e) {
        }

        // Floating Action Button code segment starts
        //TODO Check whether the checks slould be above this code or not
        if (selectedItem == NavDrawerItems.TRIP) {
            // Trip screens get an add icon. Other screens get the trip icon when the account has
            // an active trip, and the button is hidden otherwise.
            fabApprovalListAction.setImageDrawable(ResourceUtility.getDrawable(R.drawable.ic_add));
        } else if (Travolution.getActiveAccount().getActiveTrip() != null && selectedItem != NavDrawerItems.TRIP) {
            fabApprovalListAction.setImageDrawable(ResourceUtility.getDrawable(R.drawable.nav_icon_mytrip));
        } else {
            fabApprovalListAction.setVisibility(View.GONE);
        }

        // Users who may not create trips lose the button, whatever the screen chose above.
        if(!UserUtility.canCreateTrip()){
            fabApprovalListAction.setVisibility(View.GONE);
        }

        fabApprovalListAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Trip creation starts on a completed click, whatever icon is showing; the button
                // stays disabled until this screen resumes.
                if (view.getId() == R.id.fabApprovalListAction) {
                    view.setEnabled(false);
                    Intent intent = new Intent(ApprovableObjectListActivity.this, TripCreationActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Chooses the filters the drawer shows and the booking field's hint for each screen; any
        // other screen keeps the layout's defaults.
        switch (selectedItem) {
            case SEARCH_CART:
                sApprovalStatus.setVisibility(View.GONE);
                acTripName.setVisibility(View.GONE);
                etCartBooking.setHint(R.string.hintCartBookingId);
                break;

            case SEEK_APPROVALS:
            case PENDING_APPROVALS:
                sApprovalStatus.setVisibility(View.VISIBLE);
                acTripName.setVisibility(View.GONE);
                etCartBooking.setHint(R.string.hintBookingId);
                break;

            case TRIP:
                sApprovalStatus.setVisibility(View.GONE);
                acTripName.setVisibility(View.VISIBLE);
                etCartBooking.setHint(R.string.hintTripBookingId);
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
                return false;
            }
        });

        // The back arrow opens or closes the filter drawer on the right edge.
        filterToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ApprovableObjectListActivity.this.drawerHome.isDrawerOpen(Gravity.END)){
                    ApprovableObjectListActivity.this.drawerHome.closeDrawer(Gravity.END);
                }
                else{
                    ApprovableObjectListActivity.this.drawerHome.openDrawer(Gravity.END);
                }
            }
        });

        btnSearchApprovalObjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is reused across searches, so a status set earlier stays in effect.
                if (mApprovalSearchModel == null) {
                    mApprovalSearchModel = ApprovalSearchModel.getDefaultSearchModel(selectedItem);
                }

                // A blank booking field clears the booking id; otherwise the untrimmed text is
                // stored.
                if (StringUtility.trimAndEmptyIsNull(etCartBooking.getText().toString()) != null) {
                    mApprovalSearchModel.setBookingId(etCartBooking.getText().toString());
                } else {
                    mApprovalSearchModel.setBookingId(null);
                }

                // A trip picked by name is searched by its booking id.
                if (acTripNameHandler.getSelectedItem() != null) {
                    // This runs after the booking field is read, so a picked trip replaces any
                    // typed booking id.
                    mApprovalSearchModel.setBookingId(acTripNameHandler.getSelectedItem().getItemId());
                }

                // A spinner selection that is not an ApprovalStatus leaves the model's status
                // untouched.
                if (sApprovalStatus != null && sApprovalStatus.getSelectedItem() != null && sApprovalStatus.getSelectedItem() instanceof ApprovalStatus) {
                    mApprovalSearchModel.setApprovalStatus((ApprovalStatus) sApprovalStatus.getSelectedItem());
                }

                // The drawer is closed first so the list and its spinner are visible while results
                // load.
                if(ApprovableObjectListActivity.this.drawerHome.isDrawerOpen(Gravity.END)){
                    ApprovableObjectListActivity.this.drawerHome.closeDrawer(Gravity.END);
                }

                containerView.setRefreshing(true);

                ApprovalHttpUtility.fetchApprovableObjects(ApprovableObjectListActivity.this, mApprovalSearchModel, responseDataCallback);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fabApprovalListAction != null) {
            // Re-enables the action button that a click disabled before starting trip creation;
            // the null check covers a resume before the views have been found.
            fabApprovalListAction.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the current filter against the server, even on the offline cart
        // screen whose first load came from the database.
        containerView.setRefreshing(true);
        ApprovalHttpUtility.fetchApprovableObjects(this, mApprovalSearchModel, responseDataCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.approvable_object_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The search action opens or closes the filter drawer; any other item, or a null one, goes
        // to the base class.
        if(item != null) {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.search) {

                if (this.drawerHome.isDrawerOpen(Gravity.END)) {
                    this.drawerHome.closeDrawer(Gravity.END);
                } else {
                    this.drawerHome.openDrawer(Gravity.END);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleError(Bundle outState) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    public int getEmptyString() {
        // Maps each of the four screens to its no-results text resource; any other screen gets -1.
        switch (selectedItem) {
            case SEARCH_CART:
                return R.string.txtNoBookingFound;

            case SEEK_APPROVALS:
                return R.string.txtNoSeekApproval;

            case PENDING_APPROVALS:
                return R.string.txtNoPendingApproval;

            case TRIP:
                return R.string.txtNoTripFound;

            default:
                return -1;
        }
    }

    // SHARED ELEMENT TRANSITIONS - START//

    private void transitionToActivity(final Class<?> activityClass, final View viewToAnimate, final int transitionName) {
        startActivity(activityClass, TransitionHelper.createSafeTransitionParticipants(this, false, new Pair<>(viewToAnimate, getString(transitionName))));
    }

    private void startActivity(final Class<?> activityClass, final Pair<View, String>[] pairs) {
        android.content.Intent intent = new android.content.Intent(this, activityClass);
        startActivity(intent);
    }

    //SHARED ELEMENT TRANSITION - END//

    public class ApprovableObjectsLoader extends AsyncTask<String, Void, List<IApprovableItem>> {

        @Override
        protected List<IApprovableItem> doInBackground(String... s) {
            // Runs off the main thread and returns the carts stored in the local database.
            return CartDBHelper.getCartsFromDB(ApprovableObjectListActivity.this);
        }

        @Override
        protected void onPostExecute(List<IApprovableItem> result) {
            // onPostExecute runs on the UI thread, so the list and views are updated directly
            // here.
            super.onPostExecute(result);

            // A non-empty result replaces the shown items in place; neither branch changes the
            // empty message's visibility.
            if (!CollectionUtility.isCollectionNullOrEmpty(result)) {

                mIApprovableItems.clear();
                mIApprovableItems.addAll(result);
                mApprovableItemsAdapter.notifyDataSetChanged();
                containerView.setRefreshing(false);

            } else {
                // Unlike the network callback, an empty local result clears the list without
                // showing the empty message.
                mIApprovableItems.clear();
                mApprovableItemsAdapter.notifyDataSetChanged();
                containerView.setRefreshing(false);
            }

        }
    }
}
