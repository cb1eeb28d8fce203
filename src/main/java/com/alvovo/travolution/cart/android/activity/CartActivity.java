/*
 * Shows one travel cart. It reads a trip search query from the launching intent, or a cart that it
 * wraps into a query, and builds the booking header, approval records, item cards, price breakup
 * sheet and contact panel from it. That query is held in m_tripSearchQuery, which every view
 * builder, click handler, menu action and share or map helper reads; when the query or its cart is
 * missing, displayActivity draws nothing and the share, direction and nearby buttons stay hidden.
 * Flights get one card per item, while bus, car and hotel carts show only their first item, and
 * bus, hotel and flight cards may add a barcode drawn with ZXing. Approvers approve or decline
 * through a confirmation dialog that sends either a trip-query approval or a cart approval
 * request, and the options menu offers amendment, email and PDF actions matched by title.
 */
package com.alvovo.travolution.cart.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.DataCallback;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.holder.AirItemViewHolder;
import com.alvovo.travolution.air.android.adapter.holder.AirPriceDataViewHolder;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.travolution.approval.models.ApprovalRecord;
import com.alvovo.travolution.approval.models.IApprovableItem;
import com.alvovo.travolution.bus.android.adapter.holder.BusCartItemViewHolder;
import com.alvovo.travolution.bus.models.item.BusItem;
import com.alvovo.travolution.car.android.adapter.holder.CarItemViewHolder;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.android.adapter.viewholder.PriceDataViewHolder;
import com.alvovo.travolution.cart.android.dialog.AmendmentDialog;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.reqres.CartApprovalRequest;
import com.alvovo.travolution.cart.reqres.CartResponse;
import com.alvovo.travolution.cart.reqres.EmailCartRequest;
import com.alvovo.travolution.cart.reqres.EmailCartResponse;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelItemViewHolder;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.nearby.ui.activity.NearbyActivity;
import com.alvovo.travolution.passenger.models.AirPassenger;
import com.alvovo.travolution.passenger.models.BusPassenger;
import com.alvovo.travolution.passenger.models.HotelPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.status.BookingStatus;
import com.alvovo.travolution.trip.android.dialog.TripActionConfirmationDialog;
import com.alvovo.travolution.trip.models.RequisitionAction;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.reqres.TripApprovalRequest;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.travolution.user.models.User;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.DownloadTask;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.TicketView;
import com.alvovo.widget.bottomsheet.ZBottomSheetDialog;
import com.alvovo.widget.dialog.DialogCallbackListener;
import com.alvovo.widget.input.CustomEditText;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the share, direction, nearby, approve, decline and book
 * buttons all route through the single onClick below, which tells them apart by view id.
 */
public class CartActivity extends BaseHomeActivity implements View.OnClickListener
{
    /**
     * Receives the item cards built by the generate*ItemsView methods; displayActivity clears it
     * before rebuilding and hides it when the cart has no items.
     */
    private LinearLayout vCartItemContainer;
    private TextView tvCartBookingId;
    private TextView tvCartStatus;
    /**
     * Receives the single approval summary view built by generateApprovalRecordsView; the approval
     * fab later searches inside it for the records list to collapse or expand.
     */
    private LinearLayout vCartApprovals;
    private RelativeLayout vCartPriceContainer;
    /**
     * Hidden by displayCartPriceView when the cart carries no GST info or that info has no holder
     * name.
     */
    private LinearLayout gstInfoContainer;
    private TextView tvGSTNumber;
    private TextView tvGSTHolderName;

    private TextView tvLSGIndicatorText;
    /**
     * Tapping this row opens the price breakup sheet, but only once displayCartPriceView has built
     * it.
     */
    private LinearLayout priceInfoContainer;
    private TextView tvCartAmount;

    // Approval Container
    private ViewGroup approverActionContainer;
    private Button btnApproveRequest;
    private Button btnDeclineRequest;
    /**
     * Visibility and label depend on the query's canSearch and canBookApprovedCart flags, set in
     * generateApprovalRecordsView.
     */
    private Button btnBookApprovedCart;
    // Approval Container

    private FloatingActionButton fabContactUs;
    private FloatingActionButton fabShare;
    private FloatingActionButton fabDirection;
    private FloatingActionButton fabNearbyPlace;
    /**
     * Contact panel opened and closed by fabContactUs and closed by ivCloseContactView; each of
     * its two rows is hidden on its own when its text is empty.
     */
    private ViewGroup contactDetails;
    private ImageView ivCloseContactView;
    private ViewGroup airlineContact;
    private TextView tvAirlineContact;
    private ViewGroup customerCareContact;
    private TextView tvCustomerCareContact;

    /**
     * Keys read from the "IntentData" bundle extra: a parcelable cart, a parcelable trip search
     * query that takes precedence when both are present, and an int product ordinal used only to
     * pick the theme.
     */
    public static final String DATA_CART = "mCartData";
    public static final String TRIP_SEARCH_QUERY = "mTripSearchQuery";
    public static final String APPLICABLE_PRODUCT = "APPLICABLE_PRODUCT";

    /**
     * Built by displayCartPriceView only when the cart price is above zero; until then it stays
     * null and tapping the price row does nothing.
     */
    private ZBottomSheetDialog priceBreakupBottomSheet;
    private LayoutInflater inflater;
    /**
     * Central state for the whole screen; it stays null when the intent carried neither a query
     * nor a cart, and displayActivity then returns before touching any view.
     */
    private TripSearchQuery m_tripSearchQuery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Android requires setTheme before any view is inflated, so the product-specific theme and
        // the title flag are both set before super.onCreate runs the base setup.
        setTheme(getCustomTheme());
        isShowTitle = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.content_cart);

        // Clears the static reprice response shared through BaseReviewActivity each time this
        // screen initializes.
        BaseReviewActivity.m_repriceResponse = null;
        // Without the "IntentData" bundle nothing is read, m_tripSearchQuery stays null and the
        // screen shows only its empty layout.
        Bundle intentData = getIntent().getBundleExtra("IntentData");
        if (intentData != null)
        {
            m_tripSearchQuery = intentData.getParcelable(TRIP_SEARCH_QUERY);
            // A cart passed on its own is wrapped into a new TripSearchQuery so the rest of the
            // class can work through the query alone.
            if (m_tripSearchQuery == null)
            {
                Cart cart = intentData.getParcelable(DATA_CART);
                if (cart != null)
                    m_tripSearchQuery = new TripSearchQuery(cart);
            }
        }

        // Order matters: the view fields must be bound before listeners are attached and before
        // setFabVisibility calls show or hide on the floating buttons.
        initializeViewElements();
        setClickListener();
        setFabVisibility();
    }

    /**
     * Request code passed to requestPermissions in downloadCartAsPdf and matched here; results for
     * any other code are ignored.
     */
    private final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The URL is read again from the cart instead of being kept from
                // downloadCartAsPdf; both come from the same cart getter, so the same PDF is
                // fetched.
                downoadPdf(m_tripSearchQuery.getCart().getCartPdfUrl());
            }
        }
    }

    /**
     * Looks every widget up once; displayActivity and all view builders assume these fields are
     * set, so this must run before them.
     */
    private void initializeViewElements()
    {
        tvCartBookingId = (TextView) findViewById(R.id.tvCartBookingId);
        tvCartStatus = (TextView) findViewById(R.id.tvCartStatus);

        vCartApprovals = (LinearLayout) findViewById(R.id.vCartApprovals);

        vCartItemContainer = (LinearLayout) findViewById(R.id.vCartItemContainer);

        vCartPriceContainer = (RelativeLayout) findViewById(R.id.vCartPriceContainer);
        gstInfoContainer = (LinearLayout) findViewById(R.id.gstInfoContainer);
        tvGSTNumber = (TextView) findViewById(R.id.tvGSTNumber);
        tvGSTHolderName = (TextView) findViewById(R.id.tvGSTHolderName);

        priceInfoContainer = (LinearLayout) findViewById(R.id.priceInfoContainer);
        tvCartAmount = (TextView) findViewById(R.id.tvCartAmount);
        // The breakup sheet is created later in displayCartPriceView, so the listener checks for
        // null at tap time instead of capturing the sheet now.
        priceInfoContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (priceBreakupBottomSheet != null)
                    priceBreakupBottomSheet.show();
            }
        });
        approverActionContainer = (ViewGroup) findViewById(R.id.approverActionContainer);
        btnApproveRequest = (Button) findViewById(R.id.btnApproveRequest);
        btnDeclineRequest = (Button) findViewById(R.id.btnDeclineRequest);
        btnBookApprovedCart = (Button) findViewById(R.id.btnBookApprovedCart);
        fabContactUs = (FloatingActionButton) findViewById(R.id.fabContactUs);
        fabShare = (FloatingActionButton) findViewById(R.id.fabShare);
        fabDirection = (FloatingActionButton) findViewById(R.id.fabDirection);
        fabNearbyPlace = (FloatingActionButton) findViewById(R.id.fabNearbyPlaces);
        contactDetails = (ViewGroup) findViewById(R.id.contactDetails);
        ivCloseContactView = (ImageView) findViewById(R.id.ivCloseContactView);
        airlineContact = (ViewGroup) findViewById(R.id.airlineContact);
        tvAirlineContact = (TextView) findViewById(R.id.tvAirlineContact);
        customerCareContact = (ViewGroup) findViewById(R.id.customerCareContact);
        tvCustomerCareContact = (TextView) findViewById(R.id.tvCustomerCareContact);
    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void saveContextDataInBundle(Bundle outState)
    {

    }

    @Override
    protected void saveContextDataInSharedPreferences()
    {

    }

    @Override
    protected void displayActivity()
    {
        // Neither a query nor a cart means nothing to draw; every step below dereferences the
        // cart.
        if (m_tripSearchQuery == null || m_tripSearchQuery.getCart() == null)
            return;

        // The booking id comes from the query while the status text comes from its cart.
        tvCartBookingId.setText(m_tripSearchQuery.getCartBookingId());
        tvCartStatus.setText(m_tripSearchQuery.getCart().getCartStatusDisplayString());

        getSupportActionBar();
        // With records, the container is cleared first so a repeated displayActivity does not
        // stack a second summary; without records the whole approval section is hidden.
        if (!CollectionUtility.isCollectionNullOrEmpty(m_tripSearchQuery.getApprovalRecords()))
        {
            vCartApprovals.removeAllViews();
            generateApprovalRecordsView();
        }
        else
        {
            vCartApprovals.setVisibility(View.GONE);
        }

        // Items are dispatched by the query's product type; a type other than these four leaves
        // the container emptied but still visible.
        if (!CollectionUtility.isCollectionNullOrEmpty(m_tripSearchQuery.getCart().getAllItems()))
        {
            vCartItemContainer.removeAllViews();
            // Product constants are compared with equals, so a null query type matches none of the
            // branches.
            if (Product.AIR.equals(m_tripSearchQuery.getQueryType()))
            {
                generateAirItemsView();
            }
            else if (Product.HOTEL.equals(m_tripSearchQuery.getQueryType()))
            {
                generateHotelItemsView();
            }
            else if (Product.CAR.equals(m_tripSearchQuery.getQueryType()))
            {
                generateCarItemsView();
            }
            else if (Product.BUS.equals(m_tripSearchQuery.getQueryType()))
            {
                generateBusItemsView();
            }
        }
        else
        {
            vCartItemContainer.setVisibility(View.GONE);
        }

        // Runs whether or not items exist, so GST and price rows are filled even for an empty
        // cart.
        displayCartPriceView();

        // The contact fab is hidden only when both contact strings are empty; with one of them
        // present the panel is set up and the empty row is hidden.
        if(!StringUtility.isNonEmpty(m_tripSearchQuery.getCart().getAirlineContact())
                && !StringUtility.isNonEmpty(m_tripSearchQuery.getCart().getCustCareContact()))
        {
            fabContactUs.hide();
        }else
        {
            if(StringUtility.isNonEmpty(m_tripSearchQuery.getCart().getAirlineContact()))
            {
                // Contact strings are rendered as HTML, so markup in them shows as styled text
                // rather than raw tags.
                tvAirlineContact.setText(Html.fromHtml(m_tripSearchQuery.getCart().getAirlineContact()));
            }else
            {
                airlineContact.setVisibility(View.GONE);
            }
            if(StringUtility.isNonEmpty(m_tripSearchQuery.getCart().getCustCareContact()))
            {
                tvCustomerCareContact.setText(Html.fromHtml(m_tripSearchQuery.getCart().getCustCareContact()));
            }else
            {
                customerCareContact.setVisibility(View.GONE);
            }
            // These listeners are attached only on the path where at least one contact exists, so
            // a hidden contact fab never gets one.
            ivCloseContactView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    contactDetails.setVisibility(View.GONE);
                }
            });
            fabContactUs.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Plain toggle: each tap flips the panel between GONE and VISIBLE.
                    if(contactDetails.getVisibility()==View.GONE)
                    {
                        contactDetails.setVisibility(View.VISIBLE);
                    }else
                    {
                        contactDetails.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Only the three floating buttons are wired here; the approve, decline and book buttons get
     * this listener in generateApprovalRecordsView, and the contact fab gets its own listener in
     * displayActivity.
     */
    private void setClickListener()
    {
        fabShare.setOnClickListener(this);
        fabDirection.setOnClickListener(this);
        fabNearbyPlace.setOnClickListener(this);
    }

    private void setFabVisibility()
    {
        // Share, directions and nearby buttons appear only for booked carts of these four product
        // types, so a screen without a cart hides them. Enum constants are compared by identity.
        if(m_tripSearchQuery != null && m_tripSearchQuery.getCart() != null
                && (m_tripSearchQuery.getCart().getCartType() == Product.AIR
                ||  m_tripSearchQuery.getCart().getCartType() == Product.BUS
                ||  m_tripSearchQuery.getCart().getCartType() == Product.CAR
                ||  m_tripSearchQuery.getCart().getCartType() == Product.HOTEL)
                && m_tripSearchQuery.getCart().getCartStatus().getBookingStatus() == BookingStatus.STATUS_BOOKED
                )
        {
            fabShare.show();
            fabDirection.show();
            fabNearbyPlace.show();
        }else
        {
            fabShare.hide();
            fabDirection.hide();
            fabNearbyPlace.hide();
        }
    }

    /**
     * Builds a single card for the first cart item only; the whole body is inside a try, so any
     * failure is logged and no card is added.
     */
    private void generateBusItemsView()
    {

        try
        {
            // Only index 0 is shown even if the cart holds more items; displayActivity has already
            // checked that the list is non-empty.
            AbstractItem abstractItem = m_tripSearchQuery.getCart().getAllItems().get(0);
            LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);

            // The outer card comes from the generic cart item layout; the bus details view is
            // inflated into its itemDetailsContainer and added at the end of this branch.
            View fragmentItemView = cartItemInflater.inflate(R.layout.layout_cart_item, vCartItemContainer, false);
            ViewGroup vBusContainer = (ViewGroup) fragmentItemView.findViewById(R.id.itemDetailsContainer);

            ViewGroup passengersContainer = (ViewGroup) fragmentItemView.findViewById(R.id.passengersContainer);

            // Starts false and becomes true only when the passenger has an amendment ref, ticket
            // number or CRS PNR; a bus PNR alone does not set it.
            boolean shouldDisplayPassengerInfo = false;
            FloatingActionButton fabItemDetails = (FloatingActionButton) fragmentItemView.findViewById(R.id.fabItemDetails);

            if (abstractItem instanceof BusItem)
            {
                BusItem cartBusItem = ((BusItem) abstractItem);
                View busFragmentItem = cartItemInflater.inflate(R.layout.view_bus_details, vBusContainer, false);

                BusCartItemViewHolder itemViewHolder = new BusCartItemViewHolder(busFragmentItem);
                itemViewHolder.bindView(cartBusItem);

                if (cartBusItem.getPassenger() != null)
                {
                    // The loop bound is 1, so its body runs exactly once for the single passenger
                    // of the item; continue there simply skips adding a row.
                    for (int index = 0; index < 1; index++)
                    {
                        BusPassenger paxInfo = cartBusItem.getPassenger();
                        // A passenger whose name is null, empty or blank after trimming gets no
                        // row at all.
                        if (StringUtility.trimAndEmptyIsNull(paxInfo.getPaxFullName()) == null)
                        {
                            continue;
                        }
                        View paxFragmentItem = cartItemInflater.inflate(R.layout.view_bus_passenger, passengersContainer, false);

                        TextView tvPaxName = (TextView) paxFragmentItem.findViewById(R.id.tvPaxName);
                        TextView tvPaxType = (TextView) paxFragmentItem.findViewById(R.id.tvPaxType);
                        TextView tvPaxStatus = (TextView) paxFragmentItem.findViewById(R.id.tvPaxStatus);
                        TextView tvSeatNumber = (TextView) paxFragmentItem.findViewById(R.id.tvSeatNumber);
                        TextView tvTicketNumberLabel = (TextView) paxFragmentItem.findViewById(R.id.tvTicketNumberLabel);
                        TextView tvTicketNumber = (TextView) paxFragmentItem.findViewById(R.id.tvTicketNumber);
                        TextView tvBusPnrLabel = (TextView) paxFragmentItem.findViewById(R.id.tvBusPnrLabel);
                        TextView tvBusPnr = (TextView) paxFragmentItem.findViewById(R.id.tvBusPnr);

                        tvPaxName.setText(paxInfo.getPaxFullName());
                        tvPaxType.setText(paxInfo.getPaxType().toString());
                        // Seat, PNR and ticket rows are filled only when their strings are
                        // non-empty; otherwise their labels and values keep the layout's own text.
                        if (StringUtility.isNonEmpty(cartBusItem.getSeatsSelectedDiscription()))
                        {
                            tvSeatNumber.setText(cartBusItem.getSeatsSelectedDiscription());
                        }
                        if (StringUtility.isNonEmpty(paxInfo.getBusPNR()))
                        {
                            tvBusPnrLabel.setText("Bus PNR");
                            tvBusPnr.setText(paxInfo.getBusPNR());
                        }
                        if (StringUtility.isNonEmpty(paxInfo.getTicketNumber()))
                        {
                            tvTicketNumberLabel.setText("Ticket Number");
                            tvTicketNumber.setText(paxInfo.getTicketNumber());
                        }
                        if (StringUtility.isNonEmpty(paxInfo.getAmendmentRefId()) || StringUtility.isNonEmpty(paxInfo.getTicketNumber()) || StringUtility.isNonEmpty(paxInfo.getCrsPNR()))
                        {
                            shouldDisplayPassengerInfo = true;
                        }
                        // Each passenger row is added to passengersContainer, which the toggle
                        // button below walks through child by child.
                        passengersContainer.addView(paxFragmentItem);
                    }
                }

                // With traveller info, the fab becomes a toggle for the passenger detail rows;
                // without it, a fixed message replaces the toggle.
                if (shouldDisplayPassengerInfo)
                {
                    fabItemDetails.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Each row's passengerDetailsContainer is flipped separately; rows
                            // lacking that view are skipped.
                            if (passengersContainer.getChildCount() > 0)
                            {
                                boolean isAnyChildCollapsed = false;
                                for (int childIndex = 0; childIndex < passengersContainer.getChildCount(); childIndex++)
                                {
                                    View childView = passengersContainer.getChildAt(childIndex);
                                    View detailsView = childView.findViewById(R.id.passengerDetailsContainer);
                                    if (detailsView != null)
                                    {
                                        if (detailsView.getVisibility() == View.VISIBLE)
                                        {
                                            detailsView.setVisibility(View.GONE);
                                            isAnyChildCollapsed = true;
                                        }
                                        else
                                        {
                                            detailsView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                FloatingActionButton actionButton = (FloatingActionButton) view;
                                // The caret icon points down when at least one row was just
                                // collapsed. Example: two rows both visible are both hidden, the
                                // flag turns true, and the icon becomes ic_caret_down.
                                actionButton.setImageResource(isAnyChildCollapsed ? R.drawable.ic_caret_down : R.drawable.ic_caret_up);
                            }
                        }
                    });
                }
                else
                {
                    // Shown in place of passenger details when none of the rows had an amendment
                    // ref, ticket number or CRS PNR.
                    TextView tvDescription = (TextView) fragmentItemView.findViewById(R.id.tvPassengerDescription);
                    tvDescription.setText("No Traveller Info Available Yet.");
                    tvDescription.setVisibility(View.VISIBLE);

                    // With nothing to expand, the toggle is hidden and the padding of the view
                    // holding the details container is set to zero.
                    fabItemDetails.hide();
                    ((ViewGroup) vBusContainer.getParent()).setPadding(0, 0, 0, 0);
                }

                // The barcode encodes the bus PNR; without a passenger or a PNR the whole barcode
                // container is hidden instead.
                if (cartBusItem.getPassenger() != null && StringUtility.isNonEmpty(cartBusItem.getPassenger().getBusPNR()))
                {
                    ImageView ivBarCode = fragmentItemView.findViewById(R.id.ivBarCode);

                    TextView tvBarCode = fragmentItemView.findViewById(R.id.tvBarCode);
                    tvBarCode.setText("Bus PNR : " + cartBusItem.getPassenger().getBusPNR());
                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try
                    {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Width is the screen width minus 10 pixels and height is a fifth of that.
                        // Example: a 1080 pixel wide screen gives 1070 by 214.
                        int width = displayMetrics.widthPixels - 10;

                        // CODE_128 is fixed for bus PNRs, unlike flights, which use the format
                        // carried by the item.
                        BitMatrix bitMatrix = multiFormatWriter.encode(cartBusItem.getPassenger().getBusPNR(), BarcodeFormat.CODE_128, width, (int) (width * 0.2));
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        ivBarCode.setImageBitmap(bitmap);
                    }
                    catch (WriterException e)
                    {
                        // A WriterException is only logged, leaving the image view empty while the
                        // PNR text stays set.
                        Log.e(CartActivity.class.getCanonicalName(), "Error while generating Code", e);
                    }
                }
                else
                {
                    fragmentItemView.findViewById(R.id.barCodeContainer).setVisibility(View.GONE);
                }

                // The bus details view joins the card only after the passenger and barcode parts
                // are done; a non-bus first item leaves the card without details.
                vBusContainer.addView(busFragmentItem);
            }

            // The card is added even when the first item is not a BusItem, in which case it
            // carries only the generic layout.
            vCartItemContainer.addView(fragmentItemView);
        }
        catch (Exception e)
        {
            // Catches anything thrown while building the card, including casts and null values
            // from the item, so the rest of displayActivity still runs.
            Log.e("Cart", "Error", e);
        }

    }

    /**
     * Builds one card for the first cart item through CarItemViewHolder; unlike the bus and flight
     * builders there is no try around it and no barcode.
     */
    private void generateCarItemsView()
    {
        View fragmentItemView;
        if (!CollectionUtility.isCollectionNullOrEmpty(m_tripSearchQuery.getCart().getAllItems()))
        {
            ArrayList<AbstractItem> items = m_tripSearchQuery.getCart().getAllItems();
            // The first item is cast straight to CarItem, because the caller chose this builder
            // from the CAR query type.
            CarItem cartCarItem = (CarItem) items.get(0);
            if (cartCarItem != null)
            {
                LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);
                fragmentItemView = cartItemInflater.inflate(R.layout.layout_car_cart_item, vCartItemContainer, false);

                final CarItemViewHolder carItemViewHolder = new CarItemViewHolder(fragmentItemView);
                // The holder binds the same first item again by re-reading it from the cart, and
                // it fills its own passengersContainer.
                carItemViewHolder.bindView(CartActivity.this, (CarItem) m_tripSearchQuery.getCart().getAllItems().get(0), true);

                boolean shouldDisplayPassengerInfo = false;
                if (carItemViewHolder.passengersContainer != null && cartCarItem.getPassenger() != null)
                {
                    // Passenger info counts as present when the driver name or plate number is
                    // non-empty, and only if the holder exposes a passengersContainer.
                    shouldDisplayPassengerInfo |= StringUtility.isNonEmpty(cartCarItem.getPassenger().getDriverName()) ||
                            StringUtility.isNonEmpty(cartCarItem.getPassenger().getPlateNumber());
                }
                FloatingActionButton fabItemDetails = (FloatingActionButton) fragmentItemView.findViewById(R.id.fabItemDetails);

                if (shouldDisplayPassengerInfo)
                {
                    fabItemDetails.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The holder's container is re-checked at tap time, since the listener
                            // reads the field rather than a captured copy.
                            if (carItemViewHolder.passengersContainer != null && carItemViewHolder.passengersContainer.getChildCount() > 0)
                            {
                                boolean isAnyChildCollapsed = false;
                                for (int childIndex = 0; childIndex < carItemViewHolder.passengersContainer.getChildCount(); childIndex++)
                                {
                                    View childView = carItemViewHolder.passengersContainer.getChildAt(childIndex);
                                    // Rows with a details view are flipped as in the other
                                    // builders; a row without one hides the fab and the whole
                                    // passenger container.
                                    View detailsView = childView.findViewById(R.id.passengerDetailsContainer);
                                    if (detailsView != null)
                                    {
                                        if (detailsView.getVisibility() == View.VISIBLE)
                                        {
                                            detailsView.setVisibility(View.GONE);
                                            isAnyChildCollapsed = true;
                                        }
                                        else
                                        {
                                            detailsView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else
                                    {
                                        ((FloatingActionButton) view).hide();
                                        carItemViewHolder.passengersContainer.setVisibility(View.GONE);
                                    }
                                }
                                FloatingActionButton actionButton = (FloatingActionButton) view;
                                actionButton.setImageResource(isAnyChildCollapsed ? R.drawable.ic_caret_down : R.drawable.ic_caret_up);
                            }
                        }
                    });
                }
                else
                {
                    // No driver or plate data means the toggle is hidden and the card shows only
                    // the holder's bound details.
                    fabItemDetails.hide();
                }

                // The card is added only when the first item is non-null; a null first item adds
                // nothing.
                vCartItemContainer.addView(fragmentItemView);
            }
        }
    }

    /**
     * Builds one card for the first cart item, and only when it carries hotel details; otherwise
     * no card is added.
     */
    private void generateHotelItemsView()
    {
        View fragmentItemView;

        if (!CollectionUtility.isCollectionNullOrEmpty(m_tripSearchQuery.getCart().getAllItems()))
        {
            ArrayList<AbstractItem> items = m_tripSearchQuery.getCart().getAllItems();
            // The cast relies on displayActivity having chosen this builder from the HOTEL query
            // type.
            HotelItem cartHotelItem = (HotelItem) items.get(0);

            if (cartHotelItem.getHotelDetails() != null)
            {
                cartHotelItem.getHotelDetails();

                LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);
                fragmentItemView = cartItemInflater.inflate(R.layout.layout_hotel_item_view, vCartItemContainer, false);

                TicketView ticketView = (TicketView) fragmentItemView.findViewById(R.id.ticket_view);

                final HotelItemViewHolder hotelItemViewHolder = new HotelItemViewHolder(fragmentItemView);
                // The holder fills the card and its passengersContainer from the hotel item; the
                // checks below decide only whether the toggle button is useful.
                hotelItemViewHolder.bindView(CartActivity.this, cartHotelItem, true);

                boolean shouldDisplayPassengerInfo = false;
                // The toggle is offered as soon as one guest has room inclusions, room amenities,
                // or dependents together with isTakeAllPaxInfo; the loop stops at the first such
                // guest.
                if (hotelItemViewHolder.passengersContainer != null)
                {
                    if (!CollectionUtility.isCollectionNullOrEmpty(cartHotelItem.getGuests()))
                    {
                        for (HotelPassenger paxInfo : cartHotelItem.getGuests())
                        {
                            // Example: a guest with no inclusions, no amenities and
                            // isTakeAllPaxInfo false is skipped even if it lists dependents.
                            if (CollectionUtility.isCollectionNullOrEmpty(paxInfo.getRoomInclusions()) && CollectionUtility.isCollectionNullOrEmpty(paxInfo.getRoomAmenities()) && (!paxInfo.isTakeAllPaxInfo() || CollectionUtility.isCollectionNullOrEmpty(paxInfo.getDependents())))
                            {
                                continue;
                            }
                            shouldDisplayPassengerInfo = true;
                            break;

                        }
                    }
                }

                // Same toggle pattern as the bus and flight cards, walking the holder's
                // passengersContainer.
                FloatingActionButton fabItemDetails = (FloatingActionButton) fragmentItemView.findViewById(R.id.fabItemDetails);

                if (shouldDisplayPassengerInfo)
                {
                    fabItemDetails.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (hotelItemViewHolder.passengersContainer != null && hotelItemViewHolder.passengersContainer.getChildCount() > 0)
                            {
                                boolean isAnyChildCollapsed = false;
                                for (int childIndex = 0; childIndex < hotelItemViewHolder.passengersContainer.getChildCount(); childIndex++)
                                {
                                    View childView = hotelItemViewHolder.passengersContainer.getChildAt(childIndex);
                                    View detailsView = childView.findViewById(R.id.passengerDetailsContainer);
                                    if (detailsView != null)
                                    {
                                        if (detailsView.getVisibility() == View.VISIBLE)
                                        {
                                            detailsView.setVisibility(View.GONE);
                                            isAnyChildCollapsed = true;
                                        }
                                        else
                                        {
                                            detailsView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                FloatingActionButton actionButton = (FloatingActionButton) view;
                                actionButton.setImageResource(isAnyChildCollapsed ? R.drawable.ic_caret_down : R.drawable.ic_caret_up);

                            }
                        }
                    });
                }
                else
                {

                    fabItemDetails.hide();
                }
                // The card is attached before its barcode is drawn; the barcode views are changed
                // on the already attached card.
                vCartItemContainer.addView(fragmentItemView);

                // The hotel confirmation id is the barcode value, drawn as CODE_128 at the same
                // screen-derived size as the other cards.
                String confirmationId = cartHotelItem.getConfirmationId();
                if (StringUtility.isNonEmpty(confirmationId))
                {
                    ImageView ivBarCode = fragmentItemView.findViewById(R.id.ivBarCode);

                    TextView tvBarCode = fragmentItemView.findViewById(R.id.tvBarCode);
                    tvBarCode.setText("Hotel ConfirmationId : " + confirmationId);
                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try
                    {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels - 10;

                        BitMatrix bitMatrix = multiFormatWriter.encode(confirmationId, BarcodeFormat.CODE_128, width, (int) (width * 0.2));
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        ivBarCode.setImageBitmap(bitmap);
                    }
                    catch (WriterException e)
                    {
                        Log.e(CartActivity.class.getCanonicalName(), "Error while generating Code", e);
                    }
                }
                else
                {
                    // Without a confirmation id the barcode container is hidden so no empty
                    // barcode area remains.
                    fragmentItemView.findViewById(R.id.barCodeContainer).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds one card per cart item, unlike the other products; each card is built inside its own
     * try so one failing item does not stop the rest.
     */
    private void generateAirItemsView()
    {
        LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);
        for (AbstractItem abstractItem : m_tripSearchQuery.getCart().getAllItems())
        {
            // A failing item is logged and skipped; the remaining items are still shown
            try
            {
                View fragmentItemView = cartItemInflater.inflate(R.layout.layout_cart_item, vCartItemContainer, false);
                ViewGroup vAirItemContainer = (ViewGroup) fragmentItemView.findViewById(R.id.itemDetailsContainer);

                ViewGroup passengersContainer = (ViewGroup) fragmentItemView.findViewById(R.id.passengersContainer);

                boolean shouldDisplayPassengerInfo = false;
                FloatingActionButton fabItemDetails = (FloatingActionButton) fragmentItemView.findViewById(R.id.fabItemDetails);

                // Items that are not AirItem still get the generic card, but with nothing added to
                // its details container.
                if (abstractItem instanceof AirItem)
                {
                    final AirItem cartAirItem = ((AirItem) abstractItem);
                    View airFragmentItem = cartItemInflater.inflate(R.layout.view_air_item_flight_details, vAirItemContainer, false);

                    final AirItemViewHolder itemViewHolder = new AirItemViewHolder(airFragmentItem);
                    // The holder binds flight details with null and false as its other two
                    // arguments; the passenger, web check-in and barcode parts are filled here.
                    itemViewHolder.bindView(cartAirItem, null, false);

                    TextView tvWebCheckIn = (TextView) airFragmentItem.findViewById(R.id.tvWebCheckIn);

                    // The web check-in row shows only when the item has a check-in URL; its HTML
                    // is rendered and LinkMovementMethod makes the links in it tappable.
                    if (StringUtility.isNonEmpty(cartAirItem.getWebCheckinUrl()))
                    {
                        tvWebCheckIn.setVisibility(View.VISIBLE);
                        tvWebCheckIn.setText(Html.fromHtml(cartAirItem.getWebCheckInHTML()));
                        tvWebCheckIn.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // One row per passenger with a non-blank name; nameless passengers are skipped
                    // without a row.
                    if (!CollectionUtility.isCollectionNullOrEmpty(cartAirItem.getPassengers()))
                    {
                        for (int index = 0; index < cartAirItem.getPassengers().size(); index++)
                        {
                            AirPassenger paxInfo = cartAirItem.getPassengers().get(index);
                            if (StringUtility.trimAndEmptyIsNull(paxInfo.getPaxFullName()) == null)
                            {
                                continue;
                            }
                            View paxFragmentItem = cartItemInflater.inflate(R.layout.view_air_passenger, passengersContainer, false);

                            TextView tvPaxName = (TextView) paxFragmentItem.findViewById(R.id.tvPaxName);
                            TextView tvPaxType = (TextView) paxFragmentItem.findViewById(R.id.tvPaxType);
                            TextView tvPaxStatus = (TextView) paxFragmentItem.findViewById(R.id.tvPaxStatus);
                            TextView tvCabinClass = (TextView) paxFragmentItem.findViewById(R.id.tvCabinClass);
                            TextView tvCRSPnr = (TextView) paxFragmentItem.findViewById(R.id.tvCRSPnr);
                            TextView tvFareType = (TextView) paxFragmentItem.findViewById(R.id.tvFareType);
                            TextView tvTicketNumberLabel = (TextView) paxFragmentItem.findViewById(R.id.tvTicketNumberLabel);
                            TextView tvTicketNumber = (TextView) paxFragmentItem.findViewById(R.id.tvTicketNumber);
                            TextView tvFareBasisLabel = (TextView) paxFragmentItem.findViewById(R.id.tvFareBasisLabel);
                            TextView tvFareBasis = (TextView) paxFragmentItem.findViewById(R.id.tvFareBasis);


                            tvPaxName.setText(paxInfo.getPaxFullName());
                            tvPaxType.setText(paxInfo.getPaxType().toString());

                            // A null cabin class falls back to the not-available string resource.
                            tvCabinClass.setText(paxInfo.getCabinClassString() != null ? paxInfo.getCabinClassString() : ResourceUtility.getString(R.string.txtNotAvailable));
                            tvFareType.setText(cartAirItem.getFareTypeDisplayString());

                            // The amendment ref takes the ticket slot when present; with neither
                            // value, label and value keep the layout's text.
                            if(StringUtility.isNonEmpty(paxInfo.getAmendmentRefId()))
                            {
                                tvTicketNumberLabel.setText("Amendment Ref");
                                tvTicketNumber.setText(paxInfo.getAmendmentRefId());
                            }else if (StringUtility.isNonEmpty(paxInfo.getTicketNumber()))
                            {
                                tvTicketNumberLabel.setText("Ticket Number");
                                tvTicketNumber.setText(paxInfo.getTicketNumber());
                            }

                            // Fare basis is preferred, then seat preference; with neither, the row
                            // reads "Fare Basis" and "N/A".
                            if(StringUtility.isNonEmpty(paxInfo.getFareBasis()))
                            {
                                tvFareBasisLabel.setText("Fare Basis");
                                tvFareBasis.setText(paxInfo.getFareBasis());
                            }else if(StringUtility.isNonEmpty(paxInfo.getSeatPreference()))
                            {
                                tvFareBasisLabel.setText("Seat");
                                tvFareBasis.setText(paxInfo.getSeatPreference());
                            }else
                            {
                                tvFareBasisLabel.setText("Fare Basis");
                                tvFareBasis.setText("N/A");
                            }
                            // A blank or missing CRS PNR is shown as "N/A".
                            tvCRSPnr.setText(StringUtility.trimAndEmptyIsDefault(paxInfo.getCrsPNR(), "N/A"));

                            // Any one passenger with an amendment ref, ticket number or CRS PNR is
                            // enough to offer the toggle for the whole card.
                            if (StringUtility.isNonEmpty(paxInfo.getAmendmentRefId()) || StringUtility.isNonEmpty(paxInfo.getTicketNumber()) || StringUtility.isNonEmpty(paxInfo.getCrsPNR()))
                            {
                                shouldDisplayPassengerInfo = true;
                            }
                            passengersContainer.addView(paxFragmentItem);
                        }
                    }

                    // The toggle flips every passenger row of this card and sets the caret as in
                    // the bus card.
                    if (shouldDisplayPassengerInfo)
                    {
                        fabItemDetails.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (passengersContainer.getChildCount() > 0)
                                {
                                    boolean isAnyChildCollapsed = false;
                                    for (int childIndex = 0; childIndex < passengersContainer.getChildCount(); childIndex++)
                                    {
                                        View childView = passengersContainer.getChildAt(childIndex);
                                        View detailsView = childView.findViewById(R.id.passengerDetailsContainer);
                                        if (detailsView != null)
                                        {
                                            if (detailsView.getVisibility() == View.VISIBLE)
                                            {
                                                detailsView.setVisibility(View.GONE);
                                                isAnyChildCollapsed = true;
                                            }
                                            else
                                            {
                                                detailsView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    FloatingActionButton actionButton = (FloatingActionButton) view;
                                    actionButton.setImageResource(isAnyChildCollapsed ? R.drawable.ic_caret_down : R.drawable.ic_caret_up);
                                }
                            }
                        });
                    }
                    else
                    {
                        // Fallback text when no passenger had identifying booking data; the fab is
                        // hidden and the padding removed as for buses.
                        TextView tvDescription = (TextView) fragmentItemView.findViewById(R.id.tvPassengerDescription);
                        tvDescription.setText("No Traveller Info Available Yet.");
                        tvDescription.setVisibility(View.VISIBLE);
                        fabItemDetails.hide();

                        ((ViewGroup) vAirItemContainer.getParent()).setPadding(0, 0, 0, 0);
                    }

                    // Both a barcode type and an airline PNR are required; the PNR is encoded in
                    // the item's own barcode format rather than a fixed one.
                    if (StringUtility.isNonEmpty(cartAirItem.getBarCodeType()) && StringUtility.isNonEmpty(cartAirItem.getAirlinePNR()))
                    {
                        ImageView ivBarCode = fragmentItemView.findViewById(R.id.ivBarCode);

                        TextView tvBarCode = fragmentItemView.findViewById(R.id.tvBarCode);
                        tvBarCode.setText("Airline PNR : " + cartAirItem.getAirlinePNR());
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                        try
                        {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels - 10;

                            // Size follows the same rule as the other cards: screen width minus 10
                            // pixels, with the height a fifth of that width.
                            BitMatrix bitMatrix = multiFormatWriter.encode(cartAirItem.getAirlinePNR(), cartAirItem.getBarcodeFormat(), width, (int) (width * 0.2));
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                            ivBarCode.setImageBitmap(bitmap);
                        }
                        catch (WriterException e)
                        {
                            Log.e(CartActivity.class.getCanonicalName(), "Error while generating Code", e);
                        }
                    }
                    else
                    {
                        fragmentItemView.findViewById(R.id.barCodeContainer).setVisibility(View.GONE);
                    }
                    // The flight details view joins the card after the barcode step, then the card
                    // joins the item list below.
                    vAirItemContainer.addView(airFragmentItem);
                }

                // Added even for a non-AirItem, so the number of cards matches the number of items
                // that did not throw.
                vCartItemContainer.addView(fragmentItemView);
            }
            catch (Exception e)
            {
                Log.e("Cart", "Error", e);
            }
        }
    }

    /**
     * Fills the GST rows and, for a positive cart price, the amount text and a bottom sheet
     * holding the price breakup.
     */
    private void displayCartPriceView()
    {
        // GST rows are shown only when the GST info has a holder name; the number is then set even
        // if it is null.
        if (m_tripSearchQuery.getCart() != null && m_tripSearchQuery.getCart().getGSTInfo() != null && m_tripSearchQuery.getCart().getGSTInfo().getHolderName() != null)
        {
            tvGSTHolderName.setText(m_tripSearchQuery.getCart().getGSTInfo().getHolderName());
            tvGSTNumber.setText(m_tripSearchQuery.getCart().getGSTInfo().getNumber());
        }
        else
        {
            gstInfoContainer.setVisibility(View.GONE);
        }

        // A price of zero or less leaves the amount text as laid out and builds no sheet, so
        // tapping the price row stays inert.
        if (m_tripSearchQuery.getCartPrice() > 0)
        {
            // Concatenating with an empty string turns the numeric price into its default string
            // form.
            tvCartAmount.setText("" + m_tripSearchQuery.getCartPrice());

            View priceView = null;
            // Both branches inflate the same layout; only the holder differs, and every non-air
            // cart is bound as Product.HOTEL.
            if (Product.AIR.equals(m_tripSearchQuery.getQueryType()))
            {
                priceView = LayoutInflater.from(CartActivity.this).inflate(R.layout.layout_air_price_details, null, false);
                AirPriceDataViewHolder priceViewHolder = new AirPriceDataViewHolder(priceView);
                priceViewHolder.bindData(m_tripSearchQuery.getCart().getCartPrice());
                priceViewHolder.setHeader(0, null, null);
                priceViewHolder.setIndicatorVisibility(false);
            }else
            {
                priceView = LayoutInflater.from(CartActivity.this).inflate(R.layout.layout_air_price_details, null, false);

                // Non-air carts use the generic price holder, and the indicator container is
                // hidden only when the layout has one.
                PriceDataViewHolder priceViewHolder = new PriceDataViewHolder(priceView, Product.HOTEL);
                priceViewHolder.bindData(m_tripSearchQuery.getCart().getCartPrice());
                priceViewHolder.setHeader(0, null, null);
                if(priceView.findViewById(R.id.indicatorContainer)!=null)
                    priceView.findViewById(R.id.indicatorContainer).setVisibility(View.GONE);
            }

            // priceView is set on both branches above, so the sheet is created whenever the price
            // is positive.
            if (priceView != null)
            {
                // A new sheet replaces any previous one, so a repeated displayActivity shows the
                // current price breakup.
                priceBreakupBottomSheet = new ZBottomSheetDialog(CartActivity.this);
                priceBreakupBottomSheet.setTitle("Price Calculations");
                priceBreakupBottomSheet.setContentView(priceView);
                priceBreakupBottomSheet.setCloseButtonVisibility(View.VISIBLE);
                priceBreakupBottomSheet.setCloseButtonAsIcon();
            }
        }
    }

    /**
     * Builds the approval summary: type, status, travel reason and traveller, then one row per
     * approval record, then decides which approver and booking buttons appear.
     */
    private void generateApprovalRecordsView()
    {
        LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);
        View approvalRecordView = cartItemInflater.inflate(R.layout.layout_cart_approval_records, vCartApprovals, false);

        TextView tvApprovalType = (TextView) approvalRecordView.findViewById(R.id.tvApprovalType);
        TextView tvApprovalStatus = (TextView) approvalRecordView.findViewById(R.id.tvApprovalStatus);
        TextView tvTravelReason = (TextView) approvalRecordView.findViewById(R.id.tvTravelReason);
        TextView tvBookingFor = (TextView) approvalRecordView.findViewById(R.id.tvBookingFor);
        LinearLayout recordsContainer = (LinearLayout) approvalRecordView.findViewById(R.id.recordsContainer);

        // Approval type, approval status and the direct user are read from the cart, not the
        // query, so these must be non-null for approval carts.
        tvApprovalType.setText(m_tripSearchQuery.getCart().getApprovalType().getDisplayString());
        tvApprovalStatus.setText(m_tripSearchQuery.getCart().getCartStatus().getApprovalStatus().getDisplayString());

        tvTravelReason.setText(m_tripSearchQuery.getCart().getReasonForBooking());
        tvBookingFor.setSelected(true);
        // The traveller info arrives as HTML from the user model and is shown as given;
        // setSelected lets the text view use its selected state.
        tvBookingFor.setText(m_tripSearchQuery.getCart().getDirectUser().getUserProfileDisplayInfoAsHTML());

        User loggedUser = UserUtility.getLoggedUser();
        boolean isAnyAuthorized = false;
        // The records list is cleared first so rows are not duplicated when the summary is
        // rebuilt.
        if (!CollectionUtility.isCollectionNullOrEmpty(m_tripSearchQuery.getApprovalRecords()))
        {
            recordsContainer.removeAllViews();
            for (ApprovalRecord record : m_tripSearchQuery.getApprovalRecords())
            {
                // OR-accumulates over all records: one record that can be approved and whose
                // authorizing user id equals the logged-in user's id is enough.
                isAnyAuthorized |= record.canApproveRequest() && record.getAuthorizeUser().getUserId() == UserUtility.getLoggedUser().getUserId();
                // Rows are built with inReviewMode false, so their own action rows stay hidden and
                // approval goes through the screen-level buttons instead.
                generateApprovalRecordView(recordsContainer, record, m_tripSearchQuery, false);
            }
        }

        // The approve and decline listeners are attached only for an authorized approver;
        // otherwise the whole action container is hidden.
        if (isAnyAuthorized)
        {
            approverActionContainer.setVisibility(View.VISIBLE);
            btnApproveRequest.setOnClickListener(this);
            btnDeclineRequest.setOnClickListener(this);
        }
        else
        {
            approverActionContainer.setVisibility(View.GONE);
        }

        FloatingActionButton fabApprovalDetails = (FloatingActionButton) approvalRecordView.findViewById(R.id.fabApprovalDetails);
        // The toggle looks up the first recordsContainer inside vCartApprovals and flips it,
        // setting the caret down when it was just collapsed.
        fabApprovalDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (vCartApprovals.getChildCount() > 0)
                {
                    boolean isAnyChildCollapsed = false;
                    View detailsView = vCartApprovals.findViewById(R.id.recordsContainer);
                    if (detailsView != null)
                    {
                        if (detailsView.getVisibility() == View.VISIBLE)
                        {
                            detailsView.setVisibility(View.GONE);
                            isAnyChildCollapsed = true;
                        }
                        else
                        {
                            detailsView.setVisibility(View.VISIBLE);
                        }
                    }

                    FloatingActionButton actionButton = (FloatingActionButton) view;
                    actionButton.setImageResource(isAnyChildCollapsed ? R.drawable.ic_caret_down : R.drawable.ic_caret_up);
                }
            }
        });

        // The book button appears when the query can either search or book; with neither it is
        // hidden.
        if ((m_tripSearchQuery.canBookApprovedCart() || m_tripSearchQuery.canSearch()))
        {
            btnBookApprovedCart.setVisibility(View.VISIBLE);
            btnBookApprovedCart.setOnClickListener(CartActivity.this);
            // canSearch is checked first for the label, so a query allowing both is labelled as a
            // search.
            if (m_tripSearchQuery.canSearch())
            {
                btnBookApprovedCart.setText("Search Approved Request");
            }
            else if (m_tripSearchQuery.canBookApprovedCart())
            {
                // The booking label is set only when the cart has items; otherwise the button
                // keeps its layout text.
                if (m_tripSearchQuery.getCart().getAllItems() != null && !m_tripSearchQuery.getCart().getAllItems().isEmpty())
                    btnBookApprovedCart.setText("Book Approved Request");
            }
        }
        else
        {
            btnBookApprovedCart.setVisibility(View.GONE);
        }

        // The finished summary is added last, after all its children and listeners are in place.
        vCartApprovals.addView(approvalRecordView);
    }

    /**
     * Adds one approval record row to the given container; visibility is resolved in order:
     * everything hidden, actions shown for approvable records in review mode, then approved or
     * declined records show who changed them and hide actions.
     */
    public void generateApprovalRecordView(LinearLayout container, ApprovalRecord record, IApprovableItem iApprovableItem, boolean inReviewMode)
    {
        LayoutInflater cartItemInflater = LayoutInflater.from(CartActivity.this);
        View approvalRecordView = cartItemInflater.inflate(R.layout.layout_approval_record_item, container, false);

        LinearLayout supervisorContainer = (LinearLayout) approvalRecordView.findViewById(R.id.supervisorContainer);
        TextView tvSupervisorLabel = (TextView) supervisorContainer.findViewById(R.id.tvSupervisorLabel);
        TextView tvSupervisorDescription = (TextView) supervisorContainer.findViewById(R.id.tvSupervisorDescription);
        tvSupervisorDescription.setSelected(true);
        TextView tvApprovalFlowDescription = (TextView) approvalRecordView.findViewById(R.id.tvApprovalFlowDescription);
        CustomEditText etBufferAmount = (CustomEditText) approvalRecordView.findViewById(R.id.etBufferAmount);
        LinearLayout modifyingUserContainer = (LinearLayout) approvalRecordView.findViewById(R.id.modifyingUserContainer);
        TextView tvModifyingUser = (TextView) modifyingUserContainer.findViewById(R.id.tvModifyingUser);

        LinearLayout approvalActionContainer = (LinearLayout) approvalRecordView.findViewById(R.id.approvalActionContainer);

        TextView tvApprovalStatusInfo = (TextView) approvalRecordView.findViewById(R.id.tvApprovalStatusInfo);

        tvSupervisorLabel.setText(record.getSupervisorLabelString());
        tvSupervisorDescription.setText(record.getSupervisorDisplayString());
        // A missing workflow name is shown as "Unset".
        tvApprovalFlowDescription.setText((record.getWorkFlowName() == null) ? "Unset" : record.getWorkFlowName());

        // Resetting all optional parts first means only the rules below can make a part visible.
        modifyingUserContainer.setVisibility(View.GONE);
        approvalActionContainer.setVisibility(View.GONE);
        etBufferAmount.setVisibility(View.GONE);

        // Example: an approvable record in review mode shows its actions; the same record with
        // inReviewMode false keeps them hidden.
        if (record.canApproveRequest())
        {
            approvalActionContainer.setVisibility(inReviewMode ? View.VISIBLE : View.GONE);
        }

        // A decided record shows the modifying user and never its actions, even when
        // canApproveRequest is true.
        if (record.getApprovalStatus().isApproved() || record.getApprovalStatus().isDeclined())
        {
            tvModifyingUser.setText(record.getModifiedUserDisplayString());
            modifyingUserContainer.setVisibility(View.VISIBLE);
            approvalActionContainer.setVisibility(View.GONE);
            etBufferAmount.setVisibility(View.GONE);
        }

        // In review mode the buffer amount field is hidden again; no path in this method makes it
        // visible.
        if (inReviewMode)
        {
            etBufferAmount.setVisibility(View.GONE);
        }

        // The status text comes from the record's own approval status, which may differ from the
        // cart-level status in the summary.
        tvApprovalStatusInfo.setText(record.getApprovalStatus().getDisplayString());

        container.addView(approvalRecordView);
    }

    @Override
    protected void handleError(Bundle bundle)
    {

    }

    /**
     * Handles every button wired to this listener; the if chain covers approval and booking, and
     * the switch after it covers the floating buttons.
     */
    @Override
    public void onClick(View v)
    {
        // Both approval buttons open the same confirmation dialog, which is told which action was
        // pressed.
        if (v.getId() == R.id.btnApproveRequest || v.getId() == R.id.btnDeclineRequest)
        {
            TripActionConfirmationDialog confirmationDialog = new TripActionConfirmationDialog(CartActivity.this);
            confirmationDialog.setTripSearchQuery(m_tripSearchQuery);
            // The chosen action goes to the dialog, and its result bundle reports the action back
            // as an ordinal under "CurrentAction".
            confirmationDialog.setAction(v.getId() == R.id.btnApproveRequest ? RequisitionAction.QUERY_APPROVE : RequisitionAction.QUERY_DECLINE);
            confirmationDialog.setDialogCallbackListener(new DialogCallbackListener()
            {
                @Override
                public void onResult(int resultCode, int requestCode, Bundle bundle)
                {
                    // Only an OK result proceeds; a cancelled dialog sends nothing.
                    if (resultCode == DialogCallbackListener.RESULT_OK)
                    {
                        boolean isTripApproval = false;
                        // -1 marks a missing key; an ordinal at or beyond the number of
                        // RequisitionAction values is ignored too.
                        int actionInt = bundle.getInt("CurrentAction", -1);
                        if (actionInt != -1)
                        {
                            // Any action other than approve or decline, though valid, results in
                            // no request.
                            if (actionInt < RequisitionAction.values().length)
                            {
                                RequisitionAction currentAction = RequisitionAction.values()[actionInt];
                                if (RequisitionAction.QUERY_APPROVE.equals(currentAction) || RequisitionAction.QUERY_DECLINE.equals(currentAction))
                                {
                                    isTripApproval = RequisitionAction.QUERY_APPROVE.equals(currentAction);

                                    // A positive requisition query id sends a trip search query
                                    // approval or decline with an empty comment; otherwise a cart
                                    // approval request is built.
                                    if (m_tripSearchQuery != null && m_tripSearchQuery.getRequisitionQueryId() > 0)
                                    {
                                        if (isTripApproval)
                                        {
                                            TripHttpUtility.performTripSearchQueryApproval(CartActivity.this, TripApprovalRequest.TripApprovalRequestType.APPROVE_TRIP_SEARCH_QUERY, m_tripSearchQuery.getRequisitionQueryId(), "");
                                        }
                                        else
                                        {
                                            TripHttpUtility.performTripSearchQueryApproval(CartActivity.this, TripApprovalRequest.TripApprovalRequestType.DECLINE_TRIP_SEARCH_QUERY, m_tripSearchQuery.getRequisitionQueryId(), "");
                                        }
                                    }
                                    else
                                    {
                                        User loggedUser = UserUtility.getLoggedUser();

                                        // The cart request carries the approve or decline type,
                                        // the booking id, the serialized cart and the logged-in
                                        // user's id as approver.
                                        CartApprovalRequest approvalRequest = new CartApprovalRequest(WebServiceURL.APPROVE_CART);
                                        // 0 approves the cart, 1 declines it
                                        int requestType = isTripApproval ? CartApprovalRequest.ACCEPT_APPROVAL : CartApprovalRequest.DECLINE_APPROVAL;
                                        approvalRequest.setRequestType(requestType);
                                        approvalRequest.setCartBookingId(m_tripSearchQuery.getCartBookingId());
                                        approvalRequest.setCartSerializedData(m_tripSearchQuery.getCart().getSerializedCart());
                                        approvalRequest.setApproverId(loggedUser.getUserId());

                                        // The dialog's reason text serves two purposes: it is
                                        // parsed as an integer buffer amount on approval and sent
                                        // as a comment on decline.
                                        String actionReason = bundle == null ? "" : bundle.getString("ActionReason");
                                        if (isTripApproval)
                                        {
                                            // Example: an approval reason of "500" becomes a
                                            // buffer amount of 500, while for a decline the same
                                            // text would go out as the comment.
                                            approvalRequest.setBufferAmount(StringUtility.parseIntAndNullEmptyIsZero(actionReason));
                                        }
                                        else
                                        {
                                            approvalRequest.setComment(actionReason);
                                        }

                                        // The request validates itself before sending; an invalid
                                        // one shows a toast and nothing goes out.
                                        if (approvalRequest.isValidRequest())
                                        {
                                            try
                                            {
                                                // The response is parsed as CartResponse; an
                                                // exception thrown while starting the task is logged
                                                // with the action name.
                                                new AlvovoHttpTask<>(CartActivity.this, approvalRequest, CartResponse.class).startTask();
                                            }
                                            catch (Exception e)
                                            {
                                                Log.e(getLocalClassName(), " Error While Executing Approval Action : " + (isTripApproval ? "Approve" : "Decline"), e);
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(CartActivity.this, "Invalid Request", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // The dialog's content is set to null before it is shown.
            confirmationDialog.setContentView(null);
            confirmationDialog.show();
        }
        else if (v.getId() == R.id.btnBookApprovedCart)
        {
            // Booking takes precedence over searching here; booking opens the review screen with
            // the current query.
            if (m_tripSearchQuery.canBookApprovedCart())
            {
                Intent reviewIntent = new Intent(CartActivity.this, ReviewActivity.class);
                // The query goes under the literal key "TRIP_SEARCH_QUERY" directly on the intent,
                // not under the TRIP_SEARCH_QUERY constant or inside an "IntentData" bundle.
                reviewIntent.putExtra("TRIP_SEARCH_QUERY", m_tripSearchQuery);
                AnimationUtility.startBackButtonActivity(CartActivity.this, reviewIntent);
            }
            else if (m_tripSearchQuery.canSearch())
            {
                // Searching opens the search result screen that the query's product type names,
                // passing the same query.
                Intent searchResultIntent = new Intent(CartActivity.this, m_tripSearchQuery.getQueryType().getSearchResultActivity());
                searchResultIntent.putExtra("TRIP_SEARCH_QUERY", m_tripSearchQuery);
                AnimationUtility.startBackButtonActivity(CartActivity.this, searchResultIntent);
            }
        }

        // Runs after the if chain for every click; the approval and booking ids match no case
        // here, so only the floating buttons act.
        switch (v.getId())
        {
            case R.id.fabDirection:
                getLocationAndOpenGoogleMap();
                break;
            case R.id.fabNearbyPlaces:
                startActivity(new Intent(CartActivity.this, NearbyActivity.class));
                break;
            case R.id.fabShare:
                shareBookingDetail();
                break;
        }
    }

    /**
     * Chooses the theme from the product ordinal in the intent; it runs before super.onCreate,
     * reading only the intent.
     */
    public int getCustomTheme()
    {
        Bundle intentData = getIntent().getBundleExtra("IntentData");
        // The value must be above zero, so a missing key and ordinal 0 both give the base home
        // theme.
        if (intentData != null && intentData.getInt(APPLICABLE_PRODUCT) > 0)
        {
            int productOrdinal = intentData.getInt(APPLICABLE_PRODUCT);
            Product product;
            // An ordinal at or beyond Product.values().length falls back to Product.DEFAULT
            // instead of throwing.
            if (Product.values().length > productOrdinal)
                product = Product.values()[productOrdinal];
            else
                product = Product.DEFAULT;
            Log.i("Cart Activity", product.getDisplayString());
            // Only AIR and HOTEL have their own themes; every other product falls out of the
            // switch to the base theme.
            switch (product)
            {
                case AIR:
                    return R.style.AppTheme_NoActionBar_Home_Air;

                case HOTEL:
                    return R.style.AppTheme_NoActionBar_Home_Hotel;
            }
        }
        return R.style.AppTheme_NoActionBar_Home;
    }

    @Override
    public void onBackPressed()
    {
        // When this screen was started for a result, back sets RESULT_OK with no data and closes
        // it, returning to the caller; super.onBackPressed is not called on that path.
        if (getCallingActivity() != null)
        {
            setResult(RESULT_OK, null);
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds the destination query part from the first cart item and hands it to the maps intent.
     */
    private void getLocationAndOpenGoogleMap()
    {
        String destination = getLocation();
        openGoogleMap(destination);
    }

    /**
     * Returns a "destination=..." query fragment for the first item, or an empty string if
     * anything fails, such as a wrong cast or a missing location.
     */
    private String getLocation()
    {
        String destination="";
        try
        {
            Product cartType = m_tripSearchQuery.getCart().getCartType();
            AbstractItem abstractItem = m_tripSearchQuery.getCart().getAllItems().get(0);
            // A cart type outside these four cases leaves destination empty.
            switch (cartType)
            {
                case AIR:
                    AirItem airItem = ((AirItem) abstractItem);
                    String departureLocation = airItem.getDepartureLocation().getName();
                    String departureCity = airItem.getDepartureLocation().getCity();
                    String departureState = airItem.getDepartureLocation().getState();
                    String departureCountry = airItem.getDepartureLocation().getCountryName();
                    String placeId = airItem.getDepartureLocation().getGooglePlaceId();
                    // For flights the destination is the departure airport, joined from name,
                    // city, state and country. Example: name A, city B, state C, country D gives
                    // "destination=A , B C D".
                    destination = "destination="+departureLocation+" , "+departureCity+ " "+departureState+" "+departureCountry ;
                    break;
                case CAR:
                    CarItem carItem = (CarItem) abstractItem;
                    // For cars the pickup address is used as given.
                    destination = "destination=" + carItem.getPickupAddress();
                    break;
                case BUS:
                    BusItem busItem = ((BusItem) abstractItem);
                    // For buses the destination stop name is joined with its city, state and
                    // country, in the same shape as flights.
                    destination = "destination=" + busItem.getDestinationBusStop().getBusStopName() + " , " + busItem.getDestinationBusStop().getBusStopCityLocation().getCity() + " " + busItem.getDestinationBusStop().getBusStopCityLocation().getState() + " " + busItem.getDestinationBusStop().getBusStopCityLocation().getCountryName();
                    break;
                case HOTEL:
                    HotelItem hotelItem = ((HotelItem) abstractItem);
                    String checkInLocation = hotelItem.getHotelDetails().getHotelName();
                    String checkInLocationCity = hotelItem.getHotelDetails().getAddress().getCity();
                    String checkInLocationState = hotelItem.getHotelDetails().getAddress().getState();
                    String checkInLocationCountry = hotelItem.getHotelDetails().getAddress().getCountry();

                    String checkInLat = String.valueOf(hotelItem.getHotelDetails().getLatLng().latitude);
                    String checkInLong = String.valueOf(hotelItem.getHotelDetails().getLatLng().longitude);

                    // Hotels prefer coordinates joined as "lat , long" and fall back to the name
                    // and address text when either coordinate string is empty.
                    if (StringUtility.isNonEmpty(checkInLat) && StringUtility.isNonEmpty(checkInLong))
                    {
                        destination = "destination=" + checkInLat + " , " + checkInLong + "";
                    }
                    else
                    {
                        destination = "destination=" + checkInLocation + " , " + checkInLocationCity + " " + checkInLocationState + " " + checkInLocationCountry;
                    }
                    break;
            }
            return destination;
        }catch (Exception e)
        {
            // The stack trace is printed and an empty string is returned, so the map opens with no
            // destination parameter.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens a maps directions URL with the given fragment appended after "api=1&", addressed to
     * the Google Maps app package.
     */
    private void openGoogleMap(String destination)
    {
        // Create a Uri from an intent string. Use the result to create an Intent.

        Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/?api=1&" + destination + "");

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

        // Attempt to start an activity that can handle the Intent
        startActivity(mapIntent);
    }

    /**
     * Builds a plain-text summary of the booking and hands it to the share chooser; any exception
     * while building is printed and nothing is shared.
     */
    private void shareBookingDetail()
    {
        // Booking id and status head the text for every cart type before the per-product lines.
        StringBuilder shareDetailsBuilder = new StringBuilder("");
        try
        {
            Product cartType = m_tripSearchQuery.getCart().getCartType();
            shareDetailsBuilder.append("Booking Id: " + m_tripSearchQuery.getCart().getCartBookingId() + '\n');
            shareDetailsBuilder.append("Status: " + m_tripSearchQuery.getCart().getCartStatusDisplayString() + '\n');
            // Each case calls shareData itself, so a cart type outside these four shares nothing.
            switch (cartType)
            {
                case AIR:
                    // Every flight item adds its route, terminals, flight number, times, PNR and
                    // one block per passenger; a null terminal shows as "NA".
                    for (AbstractItem item : m_tripSearchQuery.getCart().getAllItems())
                    {
                        AirItem airItem = (AirItem) item;


                        if (airItem != null)
                        {
                            shareDetailsBuilder.append(airItem.getDepartureAirportIATACode() + " To " + airItem.getArrivalAirportIATACode() + '\n');
                            shareDetailsBuilder.append("  Departure Terminal: " + (StringUtility.isNonEmpty(airItem.getDepartureTerminal()) ? airItem.getDepartureTerminal() : "NA"));
                            shareDetailsBuilder.append("  Arrival Terminal: " + (StringUtility.isNonEmpty(airItem.getArrivalTerminal()) ? airItem.getArrivalTerminal() : "NA"));
                            shareDetailsBuilder.append("  Flight Number: " + airItem.getCarrierCode() + "-" + airItem.getFlightNumber() + '\n');
                            shareDetailsBuilder.append("  Departure Details: " + DateUtility.getDateDDMMYYYYCheckHHMMUnset(airItem.getDepartureTime()) + '\n');
                            shareDetailsBuilder.append("  Arrival Time: " + DateUtility.getDateDDMMYYYYCheckHHMMUnset(airItem.getArrivalTime()) + '\n');
                            shareDetailsBuilder.append("  PNR: " + airItem.getAirlinePNR() + '\n');
                            // Each passenger is cast to AirPassenger; null entries are skipped.
                            for (Passenger p : airItem.getPassengers())
                            {
                                AirPassenger passenger = (AirPassenger) p;
                                if (passenger != null)
                                {

                                    shareDetailsBuilder.append("  Pax: " + passenger.getDisplayString() + '\n');
                                    shareDetailsBuilder.append("    Ticket No. " + passenger.getTicketNumber() + '\n');
                                    shareDetailsBuilder.append("    CRS PNR: " + passenger.getCrsPNR() + '\n');
                                }
                            }
                        }
                    }

                    shareData(shareDetailsBuilder.toString());

                    break;

                case BUS:

                    for (AbstractItem item : m_tripSearchQuery.getCart().getAllItems())
                    {
                        BusItem busItem = (BusItem) item;
                        shareDetailsBuilder.append("Bus: " + busItem.getBusInfo());
                        shareDetailsBuilder.append("Ticket No: " + busItem.getPassenger().getTicketNumber());
                    }

                    shareData(shareDetailsBuilder.toString());
                    break;

                case HOTEL:

                    // The hotel name comes from the first item only, and each item then adds its
                    // first guest and confirmation id.
                    shareDetailsBuilder.append("Hotel: " + ((HotelItem) m_tripSearchQuery.getCart().getAllItems().get(0)).getHotelDetails().getHotelName() + '\n');

                    for (AbstractItem item : m_tripSearchQuery.getCart().getAllItems())
                    {
                        HotelItem hotelItem = (HotelItem) item;
                        // get(0) on the guest list throws for an item without guests, which ends
                        // in the catch below.
                        shareDetailsBuilder.append("Name: " + hotelItem.getGuests().get(0).getDisplayString() + '\n');
                        shareDetailsBuilder.append("  Confirmation Id: " + hotelItem.getConfirmationId() + '\n');
                    }

                    shareData(shareDetailsBuilder.toString());
                    break;

                case CAR:

                    for (AbstractItem item : m_tripSearchQuery.getCart().getAllItems())
                    {
                        CarItem carItem = (CarItem) item;
                        shareDetailsBuilder.append("Car: " + carItem.getPickupAddress() + " To " + carItem.getDropAddress());
                        shareDetailsBuilder.append("Confirmation Id: " + carItem.getPassenger().getBookingConfirmationId());
                    }

                    shareData(shareDetailsBuilder.toString());
                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure while building, such as a cast or a null, is printed here and no share
            // sheet opens.
            e.printStackTrace();
        }
    }

    /**
     * Sends the text through ACTION_SEND with type text/plain, wrapped in a chooser so the user
     * picks the target app.
     */
    private void shareData(String msg)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(sharingIntent, "Share booking details"));
    }

    /**
     * Amendment items are added only when some flight passenger can be amended; email and PDF
     * items are always added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if(isAnyItemAmendable())
        {
            addAmendmentMenus(menu);
        }

        addCartUtilityMenus(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Group, id and order are all 0 for every item, so onOptionsItemSelected can only tell them
     * apart by title.
     */
    private void addAmendmentMenus(Menu menu)
    {
        MenuItem reschedule = menu.add(0, 0, 0, ResourceUtility.getString(R.string.menu_reschedule));
        reschedule.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem cancel = menu.add(0, 0, 0, ResourceUtility.getString(R.string.menu_cancel));
        cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Email and PDF download are offered for every cart and appear only in the overflow menu.
     */
    private void addCartUtilityMenus(Menu menu)
    {
        MenuItem emailCart = menu.add(0, 0, 0, ResourceUtility.getString(R.string.menu_email_cart));
        emailCart.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem downloadAsPdf = menu.add(0, 0, 0, ResourceUtility.getString(R.string.menu_download_pdf));
        downloadAsPdf.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Matches the selected item's title against each menu string, ignoring case; the checks are
     * separate ifs, and the super result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(ResourceUtility.getString(R.string.menu_cancel).equalsIgnoreCase(item.getTitle().toString()))
        {
            showCartAmendmentDialog(AmendmentType.CANCEL);
        }
        if(ResourceUtility.getString(R.string.menu_reschedule).equalsIgnoreCase(item.getTitle().toString()))
        {
            showCartAmendmentDialog(AmendmentType.RESCHEDULE);
        }
        if(ResourceUtility.getString(R.string.menu_email_cart).equalsIgnoreCase(item.getTitle().toString()))
        {
            emailCart();
        }
        if(ResourceUtility.getString(R.string.menu_download_pdf).equalsIgnoreCase(item.getTitle().toString()))
        {
            // Opens the permission flow first; the PDF URL is read from the current cart.
            downloadCartAsPdf(m_tripSearchQuery.getCart().getCartPdfUrl());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the amendment type and the whole query to the dialog under the keys "mAmendmentType"
     * and "mTripSearchQuery", tagging it with the dialog's class name.
     */
    private void showCartAmendmentDialog(AmendmentType amendmentType)
    {
        AmendmentDialog amendmentDialog = new AmendmentDialog();
        Bundle data = new Bundle();
        data.putParcelable("mAmendmentType", amendmentType);
        data.putParcelable("mTripSearchQuery", m_tripSearchQuery);
        amendmentDialog.setArguments(data);
        amendmentDialog.show(AmendmentDialog.class.getCanonicalName());
    }

    /**
     * True only when the cart's approval status is not pending and at least one flight item has an
     * amendable passenger; non-flight items never qualify.
     */
    private boolean isAnyItemAmendable()
    {
        if(m_tripSearchQuery != null && m_tripSearchQuery.getCart() != null && m_tripSearchQuery.getCart().getAllItems() != null)
        {
            // Pending approval carts never get amendment menus, whatever their items.
            if (m_tripSearchQuery.getCart().getCartStatus().getApprovalStatus() != ApprovalStatus.STATUS_PENDING)
            {
                for (AbstractItem item : m_tripSearchQuery.getCart().getAllItems())
                {
                    if (item instanceof AirItem && ((AirItem) item).isAnyPassengerAmendable())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends an email request for the cart's booking id; the success and error callbacks are empty,
     * so the screen shows no feedback of its own.
     */
    private void emailCart()
    {
        EmailCartRequest emailCartRequest = new EmailCartRequest(m_tripSearchQuery.getCart().getCartBookingId(), WebServiceURL.EMAIL_CART);
        // The typed callback is cast to the raw DataCallback type expected by setDataCallback.
        emailCartRequest.setDataCallback((DataCallback) new DataCallback<EmailCartResponse>()
        {
            @Override
            public void executeOnSuccess(EmailCartResponse dataResponse)
            {

            }

            @Override
            public void executeOnSuccess(EmailCartResponse dataResponse, String message)
            {

            }

            @Override
            public void executeOnError(EmailCartResponse dataResponse)
            {

            }
        });
        // The response is parsed as EmailCartResponse; with the empty callbacks its content is not
        // used here.
        new AlvovoHttpTask<>(CartActivity.this, emailCartRequest, EmailCartResponse.class).startTask();
    }

    /**
     * Checks write permission; without it the download waits for onRequestPermissionsResult, which
     * reads the URL from the cart again.
     */
    private void downloadCartAsPdf(String cartPdfUrl)
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; the result arrives in onRequestPermissionsResult
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
        }
        else {
            // Permission has already been granted
            downoadPdf(cartPdfUrl);
        }

    }

    /**
     * Returns early for a null or empty URL, so nothing is created when the cart has no PDF link.
     */
    private void downoadPdf(String cartPdfUrl)
    {
        if (!StringUtility.isNonEmpty(cartPdfUrl))
            return;
        // The task is built with this activity as context and the PDF URL.
        DownloadTask downloadTask = new DownloadTask(CartActivity.this, cartPdfUrl);
    }
}
