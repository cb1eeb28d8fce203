/*
 * Shows the reprice review screen. On start it builds one reprice or approved-cart booking request
 * from the launching intent and runs it as an AlvovoHttpTask, with a product-specific loader and
 * error text shown while it waits. setRepriceResult stores a response into the inherited
 * m_repriceResponse. notifyOnResultFetched or notifyOnError then cancels the task, hides the
 * loader, and either renders the cart or shows the error overlay. publishView fills the itinerary
 * and price containers, may raise a one-time fare-change alert, and wires Continue to
 * showNextActivity, whose target comes from the response flags through getNextActivity.
 */
package com.alvovo.travolution.cart.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.air.android.adapter.holder.AirItemGroupViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirPriceDataViewHolder;
import com.alvovo.travolution.air.models.AirItemGroup;
import com.alvovo.travolution.air.models.group.grouper.AirSearchSegmentIdGrouper;
import com.alvovo.travolution.bus.android.adapter.holder.BusItemViewHolder;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.car.android.adapter.holder.CarItemViewHolder;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.android.adapter.viewholder.PriceDataViewHolder;
import com.alvovo.travolution.cart.android.dialog.OtherPassengerListDialog;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.reqres.CartApprovalRequest;
import com.alvovo.travolution.cart.reqres.RepriceResponse;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelItemViewHolder;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.reqres.AlvovoProductRepriceRequest;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.search.modal.result.MissedSavingOption;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends BaseReviewActivity {
    /**
     * Static, so every instance shares the flag. initializeActivity resets it to false, and
     * publishView sets it after the first fare-change alert, so repeated publishView calls show
     * that alert at most once per screen.
     */
    public static boolean isFareJumpShown = false;

    /**
     * A single overlay serves both failures (showException, notifyOnError) and the fare-change
     * alert in showFareJump. Whichever of those runs last decides its texts and the btnBack
     * listener.
     */
    private ViewGroup errorView;
    private TextView tvErrorMessage;
    private TextView tvErrorDesc;
    private TextView btnBack;
    /**
     * Hidden while waiting for a result and made visible by publishView. The itinerary and price
     * containers below it receive the cart views.
     */
    private View reviewContainer;

    private ViewGroup itineraryInfoContainer;
    private ViewGroup priceInfoContainer;

    private TextView tvOtherPax;
    /**
     * tvWaitText and tvSearchQueryInfo are not looked up in this class, so every use checks them
     * for null first.
     */
    protected TextView tvWaitText;


    protected TextView tvSearchQueryInfo;

    /**
     * Its label and click listener are set in publishView according to the result status.
     */
    private Button btnContinue;

    /**
     * Kept so notifyOnResultFetched, notifyOnError and onBackPressed can cancel a task still
     * marked as running. They set it back to null once they have cancelled it.
     */
    protected AlvovoHttpTask<RepriceResponse> repriceTask;
    private ProgressBar pbLoader;

    /**
     * Views are bound before super.initializeActivity and before sendRepriceRequest, so the loader
     * and error texts that sendRepriceRequest sets land on live views. Clearing m_repriceResponse
     * after the super call discards any response held earlier, so each launch starts from a fresh
     * reprice.
     */
    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reprice, false);
        loaderViewContainer = findViewById(R.id.loaderViewContainer);
        errorView = findViewById(R.id.errorView);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        tvErrorDesc = findViewById(R.id.tvErrorDesc);
        btnBack = findViewById(R.id.btnBack);
        reviewContainer = findViewById(R.id.reviewContainer);
        itineraryInfoContainer = findViewById(R.id.itineraryInfoContainer);
        priceInfoContainer = findViewById(R.id.priceInfoContainer);
        btnContinue = findViewById(R.id.btnContinue);
        tvOtherPax = findViewById(R.id.tv_other_passanger_message);

        this.enableTripOptionMenu(false);

        if (tvWaitText != null) {
            tvWaitText.setText("Rechecking Availability and Price");
        }

        if (tvSearchQueryInfo != null) {
            tvSearchQueryInfo.setVisibility(View.GONE);
        }

        super.initializeActivity(savedInstanceState);
        m_repriceResponse = null;
        sendRepriceRequest();
        // Reset for each screen, so a fare change found by this reprice can still raise the alert
        // after an earlier review screen showed one.
        ReviewActivity.isFareJumpShown = false;

        setClickListener();
    }

    @Override
    protected void handleError(Bundle savedInstanceState) {

    }

    /**
     * With no result yet, the review area is hidden and, on Lollipop and later, the inherited
     * layoutChangeListener is attached and isLayoutListenerAdded is recorded. With a result, the
     * loader is dismissed and the cart is rendered through notifyOnResultFetched.
     */
    @Override
    protected void displayActivity() {
        if (m_repriceResponse == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (layoutChangeListener != null) {
                    getView().addOnLayoutChangeListener(layoutChangeListener);
                    isLayoutListenerAdded = true;
                    reviewContainer.setVisibility(View.GONE);
                }
            }
        } else {
            notifyOnResultFetched();
            setOtherPaxMessage();
        }
    }

    /**
     * Intent extras choose the request, and a TRIP_SEARCH_QUERY takes priority over the
     * SEARCH_QUERY set of extras. For example, a trip query with requisition id 12 yields a
     * CartApprovalRequest carrying trip query id 12, while id 0 yields an
     * AlvovoProductRepriceRequest for that query's cart.
     */
    public void sendRepriceRequest() {
        AlvovoRequest request = null;
        Intent intent = getIntent();
        TripSearchQuery tripSearchQuery = intent.getParcelableExtra("TRIP_SEARCH_QUERY");
        if (tripSearchQuery != null) {
            applicableProduct = tripSearchQuery.getQueryType();
            // The approval path also reads the trip id from the active account's active trip, so
            // it expects both to be set.
            if (tripSearchQuery.getRequisitionQueryId() > 0) {
                request = new CartApprovalRequest(WebServiceURL.BOOK_APPROVED_CART);
                ((CartApprovalRequest) request).setCartBookingId(tripSearchQuery.getCartBookingId());
                ((CartApprovalRequest) request).setCartSerializedData(tripSearchQuery.getCart().getSerializedCart());
                ((CartApprovalRequest) request).setRequestType(CartApprovalRequest.BOOK_APPROVED_CART_IN_TRIP);
                ((CartApprovalRequest) request).setTripQueryId(tripSearchQuery.getRequisitionQueryId());
                ((CartApprovalRequest) request).setTripId(Travolution.getActiveAccount().getActiveTrip().getTripId());
            } else {

                // Without a requisition the cart is repriced, and the request is still pointed at
                // the BOOK_APPROVED_CART address.
                request = new AlvovoProductRepriceRequest(tripSearchQuery.getCart());
                request.setWebServiceUrl(WebServiceURL.BOOK_APPROVED_CART);
            }
        } else {
            ArrayList listRequiredOptions = intent.getParcelableArrayListExtra("SELECTED_OPTIONS");
            ISearchQuery searchQuery = intent.getParcelableExtra("SEARCH_QUERY");
            String encryptedJsonQuery = intent.getStringExtra("ENCRYPTED_SEARCH_QUERY");
            MissedSavingOption missedSaving = intent.getParcelableExtra("MISSED_SAVING_REASON");
            // A request is built only when the search query, the encrypted query and a non-empty
            // option list are all present. Otherwise neither request nor applicableProduct is set
            // here, and the null request falls to handleError.
            if (searchQuery != null && encryptedJsonQuery != null && !CollectionUtility.isCollectionNullOrEmpty(listRequiredOptions)) {
                applicableProduct = searchQuery.getProductQueryType();
                request = new AlvovoProductRepriceRequest(applicableProduct, searchQuery, encryptedJsonQuery, listRequiredOptions);
                ((AlvovoProductRepriceRequest) request).setMissedSavingReason(missedSaving);
            }
        }

        // applicableProduct only tailors the loader icon and heading and the error texts. Products
        // outside these four cases keep the layout defaults.
        if (applicableProduct != null) {
            switch (applicableProduct) {
                case AIR:
                    if (loaderViewContainer != null) {
                        loaderViewContainer.setLoaderIcon(R.drawable.pb_air)
                                .setLoaderHeading(R.string.txt_air_option_confirm_wait)
                                .updateView();
                    }
                    if (tvErrorMessage != null) {
                        tvErrorMessage.setText(R.string.txt_air_option_confirm_failed);
                    }
                    if (tvErrorDesc != null) {
                        tvErrorDesc.setText(R.string.error_air_option_confirm_desc);
                    }
                    break;
                case HOTEL:
                    if (loaderViewContainer != null) {
                        loaderViewContainer.setLoaderIcon(R.drawable.pb_hotel)
                                .setLoaderHeading(R.string.reprice_hotel_dialog_message)
                                .updateView();
                    }
                    if (tvErrorMessage != null) {
                        tvErrorMessage.setText(R.string.error_reprice_hotel_dialog_message);
                    }
                    if (tvErrorDesc != null) {
                        tvErrorDesc.setText(R.string.error_reprice_hotel_desc_message);
                    }
                    break;
                case CAR:
                    if (loaderViewContainer != null) {
                        loaderViewContainer.setLoaderIcon(R.drawable.pb_car)
                                .setLoaderHeading(R.string.repricing_car_message)
                                .updateView();
                    }
                    if (tvErrorMessage != null) {
                        tvErrorMessage.setText(R.string.error_reprice_car_message);
                    }
                    if (tvErrorDesc != null) {
                        tvErrorDesc.setText(R.string.error_reprice_car_desc_message);
                    }
                    break;
                // The bus case uses literal strings instead of resources, and it also replaces the
                // wait text set in initializeActivity.
                case BUS:

                    if (loaderViewContainer != null) {
                        loaderViewContainer.setLoaderIcon(R.drawable.pb_bus)
                                .setLoaderHeading(R.string.repricing_bus_message)
                                .updateView();
                    }
                    if (tvWaitText != null) {

                        tvWaitText.setText("Wait For Bus Repricing");
                    }
                    if (tvErrorMessage != null) {
                        tvErrorMessage.setText("Error in Bus Repricing");
                    }
                    if (tvErrorDesc != null) {
                        tvErrorDesc.setText("Select Different Bus / Date");
                    }
                    break;
            }
        }

        // An invalid request only shows a toast and starts no task, and nothing here hides the
        // loader. A missing request goes to handleError, whose body is empty in this class.
        if (request != null) {
            if (request.isValidRequest()) {
                repriceTask = new AlvovoHttpTask<RepriceResponse>(this, request, RepriceResponse.class);
                repriceTask.startTask();
            } else {
                Toast.makeText(this, "Invalid Request", Toast.LENGTH_LONG).show();
            }
        } else {
            handleError(null);
        }
    }

    /**
     * No context is restored or saved, so each launch reprices again from the intent extras.
     */
    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    /**
     * Hides the loader, cancels a task still marked as running, makes the app bar visible, and
     * renders through publishView. publishView itself falls to notifyOnError when
     * m_repriceResponse is null.
     */
    public void notifyOnResultFetched() {
        if (loaderViewContainer != null) {
            loaderViewContainer.setVisibility(View.GONE);
        }
        if (repriceTask != null && !repriceTask.isCancelled()) {
            repriceTask.cancel(true);
            repriceTask = null;
        }
        findViewById(R.id.app_bar).setVisibility(View.VISIBLE);
        publishView();
    }

    /**
     * Uses the server's error code and message when both are non-empty. Otherwise it builds a
     * generic line from applicableProduct: a display string of Hotel would give Hotel No longer
     * Available with the button title Change Hotel.
     */
    public void notifyOnError() {
        if (repriceTask != null && !repriceTask.isCancelled()) {
            repriceTask.cancel(true);
            repriceTask = null;
        }
        loaderViewContainer.setVisibility(View.GONE);
        if (findViewById(R.id.app_bar) != null) {
            findViewById(R.id.app_bar).setVisibility(View.VISIBLE);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        if (m_repriceResponse != null && StringUtility.isNonEmpty(m_repriceResponse.getErrorCode()) && StringUtility.isNonEmpty(m_repriceResponse.getErrorMessage())) {
            showException(m_repriceResponse.getErrorCode(), m_repriceResponse.getErrorMessage(), "Change Flight");
        } else {
            showException("Error!!!", applicableProduct.getDisplayString() + " No longer Available.", "Change " + applicableProduct.getDisplayString());
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            ImageUtility.setBackgroundImageNameByAttr(this, R.attr.loaderBackgroundDrawable, errorView, R.color.colorLoaderBG);
        }

        // Rebuilds the options menu so it matches the error state.
        invalidateOptionsMenu();
    }

    /**
     * Stores the response that the rest of the screen reads and updates the other-passenger link
     * at once; rendering happens later in publishView. The response must be non-null, because
     * setOtherPaxMessage dereferences it directly.
     */
    public void setRepriceResult(RepriceDataModal repriceResponse) {
        m_repriceResponse = repriceResponse;
        setOtherPaxMessage();
    }

    /**
     * Reuses the error overlay as a notice with its own icon. It compares getCartInitialAmount
     * against the cart's new total price and relabels btnBack as Continue, so dismissing the
     * notice only hides the overlay and leaves the review in place.
     */
    private void showFareJump() {
        errorView.setVisibility(View.VISIBLE);
        ImageUtility.setBackgroundImageNameByAttr(this, R.attr.loaderBackgroundDrawable, errorView, R.color.colorLoaderBG);
        ((ImageView) errorView.findViewById(R.id.ivErrorIcon)).setImageDrawable(ResourceUtility.getDrawable(R.drawable.ic_fare_increased));
        tvErrorMessage.setText("Alert!!! Fare Changed");
        tvErrorDesc.setText("Fare changed from " + m_repriceResponse.getCartInitialAmount() + " to " + m_repriceResponse.getCart().getCartPrice().getTotalPrice());
        btnBack.setText("Continue");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the overlay and makes its button hide it and then run onBackPressed, so leaving an
     * error goes through this class's back navigation. It replaces any Continue listener that
     * showFareJump set.
     */
    private void showException(String message, String cause, String buttonTitle) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            ImageUtility.setBackgroundImageNameByAttr(this, R.attr.loaderBackgroundDrawable, errorView, R.color.colorLoaderBG);
            tvErrorMessage.setText(message);
            tvErrorDesc.setText(cause);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Renders m_repriceResponse into the review area. Any exception while building the views is
     * logged and turned into the error overlay through notifyOnError, for example a cast failure
     * when the cart's first item does not match the cart type.
     */
    public void publishView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        if (m_repriceResponse != null) {
            try {
                reviewContainer.setVisibility(View.VISIBLE);
                // The static flag is checked here, so a second publishView on the same screen
                // skips the alert.
                if (m_repriceResponse.isFareJump() && !ReviewActivity.isFareJumpShown) {
                    showFareJump();
                    ReviewActivity.isFareJumpShown = true;
                }

                // Without a cart, the review area stays visible but empty and Continue gets no
                // listener.
                if (m_repriceResponse.getCart() != null) {
                    setTitle(m_repriceResponse.getCart().getCartBookingId());
                    generateCartItemsView();
                    generateCartPriceView();
                    // result status 3: the cart can't be booked
                    if (m_repriceResponse.getResultStatus() == RepriceDataModal.STATUS_CANNOT_BOOK) {
                        btnContinue.setText("Sorry!!! You Can't Book this Cart");
                    } else {
                        // For any status other than cannot-book, Continue hands off to
                        // showNextActivity, whose target comes from getNextActivity.
                        btnContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showNextActivity();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e("Review Activity", String.valueOf(e.getMessage()));
                e.printStackTrace();
                notifyOnError();
            }

        } else {
            notifyOnError();
        }
    }

    /**
     * Air carts use the air price holder with its indicator turned off. Hotel, car and bus share
     * PriceDataViewHolder keyed by cart type, hiding the indicator container if the layout has
     * one. Any other cart type, or a null cart price, leaves priceInfoContainer untouched.
     */
    private void generateCartPriceView() {
        if (m_repriceResponse.getCart().getCartPrice() != null) {
            if (Product.AIR.equals(m_repriceResponse.getCart().getCartType())) {
                AirPriceDataViewHolder airHolder = new AirPriceDataViewHolder(priceInfoContainer);
                airHolder.bindData(m_repriceResponse.getCart().getCartPrice());
                airHolder.setHeader(m_repriceResponse.getCart().getCartPrice().getTotalPrice(), null, null);
                airHolder.setIndicatorVisibility(false);
            } else if (Product.HOTEL.equals(m_repriceResponse.getCart().getCartType())
                    || Product.CAR.equals(m_repriceResponse.getCart().getCartType())
                    || Product.BUS.equals(m_repriceResponse.getCart().getCartType())) {
                PriceDataViewHolder viewHolder = new PriceDataViewHolder(priceInfoContainer, m_repriceResponse.getCart().getCartType());
                if (priceInfoContainer.findViewById(R.id.indicatorContainer) != null) {
                    priceInfoContainer.findViewById(R.id.indicatorContainer).setVisibility(View.GONE);
                }
                viewHolder.bindData(m_repriceResponse.getCart().getCartPrice());
                viewHolder.setHeader(m_repriceResponse.getCart().getCartPrice().getTotalPrice(), null, null);
            }
        }
    }

    /**
     * The container is cleared first so a repeated publishView does not stack duplicate rows. An
     * empty item list skips everything, including the clear, so earlier content stays.
     */
    private void generateCartItemsView() throws Exception {
        if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getCart().getAllItems())) {
            itineraryInfoContainer.removeAllViews();
            if (Product.AIR.equals(m_repriceResponse.getCart().getCartType())) {
                // Air items are grouped by search segment id, with one inflated option view per
                // group. For example, items carrying two distinct segment ids yield two views.
                List<AbstractItemGroup> itemGroups = AirItemGroup.group(m_repriceResponse.getCart().getAllItems(), new AirSearchSegmentIdGrouper());
                if (!CollectionUtility.isCollectionNullOrEmpty(itemGroups)) {
                    for (AbstractItemGroup itemGroup : itemGroups) {
                        View itemGroupView = LayoutInflater.from(this).inflate(R.layout.view_air_option_details, itineraryInfoContainer, false);
                        AirItemGroupViewHolder holder = new AirItemGroupViewHolder(itemGroupView);
                        holder.bindView(this, itemGroup);
                        itineraryInfoContainer.addView(itemGroupView);
                    }
                }
            } else if (Product.HOTEL.equals(m_repriceResponse.getCart().getCartType())) {
                // Hotel, car and bus show only the first item, cast to the product's item class. A
                // mismatched item throws here and is caught by publishView.
                ViewGroup wrapperView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_hotel_item_view, itineraryInfoContainer, false);
                ViewGroup itemContainer = (ViewGroup) wrapperView.findViewById(R.id.itemDetailsContainer);
                HotelItemViewHolder hotelItemViewHolder = new HotelItemViewHolder(wrapperView);
                if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getCart().getAllItems())) {
                    hotelItemViewHolder.bindView(this, (HotelItem) m_repriceResponse.getCart().getAllItems().get(0), false);
                }
                itineraryInfoContainer.addView(wrapperView);
            } else if (Product.CAR.equals(m_repriceResponse.getCart().getCartType())) {
                ViewGroup wrapperView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_car_item_details, itineraryInfoContainer, false);
                CarItemViewHolder carItemViewHolder = new CarItemViewHolder(wrapperView);
                if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getCart().getAllItems())) {
                    carItemViewHolder.bindView(this, (CarItem) m_repriceResponse.getCart().getAllItems().get(0), false);
                }
                itineraryInfoContainer.addView(wrapperView);
            } else if (Product.BUS.equals(m_repriceResponse.getCart().getCartType())) {
                ViewGroup wrapperView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_bus_item_details, itineraryInfoContainer, false);
                BusItemViewHolder busItemViewHolder = new BusItemViewHolder(wrapperView);
                if (!CollectionUtility.isCollectionNullOrEmpty(m_repriceResponse.getCart().getAllItems())) {
                    busItemViewHolder.bindView(this, (BusItem) m_repriceResponse.getCart().getAllItems().get(0), false);
                }
                itineraryInfoContainer.addView(wrapperView);
            }
        }
    }

    /**
     * Cancels any running reprice and then navigates without calling the superclass. With a
     * repriced cart it opens the trip tab when an active trip exists, otherwise home. Without a
     * cart it reopens search results from the intent's SEARCH_QUERY, or home if there is none.
     * m_repriceResponse is cleared only on the two home-tab paths, because the other paths return
     * first.
     */
    @Override
    public void onBackPressed() {
        if (repriceTask != null && !repriceTask.isCancelled()) {
            repriceTask.cancel(true);
            repriceTask = null;
        }
        if (m_repriceResponse != null && m_repriceResponse.getCart() != null) {
            if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getActiveTrip() != null) {
                LauncherUtility.showHome(this, NavDrawerItems.TRIP);
                return;
            } else {
                LauncherUtility.showHome(this, NavDrawerItems.HOME);
            }
        } else {
            ISearchQuery query = null;
            if (m_repriceResponse != null && m_repriceResponse.getCart() != null && m_repriceResponse.getCart().getSearchQuery() != null) {
                query = m_repriceResponse.getCart().getSearchQuery();
            } else if (getIntent().getParcelableExtra("SEARCH_QUERY") != null) {
                query = getIntent().getParcelableExtra("SEARCH_QUERY");
            }

            if (query != null) {
                LauncherUtility.showSearchResultActivity(this, query);
                return;
            } else {
                LauncherUtility.showHome(this, NavDrawerItems.HOME);
            }
        }
        m_repriceResponse = null;
    }

    /**
     * The checks run in a fixed order: passenger details win over reporting, reporting over
     * approval, and approval over payment. Reporting also needs STATUS_NEEDS_APPROVAL_FOR_TRIP and
     * approval needs STATUS_NEEDS_APPROVAL, each alongside its flag. The method returns null when
     * none match or no response has arrived.
     */
    @Override
    public Class getNextActivity() {
        if (m_repriceResponse != null) {
            if (m_repriceResponse.isShowPassengerDetailsActivity()) {
                return PassengerDetailsActivity.class;
            } else if (m_repriceResponse.isShowReportingParamsActivity() && m_repriceResponse.getResultStatus() == RepriceDataModal.STATUS_NEEDS_APPROVAL_FOR_TRIP) {
                return ReportingActivity.class;
            } else if (m_repriceResponse.getResultStatus() == RepriceDataModal.STATUS_NEEDS_APPROVAL && m_repriceResponse.isShowApprovalRequestActivity()) {
                return ApprovalActivity.class;
            } else if (m_repriceResponse.isShowPaymentDetailsActivity()) {
                return PaymentActivity.class;
            }
        }

        return null;
    }

    /**
     * No previous screen is declared; back handling lives in onBackPressed.
     */
    @Override
    public Class getPreviousActivity() {
        return null;
    }

    /**
     * The passenger list is read from m_repriceResponse at click time, not when the listener is
     * attached in initializeActivity. It reaches the dialog under the other_pax_detail key.
     */
    private void setClickListener() {
        tvOtherPax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherPassengerListDialog dialog = new OtherPassengerListDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("other_pax_detail", m_repriceResponse.getOtherPaxDetailsList());
                dialog.setArguments(bundle);
                dialog.show(OtherPassengerListDialog.class.getCanonicalName());

            }
        });
    }

    /**
     * The link is shown only when the response lists at least one other passenger. A null or empty
     * list hides it.
     */
    private void setOtherPaxMessage() {
        if (m_repriceResponse.getOtherPaxDetailsList() != null && m_repriceResponse.getOtherPaxDetailsList().size() > 0) {
            tvOtherPax.setVisibility(View.VISIBLE);
        } else {
            tvOtherPax.setVisibility(View.GONE);
        }
    }

}
