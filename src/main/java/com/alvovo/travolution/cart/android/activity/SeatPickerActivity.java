/*
 * Shows a seat-map picker for the repriced cart, with one tab per air item and a shared
 * RecyclerView that shows the selected tab's seat map. initializeActivity binds the views.
 * displayActivity then collects the cart's air items by item id and builds an AirSeatMapAdapter
 * for each item whose seat map has rows and column labels. It also inflates one tab per item and
 * clicks the first tab so a seat map is showing from the start. A tab click reads the item id back
 * from the tab, publishes that item's adapter into the RecyclerView and legend container, and
 * re-highlights the tabs. The continue button hands off to showNextActivity, and getNextActivity
 * chooses where that goes.
 */
package com.alvovo.travolution.cart.android.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.air.android.adapter.AirSeatMapAdapter;
import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.reporting.android.activity.ReportingActivity;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeatPickerActivity extends BaseReviewActivity
{
    private LinearLayout tabAirItemsContainer;
    private LinearLayout legendsContainer;
    private RecyclerView rvSeatMap;

    private LinearLayout        llNoSeatmapMessage;
    private HorizontalScrollView tabAirItems;
    private Button btnContinue;
    /**
     * Air items keyed by item id, in cart order because the map is a LinkedHashMap; created on
     * first use, so it stays null when the cart holds no air item.
     */
    private Map<String, AirItem> seatMapEnabledItems;
    /**
     * One entry per tab, keyed like seatMapEnabledItems; the value is null when the item's seat
     * map cannot be drawn, which makes its tab show the no-seat-map message.
     */
    private Map<String, AirSeatMapAdapter> seatMapAdapters;
    private View.OnClickListener onTabClickListener;

    @Override
    protected void initializeActivity(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, since those look views up in
        // this content.
        setContentView(R.layout.activity_air_seat_picker, false);
        super.initializeActivity(savedInstanceState);

        // These two fields are not declared in this class, so they belong to the base activity,
        // which fills them in.
        tvCartBookingId = (TextView) findViewById(R.id.tvCartBookingId);
        tvCartPayableAmount = (TextView) findViewById(R.id.tvCartPayableAmount);
        legendsContainer = (LinearLayout) findViewById(R.id.legendsContainer);
        tabAirItems = (HorizontalScrollView) findViewById(R.id.tabAirItems);
        tabAirItemsContainer = (LinearLayout) findViewById(R.id.tabAirItemsContainer);
        rvSeatMap = (RecyclerView) findViewById(R.id.rvSeatMap);
        btnContinue = (Button)findViewById(R.id.btnContinue);
        llNoSeatmapMessage = (LinearLayout)findViewById(R.id.ll_no_seat_map_view);

        setTitle("");

        enableTripOptionMenu(false);
    }

    @Override
    protected void displayActivity()
    {
        super.displayActivity();
        // Without a repriced cart nothing is built, and the continue button gets no listener.
        if (m_repriceResponse == null || m_repriceResponse.getCart() == null)
            return;

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeatPickerActivity.this.showNextActivity();
            }
        });

        // Only AirItem entries become tabs; every other cart item type is skipped.
        for (AbstractItem item : m_repriceResponse.getCart().getAllItems())
        {
            if (item instanceof AirItem)
            {
                if (seatMapEnabledItems == null)
                    seatMapEnabledItems = new LinkedHashMap<>();
                seatMapEnabledItems.put(item.getItemId(), (AirItem)item);
            }
        }
        // With no air items the method stops before any tab or adapter is created.
        if (CollectionUtility.isMapNullOrEmpty(seatMapEnabledItems))
            return;

        // One listener is shared by all tabs, and it finds the clicked tab's item through the
        // optionId text set in getTabView.
        onTabClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.i("SeattabStart", "" + Calendar.getInstance().getTimeInMillis());

                TextView tvItemId = (TextView)view.findViewById(R.id.optionId);
                if (tvItemId != null)
                {
                    String itemId = tvItemId.getText().toString();
                    // The id is the key into seatMapAdapters, so an empty id or an empty adapter
                    // map leaves the seat map view as it was.
                    if (StringUtility.isNonEmpty(itemId) && !CollectionUtility.isMapNullOrEmpty(seatMapAdapters))
                    {
                        AirSeatMapAdapter adapter = seatMapAdapters.get(itemId);
                        // A null adapter means the item had no usable seat map, so the list is
                        // hidden and the message is shown instead.
                        if (adapter != null)
                        {
                            rvSeatMap.setVisibility(View.VISIBLE);
                            llNoSeatmapMessage.setVisibility(View.GONE);
                            adapter.publishView(rvSeatMap, legendsContainer);
                        }
                        else
                        {
                            rvSeatMap.setVisibility(View.GONE);
                            llNoSeatmapMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // unselect other tabs
                Log.i("SeattabPublished", "" + Calendar.getInstance().getTimeInMillis());
                // Every tab is first reset to the unselected look, then the clicked one is
                // highlighted, so only one tab appears selected; this runs even when the id lookup
                // above found nothing.
                for (int i = 0; i < tabAirItemsContainer.getChildCount(); i++)
                {
                    View v = tabAirItemsContainer.getChildAt(i);
                    v.findViewById(R.id.vSelectedView).setVisibility(View.GONE);
                    setTabSelected(v, false);
                }

                // select view
                setTabSelected(view, true);

                Log.i("SeattabEnd", "" + Calendar.getInstance().getTimeInMillis());
            }
        };
        // Clearing the container and recreating the adapter map keeps a repeated displayActivity
        // from adding duplicate tabs.
        tabAirItemsContainer.removeAllViews();
        seatMapAdapters = new LinkedHashMap<>();
        for (Map.Entry<String, AirItem> entry: seatMapEnabledItems.entrySet())
        {
            AirSeatMapAdapter adapter = null;
            // For example, a seat map with 0 rows, or one with null column labels, stores a null
            // adapter, but the item still gets a tab.
            if (entry.getValue().getSeatMap() != null && entry.getValue().getSeatMap().getRows() > 0
                && entry.getValue().getSeatMap().getColumnLabels() != null)
            {
                adapter = new AirSeatMapAdapter(this, entry.getValue(), m_repriceResponse.getPassengers(), m_onChargeableElementSelectedListener);
            }
            seatMapAdapters.put(entry.getKey(), adapter);

            View tabView = getTabView(entry.getValue());
            tabView.setOnClickListener(onTabClickListener);
            tabAirItemsContainer.addView(tabView);
        }

        if (!CollectionUtility.isMapNullOrEmpty(seatMapEnabledItems))
        {
            // With a single air item the tab strip is hidden, but the click below still publishes
            // that item's seat map.
            if (seatMapEnabledItems.size() == 1)
            {
                tabAirItems.setVisibility(View.GONE);
            }
            // performClick runs onTabClickListener on the first tab, which publishes its seat map
            // and highlights it.
            View tabView = tabAirItemsContainer.getChildAt(0);
            tabView.performClick();
        }
    }

    /**
     * Inflates a tab for one air item; passing tabAirItems with attachToRoot false supplies layout
     * params without attaching, because displayActivity adds the tab itself.
     */
    private View getTabView(AirItem item)
    {
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.air_option_minimal_footer_layout, tabAirItems, false);
        LinearLayout suggestionOptionContainer = (LinearLayout)v.findViewById(R.id.suggestionOptionContainer);
        TextView tvOptionId = (TextView)v.findViewById(R.id.optionId);
        TextView tvDisplayGroup = (TextView)v.findViewById(R.id.optionDisplayGroup);
        TextView tvDisplayPrice = (TextView)v.findViewById(R.id.optionDisplayPrice);
        View vSelectedView = v.findViewById(R.id.vSelectedView);

        // Removing and re-adding vSelectedView moves it to the end of the tab's children, so it is
        // laid out and drawn after the others.
        v.removeView(vSelectedView);
        v.addView(vSelectedView);

        // With fewer than 4 tabs, the screen width is split evenly between them; for example, 1080
        // px across 3 items gives 360 px each. With 4 or more tabs, the inflated width is kept and
        // the strip scrolls. The size is never 0 here, because displayActivity returns before
        // reaching this when there are no items.
        if (seatMapEnabledItems.size() < 4)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/seatMapEnabledItems.size(), LinearLayout.LayoutParams.MATCH_PARENT);
            suggestionOptionContainer.setLayoutParams(params);
        }

        // The item id written here is what onTabClickListener reads back as its lookup key.
        tvOptionId.setText(item.getItemId());
        tvDisplayGroup.setText(item.getItemDisplayString());
        tvDisplayPrice.setText(item.getEquipment());

        return v;
    }

    @Override
    public Class getPreviousActivity()
    {
        return PassengerDetailsActivity.class;
    }

    @Override
    public Class getNextActivity()
    {
        // The checks run in order: reporting first, then approval only when the status is
        // STATUS_NEEDS_APPROVAL and the approval flag is set, then payment. The method returns
        // null when there is no response or no flag applies.
        if(m_repriceResponse != null)
        {
            if (m_repriceResponse.isShowReportingParamsActivity())
                return ReportingActivity.class;
            else if(m_repriceResponse.getResultStatus()== RepriceDataModal.STATUS_NEEDS_APPROVAL && m_repriceResponse.isShowApprovalRequestActivity())
                return ApprovalActivity.class;
            else if(m_repriceResponse.isShowPaymentDetailsActivity())
                return PaymentActivity.class;
        }
        return null;
    }

    @Override
    protected void saveContextDataInBundle(Bundle args) {

    }

    @Override
    protected void restoreContextData(Bundle args)
    {

    }

    @Override
    protected void handleError(Bundle args)
    {

    }

    @Override
    protected void saveContextDataInSharedPreferences()
    {

    }

    /**
     * Selected tabs get the selected background and white text, and unselected tabs get the plain
     * background and colorFab text; the tab must contain all three text views, or the casts and
     * calls fail.
     */
    private void setTabSelected(View v, boolean isSelected)
    {
        if (isSelected)
        {
            v.setBackground(ResourceUtility.getDrawable(R.drawable.selected_seatmap_tab_background));
            ((TextView)v.findViewById(R.id.optionId)).setTextColor(ResourceUtility.getColor(R.color.white));
            ((TextView)v.findViewById(R.id.optionDisplayGroup)).setTextColor(ResourceUtility.getColor(R.color.white));
            ((TextView)v.findViewById(R.id.optionDisplayPrice)).setTextColor(ResourceUtility.getColor(R.color.white));
        }
        else
        {
            v.setBackground(ResourceUtility.getDrawable(R.drawable.seatmap_tab_background));
            ((TextView)v.findViewById(R.id.optionId)).setTextColor(ResourceUtility.getColor(R.color.colorFab));
            ((TextView)v.findViewById(R.id.optionDisplayGroup)).setTextColor(ResourceUtility.getColor(R.color.colorFab));
            ((TextView)v.findViewById(R.id.optionDisplayPrice)).setTextColor(ResourceUtility.getColor(R.color.colorFab));
        }
    }
}
