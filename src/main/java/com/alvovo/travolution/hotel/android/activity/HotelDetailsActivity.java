/*
 * Shows the details of one hotel option: an image pager, name, star rating, address, description,
 * a map marker, a bottom sheet, and a list of bookable rooms. initializeActivity only binds views
 * and sets up the close-icon toolbar. When the selected option is a HotelSearchOption,
 * displayActivity calls publishView to attach the listeners, the sheet and pager behaviours and
 * the rooms adapter, then fills the fields and calls setHotelLocation. Booking a room leads to a
 * trip-selection dialog, a missed-saving screen or the review screen. A room's cancellation
 * policies are requested through fetchFareRules and drawn by publishFareRules from the fareRules
 * map.
 */
package com.alvovo.travolution.hotel.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvovo.base.android.activity.results.BaseSearchOptionDetailsActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.common.android.adapter.WebImageViewerPageAdapter;
import com.alvovo.travolution.hotel.android.adapter.HotelBookableOptionsAdapter;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.item.HotelItem;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.product.TripAlertDialog;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DrawableUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.animation.AccordionTransformer;
import com.alvovo.widget.bottomsheet.BottomSheetBehaviorGoogleMapsLike;
import com.alvovo.widget.bottomsheet.MergedAppBarLayoutBehavior;
import com.alvovo.widget.loader.LoaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelDetailsActivity extends BaseSearchOptionDetailsActivity {
    /**
     * Toolbar whose subtitle and icons the bottom-sheet callback rewrites on each state change.
     */
    private Toolbar expandedToolbar;
    private FloatingActionButton fabAction;
    /**
     * Gets a placeholder title in publishView, which displayActivity then replaces with the hotel
     * name.
     */
    private MergedAppBarLayoutBehavior mergedAppBarLayoutBehavior;

    private LinearLayout amenitiesContainer;

    // UI Elements
    private TextView tvHotelName, tvHotelAddress, tvDescription, bottomSheetTextView, tvImageIndicator;

    /**
     * tvHotelRating's text is also copied into the expanded toolbar's subtitle, so it must be
     * filled before the sheet expands for the stars to show there.
     */
    private TextView tvHotelRating, tvOptionPrice, tvSelectRoom;

    private ImageView ivCloseContactView;

    /**
     * Rebuilt from scratch by publishFareRules each time the rules are published.
     */
    private ViewGroup policyViewContainer;

    /**
     * Policy panel that checkCancellationPolicies opens and ivClosePolicyView hides.
     */
    private ViewGroup cancellationPoliciesContainer;

    private TextView tvRoomNamePolicyDesc;

    private ImageView ivClosePolicyView;

    /**
     * Pager adapter for the hotel's image URLs, which displayActivity fills.
     */
    private WebImageViewerPageAdapter adapter;

    /**
     * Room panel that tvSelectRoom opens and ivCloseContactView hides.
     */
    private ViewGroup roomsContainer;

    private RecyclerView rvBookableOptions;

    private HotelBookableOptionsAdapter m_hotelBookableOptionsAdapter;

    private ViewPager vpHotelImages;

    /**
     * Assigned only in publishView, so setHotelLocation relies on publishView having run first, as
     * displayActivity ensures.
     */
    private SupportMapFragment hotelLocationFragment;
    private View hotelDetailsContainer;
    /**
     * Null until publishView runs, and the FAB, the merged app bar and the initial anchor state
     * all use it.
     */
    private BottomSheetBehaviorGoogleMapsLike hotelDetailsContainerBehavior;

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_details_layout, false);

        tvHotelName = (TextView) findViewById(R.id.tvHotelName);
        tvHotelRating = (TextView) findViewById(R.id.tvHotelRating);

        tvHotelAddress = (TextView) findViewById(R.id.tvHotelAddress);

        amenitiesContainer = ((LinearLayout) findViewById(R.id.amenitiesContainer));

        tvDescription = (TextView) findViewById(R.id.tvDescription);

        tvOptionPrice = (TextView) findViewById(R.id.tvOptionPrice);

        tvSelectRoom = (TextView) findViewById(R.id.tvSelectRoom);

        ivCloseContactView = (ImageView) findViewById(R.id.ivCloseContactView);

        rvBookableOptions = (RecyclerView) findViewById(R.id.rvBookableOptions);

        roomsContainer = (ViewGroup) findViewById(R.id.roomsContainer);

        cancellationPoliciesContainer = (ViewGroup) findViewById(R.id.cancellationPoliciesContainer);

        // Fills the loaderViewContainer field, which this class does not declare, with the loader
        // inside the policy panel.
        loaderViewContainer = (LoaderView) findViewById(R.id.policyLoaderContainer);

        policyViewContainer = (ViewGroup) findViewById(R.id.policyViewContainer);

        ivClosePolicyView = (ImageView) findViewById(R.id.ivClosePolicyView);

        tvRoomNamePolicyDesc = (TextView) findViewById(R.id.tvRoomNamePolicyDesc);

        fabAction = (FloatingActionButton) findViewById(R.id.fabAction);

        hotelDetailsContainer = findViewById(R.id.hotelDetailsContainer);

        expandedToolbar = (Toolbar) findViewById(R.id.expanded_toolbar);

        // This lookup is scoped to hotelDetailsContainer and uses the same id as tvHotelName, so
        // it returns the first view with that id in the sheet's subtree.
        bottomSheetTextView = (TextView) hotelDetailsContainer.findViewById(R.id.tvHotelName);

        tvImageIndicator = (TextView) findViewById(R.id.tvImageIndicator);
        adapter = new WebImageViewerPageAdapter(this);
        vpHotelImages = (ViewPager) findViewById(R.id.vpHotelImages);

        Toolbar appBar = (Toolbar) findViewById(R.id.toolbar);

        // Both toolbar icons are tinted with the theme's colorPrimary attribute instead of using
        // their own colour.
        appBar.setNavigationIcon(DrawableUtility.getDrawableWithCustomColorAttr(ResourceUtility.getDrawable(R.drawable.ic_close), android.R.attr.colorPrimary));
        appBar.setOverflowIcon(DrawableUtility.getDrawableWithCustomColorAttr(ResourceUtility.getDrawable(R.drawable.ic_menu_overflow), android.R.attr.colorPrimary));
        setSupportActionBar(appBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar reports RESULT_CANCELED, the same as onBackPressed.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * These overrides keep nothing in a bundle or in preferences, and they restore nothing.
     */
    @Override
    protected void restoreContextData(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {
    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }

    @Override
    protected void handleError(Bundle savedInstanceState) {

    }

    /**
     * Attaches every click listener, the sheet callback and the pager setup. displayActivity calls
     * it before filling any field, and only when an option is present.
     */
    private void publishView() {
        ivClosePolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellationPoliciesContainer.setVisibility(View.GONE);
            }
        });

        tvSelectRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomsContainer.setVisibility(View.VISIBLE);
            }
        });

        ivCloseContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomsContainer.setVisibility(View.GONE);
            }
        });

        hotelLocationFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.hotelLocationFragment);
        // This map request does nothing when the map is ready; the marker and camera move come
        // from the separate request in setHotelLocation.
        hotelLocationFragment.getMapAsync(new OnMapReadyCallback(){
            @Override
            public void onMapReady(@NonNull GoogleMap googleMap) {
            }
        });

        // ================================================================================================
        // BottomSheet callbacks
        // ================================================================================================

        hotelDetailsContainerBehavior = BottomSheetBehaviorGoogleMapsLike.from(hotelDetailsContainer);
        hotelDetailsContainerBehavior.addBottomSheetCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                fabAction.setVisibility(View.VISIBLE);
                expandedToolbar.setSubtitle("");
                expandedToolbar.setNavigationIcon(DrawableUtility.getDrawableWithCustomColorAttr(ResourceUtility.getDrawable(R.drawable.ic_close), android.R.attr.colorPrimary));
                expandedToolbar.setOverflowIcon(DrawableUtility.getDrawableWithCustomColorAttr(ResourceUtility.getDrawable(R.drawable.ic_menu_overflow), android.R.attr.colorPrimary));

                // STATE_DRAGGING skips the switch, so only the common reset above applies. Every
                // other state first gets the reset (FAB visible, empty subtitle, tinted icons), and
                // then the case below overrides parts of it.
                if (newState != BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING) {
                    switch (newState) {
                        // At the anchor point the footer shows, and the FAB offers the map icon to
                        // move the sheet toward collapsed.
                        case BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT:
                            findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
                            fabAction.setImageResource(android.R.drawable.ic_dialog_map);
                            expandedToolbar.setSubtitle("");
                            break;

                        case BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED:
                            findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
                            fabAction.setVisibility(View.GONE);
                            // The subtitle copies whatever tvHotelRating shows when the sheet
                            // reaches STATE_EXPANDED. It is empty until displayActivity fills the
                            // rating, and stays empty for hotels with no positive star rating.
                            expandedToolbar.setSubtitle(Html.fromHtml("<font color='#f2e715'>" + tvHotelRating.getText() + "</font>"));
                            expandedToolbar.setNavigationIcon(ResourceUtility.getDrawable(R.drawable.ic_close));
                            expandedToolbar.setOverflowIcon(ResourceUtility.getDrawable(R.drawable.ic_menu_overflow));
                            break;

                        // Collapsed hides the footer and switches the FAB to the hotel icon, which
                        // opens the sheet to the anchor point.
                        case BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED:
                            findViewById(R.id.footerLayout).setVisibility(View.GONE);
                            fabAction.setImageResource(R.drawable.nav_icon_hotel);
                            break;

                        // STATE_HIDDEN is never kept: the sheet is pushed straight to
                        // STATE_COLLAPSED, which fires this callback again and runs that branch.
                        case BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN:
                            BottomSheetBehaviorGoogleMapsLike
                                    .from(view)
                                    .setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        // ================================================================================================
        // FloatingActionButton
        // ================================================================================================

        fabAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FAB toggles only between STATE_COLLAPSED and STATE_ANCHOR_POINT. From any
                // other state a tap collapses the sheet.
                if (hotelDetailsContainerBehavior.getState() == BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED) {
                    hotelDetailsContainerBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT);

                } else {
                    hotelDetailsContainerBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
                }
            }
        });

        mergedAppBarLayoutBehavior = MergedAppBarLayoutBehavior.from((AppBarLayout) findViewById(R.id.merged_appbarlayout));
        // The merged app bar's navigation does not finish the activity; it only collapses the
        // sheet.
        mergedAppBarLayoutBehavior.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotelDetailsContainerBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
            }
        });

        // The single space is a placeholder that displayActivity later overwrites with the hotel
        // name.
        mergedAppBarLayoutBehavior.setToolbarTitle(" ");

        // ================================================================================================
        // ViewPager
        // ================================================================================================

        vpHotelImages.setPageTransformer(true, new AccordionTransformer());
        // Each page turn uses the AccordionTransformer; the true argument draws the pages in
        // reverse order.
        vpHotelImages.setAdapter(adapter);
        vpHotelImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {

                // page is zero-based, so selecting the third of five images shows "3/5".
                tvImageIndicator.setText((page + 1) + "/" + vpHotelImages.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The sheet is put in STATE_ANCHOR_POINT and the footer is shown directly, so the starting
        // layout matches that state's branch whether or not the callback fires for this first call.
        hotelDetailsContainerBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT);
        findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);

        // The adapter calls back for two actions on a room: booking it and showing its
        // cancellation policies.
        m_hotelBookableOptionsAdapter = new HotelBookableOptionsAdapter(this, new HotelBookableOptionsAdapter.OnOptionActionRequestListener() {
            @Override
            public void book(HotelSearchOption hotelSearchOption) {
                // The config and the menu flag are read on every tap, so settings that change
                // while the screen is open apply to the next booking.
                TripConfig config = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
                boolean isShowProductInMenu = UserUtility.showProductInMenu();

                // Booking is blocked when trips are enabled and no trip is active, or when
                // products are not shown in the menu. For example, a null config with the menu
                // flag true gives false. The active account is only queried when a config exists
                // and trips are enabled.
                boolean isTripNotSelected = (config != null && config.isTripEnabled() && Travolution.getActiveAccount().getActiveTrip() == null) || !isShowProductInMenu;

                if (isTripNotSelected) {
                    showSelectTripDialog();
                } else if (isShowMissedSaving()) {
                    ArrayList<AbstractSearchOption> selectedOptions = new ArrayList<>();
                    selectedOptions.add(hotelSearchOption);

                    ArrayList<AbstractSearchOption> missedOptions = new ArrayList<>();
                    missedOptions.add(m_optionDetailsResult.getMissedOption());

                    Intent missedSavingIntent = new Intent(HotelDetailsActivity.this, HotelMissedSavingActivity.class);
                    missedSavingIntent.putExtra("SEARCH_QUERY", m_optionDetailsResult.getSearchQuery());
                    missedSavingIntent.putExtra("ENCRYPTED_SEARCH_QUERY", m_optionDetailsResult.getEncryptedSearchQuery());
                    // This screen receives the product in its serialized form, while the review
                    // screen below gets its ordinal.
                    missedSavingIntent.putExtra("ProductType", Product.HOTEL.serialize());
                    missedSavingIntent.putExtra("RecommendedOptions", missedOptions);
                    missedSavingIntent.putExtra("SelectedOptions", selectedOptions);
                    missedSavingIntent.putExtra("MissedSavingReasons", m_optionDetailsResult.getMissedSavingOptions());
                    startActivity(missedSavingIntent);
                } else {
                    Intent reviewOptionIntent = new Intent(HotelDetailsActivity.this, ReviewActivity.class);

                    ArrayList<HotelSearchOption> selectedSearchOption = new ArrayList<>();
                    selectedSearchOption.add(hotelSearchOption);
                    reviewOptionIntent.putParcelableArrayListExtra("SELECTED_OPTIONS", selectedSearchOption);
                    reviewOptionIntent.putExtra("SEARCH_QUERY", m_optionDetailsResult.getSearchQuery());
                    reviewOptionIntent.putExtra("ENCRYPTED_SEARCH_QUERY", m_optionDetailsResult.getEncryptedSearchQuery());
                    reviewOptionIntent.putExtra("APPLICABLE_PRODUCT", Product.HOTEL.ordinal());

                    // AnimationUtility starts the review screen instead of a plain startActivity
                    // call.
                    AnimationUtility.startBackButtonActivity(HotelDetailsActivity.this, reviewOptionIntent);
                }
            }

            @Override
            public void checkCancellationPolicies(HotelSearchOption option, HotelItem item) {
                // A null item does nothing, so the policy panel stays as it was.
                if (item != null) {
                    cancellationPoliciesContainer.setVisibility(View.VISIBLE);
                    // The rules are requested by the room's hotel item id, and publishFareRules
                    // renders the returned map into policyViewContainer.
                    fetchFareRules(item.getHotelItemId(), false);
                    tvRoomNamePolicyDesc.setText(item.getRoomName());
                }

            }
        });

        rvBookableOptions.setAdapter(m_hotelBookableOptionsAdapter);
        // The layout manager is attached after the adapter, before any options are set in
        // displayActivity.
        rvBookableOptions.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, and then no
     * dialog appears.
     */
    private void showSelectTripDialog() {
        TripAlertDialog alert;
        try {
            alert = new TripAlertDialog(this);
            alert.setContentView(null);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void displayActivity() {
        // With no hotel option, nothing is filled and publishView never runs, so no listeners or
        // sheet behaviour are attached.
        HotelSearchOption option = getOption();

        if (option != null) {
            publishView();

            // Rooms are listed even when the hotel details are null, though then the price,
            // images, text and map stay empty.
            m_hotelBookableOptionsAdapter.setBookableOptions(option.getBookableSearchOptions());

            if (option.getHotelDetails() != null) {

                tvOptionPrice.setText(StringUtility.getMoneyAsString(option.getDisplayPrice()));

                HotelDetails hotelDetails = option.getHotelDetails();

                List<String> imageUrls = hotelDetails.getImageURLs();

                adapter.setItems(imageUrls);

                // The counter starts at "1/N" for the first page and is hidden when there are
                // fewer than two images.
                tvImageIndicator.setText("1/" + imageUrls.size());
                if (imageUrls.size() < 2)
                    tvImageIndicator.setVisibility(View.GONE);


                mergedAppBarLayoutBehavior.setToolbarTitle(hotelDetails.getHotelName());

                tvHotelName.setText(hotelDetails.getHotelName());


                // A rating of 3 builds three copies of the starIcon string, each with a leading
                // space. The result is parsed as HTML into tvHotelRating, and a rating of 0 or
                // less hides that view.
                if (hotelDetails.getStarRating() > 0) {
                    String starIcon = "";
                    for (int i = 1; i <= hotelDetails.getStarRating(); i++) {
                        starIcon += " " + ResourceUtility.getString(R.string.starIcon);
                    }
                    tvHotelRating.setVisibility(View.VISIBLE);
                    tvHotelRating.setText(Html.fromHtml(starIcon));
                } else {
                    tvHotelRating.setVisibility(View.GONE);
                }


                tvHotelAddress.setText(hotelDetails.getAddress().getAddressCommaSeparated());

                tvDescription.setText(hotelDetails.getHotelDesc());

                // Must come after publishView, which assigned hotelLocationFragment.
                setHotelLocation();
            }
        }
    }

    /**
     * Reads the option again when the map is ready, so the marker reflects the selection at that
     * moment. Without details or coordinates the map is left untouched.
     */
    public void setHotelLocation() {
        hotelLocationFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                HotelSearchOption option = getOption();

                if (option != null) {

                    if (option.getHotelDetails() != null && option.getHotelDetails().getLatLng() != null) {
                        map.addMarker(new MarkerOptions().title(option.getHotelDetails().getHotelName())
                                .icon(BitmapDescriptorFactory.fromBitmap(DrawableUtility.convertDrawableToBitmapWithTintAttr(R.drawable.ic_hotel_location, android.R.attr.colorPrimary)))
                                .position(option.getHotelDetails().getLatLng()));
                        // Zoom 16 moves the camera to street level, centred on the marker's
                        // position.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(option.getHotelDetails().getLatLng(), 16.0f));
                    }
                }
            }
        });
    }

    /**
     * Back does the same as the toolbar close, reporting RESULT_CANCELED rather than using the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns null both when there is no result and when the selected option is not a hotel, and
     * displayActivity then shows nothing.
     */
    public HotelSearchOption getOption() {
        return m_optionDetailsResult != null && m_optionDetailsResult.getSelectedOption() instanceof HotelSearchOption
                ? (HotelSearchOption) m_optionDetailsResult.getSelectedOption()
                : null;
    }

    @Override
    public void publishFareRules() {
        // Old rule views are always removed, so a null or empty map leaves the container empty.
        policyViewContainer.removeAllViews();
        if (!CollectionUtility.isMapNullOrEmpty(fareRules)) {
            // Entries with a null or empty list of rules are skipped, so their headings never
            // appear.
            for (Map.Entry<String, List<String>> entry : fareRules.entrySet()) {
                if (CollectionUtility.isCollectionNullOrEmpty(entry.getValue()))
                    continue;

                // The view is inflated without attaching it so it takes policyViewContainer's
                // layout params. addView then attaches it exactly once.
                View fareRuleView = LayoutInflater.from(this).inflate(R.layout.view_fare_rule_element, policyViewContainer, false);
                TextView tvHeading = (TextView) fareRuleView.findViewById(R.id.tvHeading);
                TextView tvDescription = (TextView) fareRuleView.findViewById(R.id.tvDescription);
                tvHeading.setText(Html.fromHtml(entry.getKey()));
                // The heading is parsed as HTML, while the rule lines are combined by
                // StringUtility.joinFareRules.
                tvDescription.setText(StringUtility.joinFareRules(entry.getValue()));

                policyViewContainer.addView(fareRuleView);
            }
        }
    }

    /**
     * Both options are cast to HotelSearchOption, so the result must hold hotel options for the
     * selected and the missed slot.
     */
    private boolean isShowMissedSaving() {
        HotelSearchOption selectedOption = (HotelSearchOption) m_optionDetailsResult.getSelectedOption();
        HotelSearchOption missedOption = (HotelSearchOption) m_optionDetailsResult.getMissedOption();

        // True only when the selected price is higher than the missed one and the result's flag
        // allows it. For example, 120 against 100 leaves 20 > 0 and defers to the flag, while
        // equal prices give false.
        return selectedOption.getDisplayPrice() - missedOption.getDisplayPrice() > 0
                && m_optionDetailsResult.isShowMissedSaving();
    }
}
