/*
 * A horizontal LinearLayout that shows two fixed dashboard items, trip creation and visa creation,
 * as CircularItemViews sharing the width equally. Call setClickListener before inflateLayout,
 * because the listener is passed to each view as it is built.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvovo.travolution.dashboard.android.DashboardItem;
import com.alvovo.utility.ResourceUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * View for the WNS Dashboard layout
 */

public class WNSDashboardView extends LinearLayout
{
    private CircularItemView.ClickListener mClickListener;
    private List<DashboardItem>            dashboardItems = new ArrayList<>();

    public WNSDashboardView(Context context)
    {
        super(context);
    }

    public WNSDashboardView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WNSDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public WNSDashboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void inflateLayout()
    {
        // Each call appends both items to the list again, and the loop builds views for the whole
        // list, so a second call repeats the earlier items.
        createDashboardItemsList();
        setOrientation(HORIZONTAL);
        for (DashboardItem item : dashboardItems)
        {
            CircularItemView current = new CircularItemView(getContext());
            setParams(current);
            // setItem runs before initialize so that setUI has the item to show.
            current.setItem(item)
                .setCircleMargin(ResourceUtility.dpToPx(5))
                .setClickListener(mClickListener)
                .initialize();
            addView(current);
        }

    }

    private void createDashboardItemsList()
    {
        dashboardItems.add(DashboardItem.CREATE_TRIP);
        dashboardItems.add(DashboardItem.CREATE_VISA);
    }

    /**
     * With weight 1 on each view, the two items split the width equally, with 30 dp margins left
     * and right and 20 dp margins top and bottom.
     */
    private void setParams(CircularItemView view)
    {
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.setMargins(ResourceUtility.dpToPx(30), ResourceUtility.dpToPx(20), ResourceUtility.dpToPx(30),
            ResourceUtility.dpToPx(20));
        view.setLayoutParams(params);
    }

    public void setClickListener(CircularItemView.ClickListener clickListener)
    {
        mClickListener = clickListener;
    }
}
