/*
 * Drives the end-side filter drawer of the flight search result screen. It finds the drawer's
 * widgets and fills them from the activity's filter model each time the drawer opens. When the
 * drawer closes, it either asks the activity to reset, copies the widget states back into the
 * model, or drops them. The close, reset and apply buttons record an action in filterActionType
 * and then close the drawer; the drawer listener reads that action in onDrawerClosed, so it must
 * be set before the close. Departure-time bars, a price bar and airline checkboxes are rebuilt on
 * every open, and updateFilterModal maps them back by segment tag and by the Carrier stored on
 * each checkbox.
 */
package com.alvovo.travolution.air.android.handler;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.activity.AirSearchResultActivity;
import com.alvovo.travolution.air.models.Carrier;
import com.alvovo.travolution.air.models.search.AirSearchResultFilterModel;
import com.alvovo.travolution.air.models.search.SegmentFilterModel;
import com.alvovo.utility.UserUtility;
import com.alvovo.widget.RangeSeekBar;

/**
 * Keeps no filter data of its own: every method fetches the model through
 * activity.getFilterModal(), and this class holds only view references, the current price bar and
 * the pending close action.
 */
public class AirSearchResultFilterHandler {

    /**
     * Action codes stored in filterActionType: onDrawerClosed resets the filter for RESET_FILTER,
     * writes the widget values into the model for APPLY_FILTER and does nothing for CLOSE_FILTER.
     */
    private static final int CLOSE_FILTER = 0;
    private static final int RESET_FILTER = 1;
    private static final int APPLY_FILTER = 2;

    private final AirSearchResultActivity activity;
    private DrawerLayout airSearchResultDrawerLayout;
    private Button btnApplyFilters, btnResetFilters;
    private ScrollView filterContainer;
    private RelativeLayout emptyFilterView;
    private LinearLayout carrierOptionContainer, carrierOptionList;
    private CheckBox selectAllCarrier;
    private TextView carriersHeader;
    private View.OnClickListener filterClickListener;
    /**
     * Replaced by populateFilterModal or setFilterObject only when the price range spans more than
     * one value; updateFilterModal reads it only when it is non-null.
     */
    private RangeSeekBar<Integer> priceSeekBar;
    private SwitchCompat swDirectFlight, swShowAll;
    private ImageButton ivClose;
    private LinearLayout depTimeFilterContainer, priceFilterContainer;
    private LinearLayout depTimeFilterContainerLayout, priceFilterContainerLayout;
    /**
     * Pending action for the next close of the filter drawer; the click listener sets it just
     * before closing, and onDrawerOpened puts it back to CLOSE_FILTER.
     */
    private int filterActionType = CLOSE_FILTER;

    /**
     * Looks up all widgets immediately, so the activity's layout holding the drawer must already
     * be set and its search result must be available, since the trip query id is read here.
     */
    public AirSearchResultFilterHandler(AirSearchResultActivity activity) {
        this.activity = activity;
        // Initialize view UI elements
        initializeViewElements();
    }

    /**
     * The drawer, the buttons and filterContainer are looked up on the activity, and the filter
     * widgets inside filterContainer, so filterContainer must be assigned before those lookups.
     */
    public void initializeViewElements() {
        airSearchResultDrawerLayout = (DrawerLayout)this.activity.findViewById(R.id.drawerHome);
        ivClose = (ImageButton)this.activity.findViewById(R.id.ivClose);
        btnResetFilters = (Button)this.activity.findViewById(R.id.btnResetFilters);
        btnApplyFilters = (Button)this.activity.findViewById(R.id.btnApplyFilters);
        emptyFilterView = (RelativeLayout)this.activity.findViewById(R.id.emptyFilterView);
        filterContainer = (ScrollView)this.activity.findViewById(R.id.filterContainer);

        swDirectFlight = (SwitchCompat)this.filterContainer.findViewById(R.id.swDirectFlight);
        swShowAll = (SwitchCompat)this.filterContainer.findViewById(R.id.swShowAll);

        // Show the 'show all' switch only when products are not shown in the menu and a trip query exists
        boolean showSwShowAll = !UserUtility.showProductInMenu() && this.activity.getSearchResult().getTripQueryId() > 0;
        if(showSwShowAll)
            swShowAll.setVisibility(View.VISIBLE);
        else
            swShowAll.setVisibility(View.GONE);

        depTimeFilterContainerLayout = (LinearLayout)this.filterContainer.findViewById(R.id.departureTimeFilterContainerLayout);
        depTimeFilterContainer = (LinearLayout)this.depTimeFilterContainerLayout.findViewById(R.id.departureTimeFilterContainer);
        priceFilterContainerLayout = (LinearLayout)this.filterContainer.findViewById(R.id.priceFilterContainerLayout);
        priceFilterContainer = (LinearLayout)this.filterContainer.findViewById(R.id.priceFilterContainer);

        this.carrierOptionContainer = (LinearLayout)this.filterContainer.findViewById(R.id.carriers);
        this.carriersHeader = (TextView)this.carrierOptionContainer.findViewById(R.id.tvCarrierHeading);
        this.selectAllCarrier = (CheckBox)this.carrierOptionContainer.findViewById(R.id.cbAllCarrier);
        this.carrierOptionList = (LinearLayout)this.filterContainer.findViewById(R.id.carrier_filter_container);
    }

    /**
     * Must run once before the drawer is used. It creates the shared click listener, locks the end
     * drawer, wires the three buttons and registers the close handler that carries out the chosen
     * action.
     */
    public void publishDrawerView() {
        filterClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Buttons are told apart by id; any other view using this listener, here the close
                // icon, counts as a cancel.
                if(v.getId() == btnResetFilters.getId()) {
                    // Reset Filter modal
                    filterActionType = RESET_FILTER;
                    toggleFilterDrawer();
                } else if(v.getId() == btnApplyFilters.getId()) {
                    // Apply Filter modal
                    filterActionType = APPLY_FILTER;
                    toggleFilterDrawer();
                } else {
                    // Cancel Filter modal
                    filterActionType = CLOSE_FILTER;
                    toggleFilterDrawer();
                }
            }
        };

        // Locked closed, the filter drawer cannot be swiped open; toggleFilterDrawer still opens
        // it from code, which makes sure populateFilterModal has run first.
        airSearchResultDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        this.ivClose.setOnClickListener(filterClickListener);
        this.btnResetFilters.setOnClickListener(filterClickListener);
        this.btnApplyFilters.setOnClickListener(filterClickListener);
        this.carriersHeader.setText("Airlines");

        // Configure drawer listeners for filters
        airSearchResultDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                // Assign action type to close by default, so that in case of outside click action, the values are not refreshed from the current filter modal
                filterActionType = CLOSE_FILTER;
            }

            @Override
            public void onDrawerClosed(View view) {
                // The same DrawerLayout can also hold a NavigationView drawer, and closing that
                // one must not run a filter action.
                if(view instanceof NavigationView) return;
                // For CLOSE_FILTER nothing is written, so edits made in the widgets are dropped
                // and rebuilt from the model on the next open.
                if(filterActionType == RESET_FILTER) {
                    activity.resetFilter();
                } else if(filterActionType == APPLY_FILTER) {
                    updateFilterModal();
                }
            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });

        // initially close the drawer
        airSearchResultDrawerLayout.closeDrawer(Gravity.END);

    }

    /**
     * Rebuilds every filter widget from the activity's model without any listener that writes to
     * the model; the model changes only when Apply makes onDrawerClosed call updateFilterModal. A
     * null model hides the widgets and shows the empty-state view instead.
     */
    private void populateFilterModal() {
        final AirSearchResultFilterModel filter = this.activity.getFilterModal();

        if(filter == null) {
            this.filterContainer.setVisibility(View.GONE);
            this.emptyFilterView.setVisibility(View.VISIBLE);
            return;
        }

        this.filterContainer.setVisibility(View.VISIBLE);
        this.emptyFilterView.setVisibility(View.GONE);

        // Set direct flight only filter option
        this.swDirectFlight.setChecked(filter.isDirectFlightOnly());

        // Cleared first because this runs on every open; without it, bars from earlier opens would
        // pile up.
        this.depTimeFilterContainer.removeAllViews();

        // One departure time range bar per segment, tagged with its segment key
        for(int i = 0; i < filter.getSegmentFilterModels().size(); i++) {
            int segNo = filter.getSegmentFilterModels().keyAt(i);
            SegmentFilterModel segModel = filter.getSegmentFilterModels().valueAt(i);

            // The bar's bounds are the segment's default earliest and latest departure times, and
            // its thumbs sit at the currently chosen times. The segment key in the tag lets
            // updateFilterModal find that segment again.
            RangeSeekBar<Long> timerRangeSeekBar = RangeSeekBar.getLongRangeSeekBar(activity, segModel.getMinLabel(), segModel.getMaxLabel(), segModel.getDefaultMinDepTime(), segModel.getDefaultMaxDepTime());
            timerRangeSeekBar.setTag(segNo);
            timerRangeSeekBar.setSelectedMinValue(segModel.getMinDepTime());
            timerRangeSeekBar.setSelectedMaxValue(segModel.getMaxDepTime());
            timerRangeSeekBar.setTimeSeekBar(true);

            this.depTimeFilterContainer.addView(timerRangeSeekBar);
        }

        // A single-valued range has nothing to slide: for a range of [250, 250], the price section
        // is hidden and no new price bar is made.
        if(filter.getPriceRange()[0].intValue() == filter.getPriceRange()[1].intValue()) {
            this.priceFilterContainerLayout.setVisibility(View.GONE);
        } else {
            this.priceSeekBar = RangeSeekBar.getIntRangeSeekBar(activity, filter.getMinPriceLabel(), filter.getMaxPriceLabel(), filter.getPriceRange()[0], filter.getPriceRange()[1]);
            this.priceSeekBar.setSelectedMinValue(filter.getMinPrice());
            this.priceSeekBar.setSelectedMaxValue(filter.getMaxPrice());
            this.priceFilterContainerLayout.setVisibility(View.VISIBLE);

            // Only one price bar is kept in the holder, so the old bar is removed before the new
            // one is added.
            this.priceFilterContainer.removeAllViews();
            this.priceFilterContainer.addView(this.priceSeekBar);
        }

        if(filter.getSelectedCarriers().size() <= 1) { // Hide airlines in case there is only one
            this.carrierOptionContainer.setVisibility(View.GONE);
        } else {
            this.carrierOptionContainer.setVisibility(View.VISIBLE);
            this.carriersHeader.setText("Airlines");
            // Display 'All airlines' checkbox
            this.selectAllCarrier.setVisibility(View.VISIBLE);
            // Set 'All airlines' selected state to true, if is showAllCarrier == true
            this.selectAllCarrier.setChecked(filter.isShowAllCarrier());
            // This tag tells the 'All airlines' listener where an uncheck came from. True means
            // the user unchecked 'All', so every airline is cleared; false means a single airline
            // was unchecked.
            this.selectAllCarrier.setTag(R.id.tag_flights_airline_filter, true);
            // The listener walks carrierOptionList at the moment the box is toggled, so it acts on
            // the rows built below, not on the rows present now.
            this.selectAllCarrier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
                    // A missing or non-Boolean tag counts as true, so an uncheck then clears every
                    // airline.
                    boolean previousTagState = (selectAllCarrier.getTag(R.id.tag_flights_airline_filter) != null && selectAllCarrier.getTag(R.id.tag_flights_airline_filter) instanceof Boolean) ? (Boolean) selectAllCarrier.getTag(R.id.tag_flights_airline_filter) : true;

                    // Reset all carriers checked flag; the model is updated only on Apply
                    // Also check for filter state in case of 'All Airlines' checked state
                    for(int i = 0; i < carrierOptionList.getChildCount(); i++) {
                        CheckBox childCheckBox = (CheckBox)carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem);
                        Carrier carrier = (Carrier)childCheckBox.getTag();
                        // Checking 'All' checks every row. Example: when the user unchecks one
                        // airline, its listener sets the tag to false and unchecks 'All'. Here
                        // previousTagState is then false, so the other airlines stay checked.
                        if(checkedState) {
                            childCheckBox.setChecked(true);
                        } else if(!checkedState && previousTagState) {
                            childCheckBox.setChecked(false);
                        }
                    }

                    // Restored to true after the loop, because the rows unchecked above run their
                    // own listeners, which set the tag to false.
                    selectAllCarrier.setTag(R.id.tag_flights_airline_filter, true);
                }
            });

            // Rows are rebuilt from the model's carrier list. Each checkbox starts at
            // carrier.isSelected(), and its listener is added afterwards, so building the rows
            // fires no change events.
            this.carrierOptionList.removeAllViews();
            for(Carrier carrier : filter.getSelectedCarriers()) {
                View carrierListView = getCarrierListView(this.activity, this.activity.getLayoutInflater(), this.carrierOptionList, carrier, true);
                CheckBox carrierCheckBox = (CheckBox)carrierListView.findViewById(R.id.cbSelectItem);
                carrierCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton cbSelectItem, boolean checkedState) {
                        // Unchecking an airline also unchecks 'All airlines'; checking one again
                        // never re-checks 'All', even when every airline ends up checked.
                        if(!checkedState) {
                            // Reset 'All Airlines' select flag
                            selectAllCarrier.setTag(R.id.tag_flights_airline_filter, false);
                            selectAllCarrier.setChecked(false);
                        }
                    }
                });
                this.carrierOptionList.addView(carrierListView);
            }
        }
    }

    /**
     * Copies the widget states into the activity's model and passes the model back through
     * activity.updateFilterModal; it runs from onDrawerClosed only for APPLY_FILTER. A null model
     * gets the same empty-state display as in populateFilterModal, and nothing is written.
     */
    private void updateFilterModal() {
        AirSearchResultFilterModel filter = this.activity.getFilterModal();

        if(filter == null) {
            this.filterContainer.setVisibility(View.GONE);
            this.emptyFilterView.setVisibility(View.VISIBLE);

            return;
        }

        this.filterContainer.setVisibility(View.VISIBLE);
        this.emptyFilterView.setVisibility(View.GONE);

        // Set direct flight only filter option
        filter.setDirectFlightOnly(this.swDirectFlight.isChecked());

        // Read back the selected departure time range of each segment
        for(int i = 0; i < this.depTimeFilterContainer.getChildCount(); i++) {
            // Every child of this holder is a departure-time bar added by populateFilterModal or
            // setFilterObject, so this cast depends on nothing else being added there.
            RangeSeekBar<Long> rangeBar = (RangeSeekBar)this.depTimeFilterContainer.getChildAt(i);

            if(rangeBar != null && rangeBar.getTag() != null) {
                // The tag was stored as a boxed int, and toString plus Integer.valueOf recover the
                // segment key. For example, a bar tagged 2 writes its thumbs into the segment
                // model stored under key 2.
                int rangeBarSegment = Integer.valueOf(rangeBar.getTag().toString());
                SegmentFilterModel segModel = filter.getSegmentFilterModels().get(rangeBarSegment);
                segModel.setMinDepTime(rangeBar.getSelectedMinValue());
                segModel.setMaxDepTime(rangeBar.getSelectedMaxValue());
            }
        }

        // Null until a price bar has been built; in that case the model's prices are left as they
        // were.
        if(this.priceSeekBar != null) {
            filter.setMinPrice(this.priceSeekBar.getSelectedMinValue());
            filter.setMaxPrice(this.priceSeekBar.getSelectedMaxValue());
        }

        // Airline choices are read only when the airline section was shown, meaning the model held
        // more than one carrier; otherwise the carriers keep their selected flags.
        if(this.carrierOptionContainer.getVisibility() == View.VISIBLE) {
            filter.setShowAllCarrier(this.selectAllCarrier.isChecked());

            if(this.carrierOptionList.getVisibility() == View.VISIBLE && this.carrierOptionList.getChildCount() > 0) {
                // Match the airlines checked
                for(int i = 0; i < this.carrierOptionList.getChildCount(); i++) {
                    // Each row's checkbox carries its Carrier as its tag, set by
                    // getCarrierListView, so the checked state is written onto that Carrier object
                    // from the model's list.
                    if(this.carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem).getTag() != null && this.carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem).getTag() instanceof Carrier) {
                        // Airlines should be processed as per the checked state of the airlines displayed on screen
                        ((Carrier) this.carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem).getTag()).setSelected(((CheckBox) this.carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem)).isChecked());
                    }
                }
            }
        }

        // Update filter to activity
        this.activity.updateFilterModal(filter);
    }

    /**
     * Builds the same widgets as populateFilterModal, but its listeners write into the filter
     * model as soon as a bar, switch or checkbox changes, so no separate apply step is needed.
     * With a null model, it returns without touching any view.
     */
    private void setFilterObject() {
        final AirSearchResultFilterModel filter = this.activity.getFilterModal();

        if(filter == null) {
            return;
        }

        // Set direct flight only option
        this.swDirectFlight.setChecked(filter.isDirectFlightOnly());
        // The listener is added after setChecked, so setting the initial state does not write back
        // into the model.
        this.swDirectFlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                filter.setDirectFlightOnly(isChecked);
            }
        });

        // Time Filter
        this.depTimeFilterContainer.removeAllViews();

        // One departure time range bar per segment, tagged with its segment key
        for(int i = 0; i < filter.getSegmentFilterModels().size(); i++) {
            int segNo = filter.getSegmentFilterModels().keyAt(i);
            final SegmentFilterModel segModel = filter.getSegmentFilterModels().valueAt(i);

            RangeSeekBar<Long> timerRangeSeekBar = RangeSeekBar.getLongRangeSeekBar(activity, segModel.getMinLabel(), segModel.getMaxLabel(), segModel.getDefaultMinDepTime(), segModel.getDefaultMaxDepTime());
            timerRangeSeekBar.setTag(segNo);
            timerRangeSeekBar.setSelectedMinValue(segModel.getMinDepTime());
            timerRangeSeekBar.setSelectedMaxValue(segModel.getMaxDepTime());
            timerRangeSeekBar.setTimeSeekBar(true);
            // segModel is final so this listener can capture it; each bar updates only its own
            // segment's departure times.
            timerRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeBar, Long minTime, Long maxTime) {
                    segModel.setMinDepTime(minTime);
                    segModel.setMaxDepTime(maxTime);
                }
            });

            this.depTimeFilterContainer.addView(timerRangeSeekBar);
        }

        // Price Filter
        if(filter.getPriceRange()[0].intValue() == filter.getPriceRange()[1].intValue()) {  // If minimum price equals maximum price then hide the price range container
            this.priceFilterContainerLayout.setVisibility(View.GONE);
        } else {
            this.priceSeekBar = RangeSeekBar.getIntRangeSeekBar(this.activity, filter.getMinPriceLabel(), filter.getMaxPriceLabel(), filter.getPriceRange()[0], filter.getPriceRange()[1]);
            this.priceSeekBar.setSelectedMinValue(filter.getMinPrice());
            this.priceSeekBar.setSelectedMaxValue(filter.getMaxPrice());

            this.priceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeTypeSeekBar, Integer minPrice, Integer maxPrice) {
                    filter.setMinPrice(minPrice);
                    filter.setMaxPrice(maxPrice);
                }
            });

            this.priceFilterContainerLayout.setVisibility(View.VISIBLE);
            this.priceFilterContainer.removeAllViews();
            this.priceFilterContainer.addView(this.priceSeekBar);
        }

        if(filter.getSelectedCarriers().size() <= 1) { // Hide airlines in case there is only one
            this.carrierOptionContainer.setVisibility(View.GONE);
        } else {
            this.carrierOptionContainer.setVisibility(View.VISIBLE);
            this.carriersHeader.setText("Airlines");

            // Display 'All airlines' checkbox
            this.selectAllCarrier.setVisibility(View.VISIBLE);
            // Set All Airlines selected state to true, if showAllCarrier == true
            this.selectAllCarrier.setChecked(filter.isShowAllCarrier());
            // Set to true so that when the user unchecks 'All airlines', every airline is cleared
            // as well.
            this.selectAllCarrier.setTag(R.id.tag_flights_airline_filter, true);

            this.carrierOptionList.removeAllViews();
            for(Carrier carrier : filter.getSelectedCarriers()) {
                View carrierListView = getCarrierListView(this.activity, this.activity.getLayoutInflater(), this.carrierOptionList, carrier, true);
                CheckBox carrierCheckBox = (CheckBox)carrierListView.findViewById(R.id.cbSelectItem);
                carrierCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton cbSelectItem, boolean checkedState) {
                        // Keeps the Carrier's selected flag in step with its row before the 'All
                        // airlines' handling below.
                        if(cbSelectItem instanceof CheckBox && cbSelectItem.getTag() instanceof Carrier)
                            ((Carrier)cbSelectItem.getTag()).setSelected(checkedState);

                        if(!checkedState) {
                            // Reset 'All Airlines' select flag
                            selectAllCarrier.setTag(R.id.tag_flights_airline_filter, false);
                            selectAllCarrier.setChecked(false);
                        }

                    }
                });

                this.carrierOptionList.addView(carrierListView);
            }

            // Attached only after the rows exist and after the setChecked call above, so setting
            // the initial state does not run this cascade.
            this.selectAllCarrier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
                    // The model's show-all flag follows the box, including when unchecking a
                    // single airline clears it.
                    filter.setShowAllCarrier(checkedState);
                    boolean previousTagState = (selectAllCarrier.getTag(R.id.tag_flights_airline_filter) != null && selectAllCarrier.getTag(R.id.tag_flights_airline_filter) instanceof Boolean) ? (Boolean) selectAllCarrier.getTag(R.id.tag_flights_airline_filter) : true;

                    // Reset all carriers select flag and checked flag
                    // Check for filter state also
                    for(int i = 0; i < carrierOptionList.getChildCount(); i++) {
                        CheckBox childCheckBox = (CheckBox)carrierOptionList.getChildAt(i).findViewById(R.id.cbSelectItem);
                        Carrier carrier = (Carrier)childCheckBox.getTag();
                        // Same cascade as in populateFilterModal, but each Carrier's selected flag
                        // is set along with its checkbox.
                        if(checkedState) {
                            carrier.setSelected(true);
                            childCheckBox.setChecked(true);
                        } else if(!checkedState && previousTagState) {
                            carrier.setSelected(false);
                            childCheckBox.setChecked(false);
                        }
                    }

                    selectAllCarrier.setTag(R.id.tag_flights_airline_filter, true);
                }
            });
        }
    }

    /**
     * Opening always runs populateFilterModal first, so the drawer shows the model's current
     * values rather than edits left over from a cancelled session. Closing only closes the drawer;
     * the stored action is carried out in onDrawerClosed.
     */
    public void toggleFilterDrawer() {
        if (airSearchResultDrawerLayout.isDrawerOpen(Gravity.END)) {
            airSearchResultDrawerLayout.closeDrawer(Gravity.END);
        } else {
            populateFilterModal();
            airSearchResultDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Inflates one airline row without attaching it to parent, so the caller must add it; parent
     * only supplies layout parameters. With initialize false, the checkbox is INVISIBLE and keeps
     * its space in the row. The checkbox starts at carrier.isSelected(), and its tag holds the
     * Carrier so the filter code can map the row back to its model object.
     */
    public static View getCarrierListView(Context context, LayoutInflater layoutInflater, ViewGroup parent, Carrier carrier, boolean initialize) {
        RelativeLayout airlineViewLayout = (RelativeLayout) layoutInflater.inflate(R.layout.zspinner_default_vertical_item_layout, parent, false);
        ImageView airlineIcon = (ImageView) airlineViewLayout.findViewById(R.id.ivIcon);
        TextView airlineName = (TextView) airlineViewLayout.findViewById(R.id.tvTitle);
        CheckBox cbSelectItem = (CheckBox) airlineViewLayout.findViewById(R.id.cbSelectItem);
        airlineIcon.setBackgroundResource(carrier.getDrawableRes());
        airlineName.setText(carrier.getDisplayString());
        if (initialize)
            cbSelectItem.setVisibility(View.VISIBLE);
        else
            cbSelectItem.setVisibility(View.INVISIBLE);

        cbSelectItem.setChecked(carrier.isSelected());
        cbSelectItem.setTag(carrier);

        return airlineViewLayout;
    }
}
