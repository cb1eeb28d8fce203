/*
 * Runs the filter drawer on the hotel search results screen. The constructor stores a model, looks
 * up the drawer's views, attaches listeners and fills the drawer through publishView, which shows
 * or hides each filter section from the model and then calls displayFilterView to copy the model's
 * selections into the widgets. The reset, apply and close buttons record an action code in
 * filterActionType and close the drawer. On apply, toggleFilterDrawer first copies widget state
 * back into the model with updateFilterModal. When the drawer finishes closing, the listener reads
 * filterActionType and either asks the activity to reset or rebuilds the visible list with
 * updateSearchResult. The area list is a second panel that slides in from the right edge by
 * translating both children of filterContainer.
 */
package com.alvovo.travolution.hotel.android.handler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.travolution.hotel.models.HotelAmenity;
import com.alvovo.travolution.hotel.models.HotelCategory;
import com.alvovo.travolution.hotel.models.HotelDetails;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.models.search.HotelSearchQuery;
import com.alvovo.travolution.hotel.models.search.HotelSearchResultFilterModal;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ImageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.RangeSeekBar;
import com.alvovo.widget.input.ZCheckedTextView;
import com.alvovo.travolution.hotel.android.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most methods use the view fields without null checks, so they rely on the constructor's lookups
 * having run first.
 */
public class HotelSearchResultFilterHandler {
    /**
     * Action codes kept in filterActionType: the drawer-closed callback resets for RESET_FILTER,
     * re-filters for APPLY_FILTER and does nothing for CLOSE_FILTER.
     */
    private static final int CLOSE_FILTER = 0;
    private static final int RESET_FILTER = 1;
    private static final int APPLY_FILTER = 2;
    private final HotelSearchResultActivity activity;
    private ImageButton ivClose;
    private Button btnResetFilter;
    private Button btnApplyFilter;
    private ViewGroup filterContainer;
    private ViewGroup emptyFilterView;
    private ViewGroup areaContainerLayout;
    private ViewGroup priceFilterContainerLayout;
    private ViewGroup priceFilterContainer;
    private ViewGroup ratingFilterContainerLayout;
    private ViewGroup ratingFilterContainer;
    private ViewGroup amenitiesContainerLayout;
    private ViewGroup amenitiesContainer;
    private ViewGroup areaContainer;
    private ViewGroup categoryContainerLayout;
    private ViewGroup categoryContainer;
    private ZCheckedTextView zctvCategoryFilterHeading;
    private DrawerLayout hotelSearchResultDrawerLayout;
    private ImageView ivCityImage;
    private TextView tvCityName;
    private RangeSeekBar<Integer> priceSeekBar;
    private Switch swShowAll;
    private RecyclerView rvAreas;
    /**
     * Written by the button listener just before the drawer is toggled and read later in
     * onDrawerClosed. Nothing clears it after use, so a later close keeps the last recorded
     * action.
     */
    private int filterActionType;
    private RelativeLayout layoutForAreaOverlay;
    private LinearLayout areaListLayoutContainer;
    private EditText etAreaNameFilter;
    private ImageView ivSearchAreas;
    private ImageView ivClearAreasText;
    private ImageView ivRightScrollAmenities;
    private ImageView ivLeftScrollAmenities;
    private HorizontalScrollView hsvAmenities;
    private TextView tvAreaSelectionDetails;
    private LinearLayout amenityHeadingLayout;
    private ZCheckedTextView zctvSelectAllAreas;
    private AreaAdapter areaAdapter;
    private HotelSearchResultFilterModal filterDataModel;
    private TextView tvSelectAreas;
    /**
     * Sum of the widths of the amenity checkboxes that publishView leaves visible. The scroll
     * arrows move by the amount this exceeds the section width. For example, visible widths 200 +
     * 300 + 250 = 750 in a 600-pixel section give a 150-pixel scroll. Before layout, every
     * getWidth is 0, so the sum is 0.
     */
    private int visibleAmenitiesWidth;
    /**
     * One listener is shared by the close, reset and apply buttons, which it tells apart by view
     * id.
     */
    private View.OnClickListener filterClickListener;

    /**
     * The order matters. setFilterModal must run first because initializeFilterDrawer ends in
     * publishView, which reads filterDataModel. The views must be found before listeners are
     * attached to them.
     */
    public HotelSearchResultFilterHandler(HotelSearchResultActivity activity, HotelSearchResultFilterModal filterData) {
        this.filterActionType = CLOSE_FILTER;
        this.visibleAmenitiesWidth = 0;
        this.activity = activity;

        setFilterModal(filterData);

        initializeViewElements();
        initializeAdaptersAndListeners();
        initializeFilterDrawer();
    }

    private void initializeViewElements() {
        // Most lookups go through the drawer layout. tvSelectAreas, the two headers and ivBack are
        // looked up on the activity instead.
        hotelSearchResultDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerHome);
        ivClose = (ImageButton) hotelSearchResultDrawerLayout.findViewById(R.id.ivClose);
        btnResetFilter = (Button) hotelSearchResultDrawerLayout.findViewById(R.id.btnResetFilters);
        btnApplyFilter = (Button) hotelSearchResultDrawerLayout.findViewById(R.id.btnApplyFilters);

        emptyFilterView = (RelativeLayout) hotelSearchResultDrawerLayout.findViewById(R.id.emptyFilterView);
        filterContainer = (ViewGroup) hotelSearchResultDrawerLayout.findViewById(R.id.filterContainer);
        ivCityImage = (ImageView) hotelSearchResultDrawerLayout.findViewById(R.id.ivCityImage);
        tvCityName = (TextView) hotelSearchResultDrawerLayout.findViewById(R.id.tvCityName);
        swShowAll = (Switch) hotelSearchResultDrawerLayout.findViewById(R.id.cbShowAll);


        priceFilterContainerLayout = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.priceFilterContainerLayout);
        priceFilterContainer = (LinearLayout) priceFilterContainerLayout.findViewById(R.id.priceFilterContainer);
        // The seek bar is built in code with 0/0 bounds, and publishView later supplies the real
        // range through setRangeValues. Clearing the container first leaves this seek bar as its
        // only child.
        priceSeekBar = RangeSeekBar.getIntRangeSeekBar(activity, "Min Price (INR)", "Max Price (INR)", 0, 0);
        priceFilterContainer.removeAllViews();
        priceFilterContainer.addView(priceSeekBar);
        ratingFilterContainerLayout = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.ratingFilterContainerLayout);
        ratingFilterContainer = (LinearLayout) ratingFilterContainerLayout.findViewById(R.id.ratingFilterContainer);
        amenitiesContainerLayout = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.amenitiesContainerLayout);
        amenitiesContainer = (LinearLayout) amenitiesContainerLayout.findViewById(R.id.amenitiesContainer);
        amenityHeadingLayout = (LinearLayout) amenitiesContainerLayout.findViewById(R.id.amenityHeadingLayout);
        ivRightScrollAmenities = (ImageView) amenitiesContainerLayout.findViewById(R.id.ivRightScrollAmenities);
        ivLeftScrollAmenities = (ImageView) amenitiesContainerLayout.findViewById(R.id.ivLeftScrollAmenities);
        hsvAmenities = (HorizontalScrollView) amenitiesContainerLayout.findViewById(R.id.hsvAmenities);
        areaContainerLayout = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.areaContainerLayout);
        areaContainer = (LinearLayout) areaContainerLayout.findViewById(R.id.areaContainer);
        tvAreaSelectionDetails = (TextView) areaContainerLayout.findViewById(R.id.tvAreaSelectionDetails);
        categoryContainerLayout = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.categoryContainerLayout);
        categoryContainer = (LinearLayout) categoryContainerLayout.findViewById(R.id.categoryContainer);
        zctvCategoryFilterHeading = (ZCheckedTextView) categoryContainerLayout.findViewById(R.id.zctvCategoryFilterHeading);
        areaListLayoutContainer = (LinearLayout) hotelSearchResultDrawerLayout.findViewById(R.id.areaListLayoutContainer);
        rvAreas = (RecyclerView) hotelSearchResultDrawerLayout.findViewById(R.id.rvAreas);
        // displayFilterView casts this layout manager to LinearLayoutManager, so it must remain
        // one.
        rvAreas.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        ivSearchAreas = (ImageView) areaListLayoutContainer.findViewById(R.id.ivSearchAreas);
        ivClearAreasText = (ImageView) areaListLayoutContainer.findViewById(R.id.ivClearAreasText);
        etAreaNameFilter = (EditText) areaListLayoutContainer.findViewById(R.id.etAreaNameFilter);
        zctvSelectAllAreas = (ZCheckedTextView) areaListLayoutContainer.findViewById(R.id.cbSelectAllAreas);
        layoutForAreaOverlay = (RelativeLayout) hotelSearchResultDrawerLayout.findViewById(R.id.layoutForOverlay);
        tvSelectAreas = (TextView) activity.findViewById(R.id.tvSelectAreas);
    }

    private void initializeAdaptersAndListeners() {
        filterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset and apply are matched against their buttons' ids, and close against the
                // resource id directly.
                if (v.getId() == btnResetFilter.getId()) {
                    filterActionType = RESET_FILTER;
                    // Show-all is turned off before closing, so the reset done by the activity in
                    // onDrawerClosed starts without hidden options.
                    if (filterDataModel != null) {
                        filterDataModel.setShowAll(false);
                    }
                    // The buttons are only reachable while the drawer is open, so each toggle here
                    // closes it. Only the apply path copies the widgets into the model along the
                    // way.
                    toggleFilterDrawer();
                } else if (v.getId() == btnApplyFilter.getId()) {
                    filterActionType = APPLY_FILTER;
                    toggleFilterDrawer();
                } else if (v.getId() == R.id.ivClose) {
                    filterActionType = CLOSE_FILTER;
                    toggleFilterDrawer();
                }
            }
        };

        ivClose.setOnClickListener(filterClickListener);
        btnResetFilter.setOnClickListener(filterClickListener);
        btnApplyFilter.setOnClickListener(filterClickListener);

        hotelSearchResultDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Locking the open drawer stops swipes and scrim taps from closing it, so the user
                // must leave through one of the three buttons. Programmatic closeDrawer still
                // works while locked.
                if (hotelSearchResultDrawerLayout.isDrawerOpen(Gravity.END)) {
                    hotelSearchResultDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.END);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Unlocks first so the drawer can be swiped open again, whatever action follows.
                hotelSearchResultDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, Gravity.END);
                // This listener also hears the navigation drawer, and closing that drawer must not
                // trigger a filter action.
                if (!(drawerView instanceof NavigationView)) {
                    if (filterActionType == RESET_FILTER) {
                        // With isInitialRatingState set, displayFilterView renders every rating
                        // checkbox unchecked the next time the drawer is filled.
                        filterDataModel.isInitialRatingState = true;
                        activity.resetFilter();
                    } else if (filterActionType == APPLY_FILTER) {
                        // The model was already updated by updateFilterModal inside
                        // toggleFilterDrawer, so this only reruns the filtering.
                        updateSearchResult();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Switching show-all changes which sections and counts apply, so the whole drawer is
        // republished. That republish also reapplies the model's selections through
        // displayFilterView.
        swShowAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (filterDataModel != null) {
                    filterDataModel.setShowAll(isChecked);
                    publishView();
                }
            }
        });

        // Checking or unchecking the heading sets every category child to the same state.
        zctvCategoryFilterHeading.setOnCheckedChangeListener(new ZCheckedTextView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                    ZCheckedTextView categoryFilter = (ZCheckedTextView) categoryContainer.getChildAt(i);
                    categoryFilter.setChecked(isChecked);
                }
            }
        });
        // Only the category children that exist at this point get the listener that unchecks the
        // heading when one of them is cleared.
        if (categoryContainer != null && categoryContainer.getChildCount() > 0) {
            for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                ZCheckedTextView categoryFilter = (ZCheckedTextView) categoryContainer.getChildAt(i);
                categoryFilter.setOnCheckedChangeListener(new ZCheckedTextView.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, boolean isChecked) {
                        if (!isChecked) {
                            zctvCategoryFilterHeading.setChecked(false);
                        }
                    }
                });
            }
        }
        // Any single area toggle clears the select-all box, since the selection may no longer be
        // complete.
        areaAdapter = new AreaAdapter(activity,
                new AreaAdapter.OnSelectionChangeListener() {
                    @Override
                    public void notifySelectionChanged(View view, boolean isChecked, String areaName) {
                        zctvSelectAllAreas.setChecked(false);
                    }
                });
        rvAreas.setAdapter(areaAdapter);
        // The second child of filterContainer gets a left margin equal to the screen width, which
        // parks it just past the right edge. The area click handler compares
        // areaListLayoutContainer's x with the same width.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) filterContainer.getChildAt(1).getLayoutParams();
        lparams.setMargins(metrics.widthPixels, 0, 0, 0);
        filterContainer.getChildAt(1).setLayoutParams(lparams);
        areaContainerLayout.setOnClickListener(new View.OnClickListener() {
            // This metrics object is reused across clicks and refreshed on each click, so the
            // check uses the current display width.
            DisplayMetrics metrics = new DisplayMetrics();

            @Override
            public void onClick(View v) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // getX includes translationX, so after the slide-in the list sits at width minus
                // its own width. A second tap then fails this exact float comparison and does not
                // start another slide.
                if (areaListLayoutContainer.getX() == metrics.widthPixels) {
                    List<Animator> animators = new ArrayList<Animator>();
                    // Both children move left by the list's measured width over 500 ms. For
                    // example, an 800-pixel list shifts both from 0 to -800.
                    animators.add(ObjectAnimator.ofFloat(filterContainer.getChildAt(0), "translationX", 0, -areaListLayoutContainer.getMeasuredWidth()));
                    animators.add(ObjectAnimator.ofFloat(filterContainer.getChildAt(1), "translationX", 0, -areaListLayoutContainer.getMeasuredWidth()));
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
                    set.setDuration(500);
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The overlay appears as the slide starts, so taps outside the list
                            // during or after the animation go to the back action.
                            layoutForAreaOverlay.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The headers are swapped only once the list is fully in place.
                            activity.findViewById(R.id.headerPrimary).setVisibility(View.GONE);
                            activity.findViewById(R.id.headerSecondary).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    set.start();
                }
            }
        });
        // The overlay and tvSelectAreas both trigger ivBack, so there is a single path that slides
        // the list away and refreshes the summary.
        layoutForAreaOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.findViewById(R.id.ivBack).performClick();
            }
        });
        tvSelectAreas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.findViewById(R.id.ivBack).performClick();
            }
        });
        // The slide-back always starts from minus the list width and ends at 0, which undoes the
        // slide-in.
        activity.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Animator> animators = new ArrayList<Animator>();
                animators.add(ObjectAnimator.ofFloat(filterContainer.getChildAt(0), "translationX", -areaListLayoutContainer.getMeasuredWidth(), 0));
                animators.add(ObjectAnimator.ofFloat(filterContainer.getChildAt(1), "translationX", -areaListLayoutContainer.getMeasuredWidth(), 0));
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators.toArray(new ObjectAnimator[animators.size()]));
                set.setDuration(500);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        layoutForAreaOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.findViewById(R.id.headerPrimary).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.headerSecondary).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.start();

                // The area summary shows "all" when every adapter item is selected and a count
                // otherwise, for example 3 of 10. Unlike publishView, an empty selection here
                // produces a count of zero.
                if(areaAdapter.getItemCount()==areaAdapter.getSelectedAreasList().size()){
                    tvAreaSelectionDetails.setText(ResourceUtility.getString(R.string.allAreasSelected));
                } else {
                    tvAreaSelectionDetails.setText(ResourceUtility.getString(R.string.areasSelected, areaAdapter.getSelectedAreasList().size(), areaAdapter.getItemCount()));
                }
            }
        });

        etAreaNameFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed before its length is tested. An empty query restores the
                // full area list and the search icon. One character only swaps in the clear icon.
                // Filtering starts at three characters and compares case-insensitively.
                String filterAreaName = StringUtility.trimAndNullIsEmpty(s.toString());
                if (filterAreaName.length() == 0) {
                    areaAdapter.updateAreaListValues(filterDataModel.getHotelAreas());
                    ivSearchAreas.setVisibility(View.VISIBLE);
                    ivClearAreasText.setVisibility(View.GONE);
                } else if (filterAreaName.length() == 1) {
                    ivClearAreasText.setVisibility(View.VISIBLE);
                    ivSearchAreas.setVisibility(View.GONE);
                } else if (filterAreaName.length() > 2) {
                    // The filtered list holds the original names. For example, "tow" matches "Old
                    // Town", which is added as "Old Town".
                    List<String> filteredList = new ArrayList<String>();
                    for (String area : filterDataModel.getHotelAreas()) {
                        String filter = filterAreaName.toLowerCase();
                        if (area.toLowerCase().contains(filter)) {
                            filteredList.add(area);
                        }
                    }
                    areaAdapter.updateAreaListValues(filteredList);
                }
            }
        });
        // setText("") fires afterTextChanged with an empty string, which also restores the full
        // area list.
        ivClearAreasText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClearAreasText.setVisibility(View.GONE);
                ivSearchAreas.setVisibility(View.VISIBLE);
                etAreaNameFilter.setText("");
            }
        });
        // The select-all box drives the adapter: checking it calls resetSelections, and unchecking
        // it calls clearSelections.
        zctvSelectAllAreas.setOnCheckedChangeListener(new ZCheckedTextView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    areaAdapter.resetSelections();
                } else {
                    areaAdapter.clearSelections();
                }
            }
        });

        ivRightScrollAmenities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll goes to the overflow computed from visibleAmenitiesWidth, and the
                // arrows swap so the opposite direction is offered.
                hsvAmenities.smoothScrollTo(visibleAmenitiesWidth - amenitiesContainerLayout.getWidth(), 0);
                ivRightScrollAmenities.setVisibility(View.GONE);
                ivLeftScrollAmenities.setVisibility(View.VISIBLE);
            }
        });
        ivLeftScrollAmenities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative target is passed when scrolling back toward the start.
                hsvAmenities.smoothScrollTo(-(visibleAmenitiesWidth - amenitiesContainerLayout.getWidth()), 0);
                ivRightScrollAmenities.setVisibility(View.VISIBLE);
                ivLeftScrollAmenities.setVisibility(View.GONE);
            }
        });

        // setOnScrollChangeListener exists only from API 23. On older devices the arrows change
        // only through taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hsvAmenities.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    int scrollWidth = hsvAmenities.getChildAt(0).getMeasuredWidth();
                    int layoutWidth = hsvAmenities.getMeasuredWidth();
                    // Leaving position 0 shows the left arrow. Returning to 0 restores the right
                    // arrow.
                    if (oldScrollX == 0) {
                        ivRightScrollAmenities.setVisibility(View.GONE);
                        ivLeftScrollAmenities.setVisibility(View.VISIBLE);
                    }
                    if (scrollX == 0) {
                        ivRightScrollAmenities.setVisibility(View.VISIBLE);
                        ivLeftScrollAmenities.setVisibility(View.GONE);
                    }
                }
            });
        }
        // A tap on the amenity heading forwards to whichever arrow is visible.
        amenityHeadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivRightScrollAmenities.getVisibility() == View.VISIBLE) {
                    ivRightScrollAmenities.performClick();
                } else if (ivLeftScrollAmenities.getVisibility() == View.VISIBLE) {
                    ivLeftScrollAmenities.performClick();
                }
            }
        });
    }

    private void initializeFilterDrawer() {
        // The search query is assumed to be a HotelSearchQuery, and the cast fails otherwise.
        tvCityName.setText(((HotelSearchQuery) activity.getSearchResult().getSearchQuery()).getCityLocation().getName());

        String gPlaceId = ((HotelSearchQuery) activity.getSearchResult().getSearchQuery()).getCityLocation().getGooglePlaceId();
        // The city image is loaded by place id when one exists. Otherwise a bundled background
        // drawable is used.
        if (gPlaceId != null) {
            ImageUtility.placePhotosAsync(ivCityImage, gPlaceId);
        } else {
            ivCityImage.setBackground(activity.getDrawable(R.drawable.hotel_search_bg));
        }
        publishView();
    }

    /**
     * Each section is shown only when the model enables it, and its data is refreshed. Index i of
     * each flag array matches child i of the section's container, so every array needs at least as
     * many entries as there are children. displayFilterView then reapplies the selections.
     */
    public void publishView() {
        if (filterDataModel != null) {
            swShowAll.setVisibility(filterDataModel.hasAnyOptionOnShowAll() ? View.VISIBLE : View.GONE);
            if (filterDataModel.isShowPriceFilter() && priceSeekBar != null) {
                priceFilterContainerLayout.setVisibility(View.VISIBLE);
                priceSeekBar.setRangeValues(filterDataModel.getPriceRange()[0], filterDataModel.getPriceRange()[1]);
            } else {
                priceFilterContainerLayout.setVisibility(View.GONE);
            }
            // The per-rating counts are refreshed from the activity's options before the rating
            // rows read them.
            filterDataModel.countHotelForEveryRating(activity.getSearchResult().getSearchOptions());
            if (filterDataModel.isShowStarRatingFilter() && ratingFilterContainerLayout != null && ratingFilterContainer != null) {
                ratingFilterContainerLayout.setVisibility(View.VISIBLE);
                boolean visibilityStatus[] = filterDataModel.getStarRatingRange();
                for (int i = 0; i < ratingFilterContainer.getChildCount(); i++) {
                    ratingFilterContainer.getChildAt(i).setVisibility((visibilityStatus[i] ? View.VISIBLE : View.GONE));
                    // Each rating row is a LinearLayout with its checkbox at child 0 and its count
                    // text at child 1.
                    TextView updateHotelCount = (TextView) ((LinearLayout) ratingFilterContainer.getChildAt(i)).getChildAt(1);
                    updateHotelCount.setText("" + filterDataModel.gethotelCountForParticularStarRating(i));
                }
            } else {
                ratingFilterContainerLayout.setVisibility(View.GONE);
            }
            if (filterDataModel.isShowAmenitiesFilter() && amenitiesContainerLayout != null && amenitiesContainer != null) {
                amenitiesContainerLayout.setVisibility(View.VISIBLE);
                boolean visibilityStatus[] = filterDataModel.getHotelAmenities();
                // The sum is reset so widths do not pile up across republishes.
                visibleAmenitiesWidth = 0;
                for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                    amenitiesContainer.getChildAt(i).setVisibility(visibilityStatus[i] ? View.VISIBLE : View.GONE);
                    if (visibilityStatus[i]) {
                        visibleAmenitiesWidth += amenitiesContainer.getChildAt(i).getWidth();
                    }
                }
                ivRightScrollAmenities.setVisibility(View.GONE);
                // The right arrow is shown only when the visible amenities are wider than the
                // section.
                if (visibleAmenitiesWidth > amenitiesContainerLayout.getWidth()) {
                    ivRightScrollAmenities.setVisibility(View.VISIBLE);
                }
            } else {
                amenitiesContainerLayout.setVisibility(View.GONE);
            }
            if (filterDataModel.isShowAreaFilter()) {
                areaContainerLayout.setVisibility(View.VISIBLE);
                // The adapter is reloaded with all areas on every publish. When all areas or none
                // are selected, the summary reads "all areas".
                areaAdapter.updateAreaListValues(filterDataModel.getHotelAreas());
                if (areaAdapter.getItemCount() == areaAdapter.getSelectedAreasList().size() || areaAdapter.getSelectedAreasList().size()==0) {
                    tvAreaSelectionDetails.setText(ResourceUtility.getString(R.string.allAreasSelected));
                } else {
                    tvAreaSelectionDetails.setText(ResourceUtility.getString(R.string.areasSelected, areaAdapter.getSelectedAreasList().size(), areaAdapter.getItemCount()));
                }
            } else {
                areaContainerLayout.setVisibility(View.GONE);
            }
            if (filterDataModel.isShowCategoryFilter() && categoryContainerLayout != null && categoryContainer != null) {
                categoryContainerLayout.setVisibility(View.VISIBLE);
                boolean visibilityStatus[] = filterDataModel.getHotelCategories();
                for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                    categoryContainer.getChildAt(i).setVisibility(visibilityStatus[i] ? View.VISIBLE : View.GONE);
                }
            } else {
                categoryContainerLayout.setVisibility(View.GONE);
            }
            filterContainer.setVisibility(View.VISIBLE);
            emptyFilterView.setVisibility(View.GONE);
            displayFilterView();
        } else {
            filterContainer.setVisibility(View.GONE);
            emptyFilterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The model's current selections are copied into the widgets, but only for sections that are
     * visible. Because this also runs each time the drawer opens, edits that were not applied are
     * overwritten on reopen.
     */
    private void displayFilterView() {
        if (priceFilterContainerLayout.getVisibility() == View.VISIBLE) {
            priceSeekBar.setSelectedMinValue(filterDataModel.getFilteredMinPrice());
            priceSeekBar.setSelectedMaxValue(filterDataModel.getFilteredMaxPrice());
        }
        if (ratingFilterContainerLayout.getVisibility() == View.VISIBLE) {
            // A rating box is checked only if it is selected in the model and the model is not in
            // its initial state. After a reset, therefore, every box shows unchecked.
            boolean isSelectedRating[] = filterDataModel.getFilteredStarRating();
            for (int i = 0; i < ratingFilterContainer.getChildCount(); i++) {
                ((CheckBox) ((LinearLayout) ratingFilterContainer.getChildAt(i)).getChildAt(0)).setChecked(isSelectedRating[i] && !filterDataModel.isInitialRatingState);
            }
        }
        if (amenitiesContainerLayout.getVisibility() == View.VISIBLE) {
            boolean isSelectedAmenities[] = filterDataModel.getFilteredHotelAmenities();
            for (int i = 0; i < amenitiesContainer.getChildCount(); i++) {
                CheckBox amenityCheckbox = (CheckBox) amenitiesContainer.getChildAt(i);
                amenityCheckbox.setChecked(isSelectedAmenities[i]);
            }
        }
        if (categoryContainerLayout.getVisibility() == View.VISIBLE) {
            boolean isSelectedCategories[] = filterDataModel.getFilteredHotelCategories();
            for (int i = 0; i < categoryContainer.getChildCount(); i++) {
                ZCheckedTextView frCategory = (ZCheckedTextView) categoryContainer.getChildAt(i);
                frCategory.setChecked(isSelectedCategories[i]);
            }
        }
        if (areaContainerLayout.getVisibility() == View.VISIBLE) {
            // Only when the stored areas cover every area is select-all forced on. performClick
            // toggles the box, hence the isChecked guard. A partial stored selection leaves the
            // adapter unchanged here.
            if (!CollectionUtility.isCollectionNullOrEmpty(filterDataModel.getFilteredHotelAreas()) &&
                    filterDataModel.getFilteredHotelAreas().containsAll(filterDataModel.getHotelAreas())) {
                if (!zctvSelectAllAreas.isChecked()) {
                    zctvSelectAllAreas.performClick();
                }
                areaAdapter.setSelectedItems(filterDataModel.getFilteredHotelAreas());
            }
        }
        // The name search bar is shown only when the list overflows. For example, rows 0 to 5
        // visible out of 20 items shows it. Before layout, both positions are
        // RecyclerView.NO_POSITION (-1), so the bar stays hidden.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvAreas.getLayoutManager();
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition > firstVisibleItemPosition && (lastVisibleItemPosition - firstVisibleItemPosition + 1) < areaAdapter.getItemCount()) {
            areaListLayoutContainer.findViewById(R.id.searchAreasByNameLayout).setVisibility(View.VISIBLE);
        } else {
            areaListLayoutContainer.findViewById(R.id.searchAreasByNameLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Widget state is copied back into the model, but only for visible sections, so hidden
     * sections keep their previous model values.
     */
    private void updateFilterModal() {
        if (filterDataModel != null) {
            if (priceSeekBar != null && priceFilterContainerLayout.getVisibility() == View.VISIBLE) {
                filterDataModel.setFilteredMinPrice(priceSeekBar.getSelectedMinValue());
                filterDataModel.setFilteredMaxPrice(priceSeekBar.getSelectedMaxValue());
            }

            if (ratingFilterContainer != null && ratingFilterContainerLayout.getVisibility() == View.VISIBLE) {
                // Rating flags are sized and indexed by row position. Amenities and categories are
                // instead sized by their enums, found through each constant's getUiId and indexed
                // by ordinal.
                boolean selectedRating[] = new boolean[ratingFilterContainer.getChildCount()];
                Arrays.fill(selectedRating, false);
                for (int i = 0; i < ratingFilterContainer.getChildCount(); i++) {
                    CheckBox hotelRatingCheckbox = (CheckBox) ((LinearLayout) ratingFilterContainer.getChildAt(i)).getChildAt(0);
                    // A checked box that is hidden counts as unselected. Any checked visible box
                    // ends the model's initial rating state.
                    if (hotelRatingCheckbox.isChecked() && hotelRatingCheckbox.getVisibility() == View.VISIBLE) {
                        selectedRating[i] = true;
                        filterDataModel.isInitialRatingState = false;
                    } else {
                        selectedRating[i] = false;
                    }
                }
                filterDataModel.setFilteredStarRating(selectedRating);
            }
            if (amenitiesContainer != null && amenitiesContainerLayout.getVisibility() == View.VISIBLE) {
                boolean selectedAmenities[] = new boolean[HotelAmenity.values().length];
                Arrays.fill(selectedAmenities, false);
                for (HotelAmenity amenity : HotelAmenity.values()) {
                    View hotelAmenityCheckbox = amenitiesContainer.findViewById(amenity.getUiId());
                    if (hotelAmenityCheckbox != null && hotelAmenityCheckbox.getVisibility() == View.VISIBLE && ((CheckBox) hotelAmenityCheckbox).isChecked()) {
                        selectedAmenities[amenity.ordinal()] = true;
                    }
                }
                filterDataModel.setFilteredAmenities(selectedAmenities);
            }

            // An empty area selection is stored as every area, so choosing none filters the same
            // way as choosing all.
            if (!CollectionUtility.isCollectionNullOrEmpty(areaAdapter.getSelectedAreasList())) {
                filterDataModel.setFilteredAreas(areaAdapter.getSelectedAreasList());
            } else {
                filterDataModel.setFilteredAreas(filterDataModel.getHotelAreas());
            }
            // Categories use isShown, which also requires every ancestor to be visible. That holds
            // because toggleFilterDrawer calls this method before closing the drawer.
            if (categoryContainer != null && categoryContainer.isShown()) {
                boolean selectedCategories[] = new boolean[HotelCategory.values().length];
                Arrays.fill(selectedCategories, false);
                for (HotelCategory category : HotelCategory.values()) {
                    View hotelCategoryCheckbox = categoryContainer.findViewById(category.getUiId());
                    if (hotelCategoryCheckbox != null && hotelCategoryCheckbox.getVisibility() == View.VISIBLE && ((ZCheckedTextView) hotelCategoryCheckbox).isChecked()) {
                        selectedCategories[category.ordinal()] = true;
                    }
                }
                filterDataModel.setFilteredCategories(selectedCategories);
            }
        }
    }

    /**
     * On close, apply copies the widgets into the model before closeDrawer, so the model is
     * already updated when onDrawerClosed runs updateSearchResult. On open, the widgets are first
     * refreshed from the model.
     */
    public void toggleFilterDrawer() {
        if (hotelSearchResultDrawerLayout.isDrawerOpen(Gravity.END)) {
            if (filterActionType == APPLY_FILTER) {
                updateFilterModal();
            }
            hotelSearchResultDrawerLayout.closeDrawer(Gravity.END);
        } else {
            displayFilterView();
            hotelSearchResultDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Options that are not HotelSearchOption are dropped. Each hotel must pass the show-all, name,
     * price, rating, amenity and category tests, then the area test. Only passing options are
     * flagged for display, and failing ones are left untouched. If the activity has no options,
     * updateSearchResults is not called.
     */
    public void updateSearchResult() {
        ArrayList<AbstractSearchOption> filteredHotelResults = new ArrayList<AbstractSearchOption>();
        if (activity.getSearchResult() != null && !CollectionUtility.isCollectionNullOrEmpty(activity.getSearchResult().getSearchOptions())) {

            for (AbstractSearchOption searchOption : activity.getSearchResult().getSearchOptions()) {
                if (searchOption instanceof HotelSearchOption) {
                    HotelSearchOption hotelSearchOption = (HotelSearchOption) searchOption;
                    HotelDetails hotelDetails = hotelSearchOption.getHotelDetails();

                    // The name test is a case-insensitive substring match, so the filter "park"
                    // keeps "Central Park Inn". A hotel with no name is dropped whenever a
                    // non-blank name filter is set.
                    if ((!filterDataModel.isShowAll() && hotelSearchOption.isDisplayOnShowAll())
                            || (hotelDetails.getHotelName() == null && StringUtility.trimAndEmptyIsNull(filterDataModel.getHotelName()) != null) ||
                            (hotelDetails.getHotelName() != null && StringUtility.trimAndEmptyIsNull(filterDataModel.getHotelName()) != null &&
                                    !hotelDetails.getHotelName().toLowerCase().contains(filterDataModel.getHotelName().toLowerCase()))
                            || !filterDataModel.isOptionInPriceRange(hotelSearchOption.getDisplayPrice())
                            || !filterDataModel.isValidStarRating(hotelDetails.getStarRating())
                            || !filterDataModel.hasAllFilteredAmenities(hotelDetails.getHotelAmenities())
                            || !filterDataModel.hasValidHotelCategory(hotelDetails.getHotelCategory())
                            ) {
                        continue;
                    }
                    // A hotel with areas is kept if it shares at least one with the filter. For
                    // example, hotel areas [A, B] against filter [B, C] retain [B], so the hotel
                    // is kept. A hotel without areas is kept only when the filter holds as many
                    // areas as the full list.
                    if (!CollectionUtility.isCollectionNullOrEmpty(filterDataModel.getFilteredHotelAreas())) {
                        if (!CollectionUtility.isCollectionNullOrEmpty(hotelDetails.getAreas())) {
                            // The hotel's area list is copied so that retainAll does not change
                            // it.
                            List<String> areas = new ArrayList<String>(hotelDetails.getAreas());
                            areas.retainAll(filterDataModel.getFilteredHotelAreas());
                            if (areas.size() == 0) {
                                continue;
                            }
                        } else if (!CollectionUtility.isCollectionNullOrEmpty(filterDataModel.getFilteredHotelAreas()) &&
                                !CollectionUtility.isCollectionNullOrEmpty(filterDataModel.getHotelAreas()) &&
                                filterDataModel.getFilteredHotelAreas().size() != filterDataModel.getHotelAreas().size()) {
                            continue;
                        }
                    }
                    hotelSearchOption.setDisplayOption(true);
                    filteredHotelResults.add(hotelSearchOption);
                }
            }
            activity.updateSearchResults(filteredHotelResults);
        }
    }

    /**
     * A null argument is replaced by a new model, and every model goes through resetHotelFilters
     * before use. The views are not republished here, so a later caller must call publishView.
     */
    public void setFilterModal(HotelSearchResultFilterModal filterModal) {
        if (filterModal == null) {
            this.filterDataModel = new HotelSearchResultFilterModal();
        } else {
            this.filterDataModel = filterModal;
        }
        this.filterDataModel.resetHotelFilters();
    }

    /**
     * The live instance is returned, so a caller's changes affect later publishes and filtering.
     */
    public HotelSearchResultFilterModal getFilterDataModel() {
        return this.filterDataModel;
    }

    /**
     * The lock mode is passed straight to the drawer layout. The open and close callbacks change
     * the END lock mode again on each open and close.
     */
    public void setDrawerState(int state, int gravity) {
        hotelSearchResultDrawerLayout.setDrawerLockMode(state, gravity);
    }

}
