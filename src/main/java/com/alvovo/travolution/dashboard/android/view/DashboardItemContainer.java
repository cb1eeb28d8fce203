/*
 * Lays out dashboard items in a grid: a vertical LinearLayout holding horizontal LinearLayout
 * rows. addDashboardItem appends each item to the last row and opens a new row once that row holds
 * four items. Item width comes from the container's current width, so the container must already
 * be laid out when items are added. While only one row exists, all of its items are resized
 * together so they share the row evenly.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvovo.utility.ResourceUtility;

/**
 * Describes a container which can add dashboard items to it
 * Dashboard items will not be more than 4 columns in a particular row, any more than that will be added to a new row
 */

public class DashboardItemContainer extends LinearLayout
{
    private final int MAX_ITEMS_IN_ROW = 4;
    private final int ITEM_VERTICAL_MARGIN = 10;
    private final int ITEM_HORIZONTAL_MARGIN = 5;
    private final int ITEM_BOTTOM_MARGIN = 20;
    /**
     * Upper bound on an item's width, in pixels.
     */
    private final int ITEM_MAX_DIMENSION = 1000;

    public DashboardItemContainer(Context context)
    {
        this(context, null);
    }

    public DashboardItemContainer(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DashboardItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public DashboardItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
    }

    /**
     * Inflate dashboard items in the respective containers and update UI
     * @param dashboardItemView
     */
    public void addDashboardItem(DashboardItemView dashboardItemView)
    {
        int rowCount = getChildCount();
        if (rowCount == 0)
        {
            // The first item creates the first row.
            addNewRow();
            rowCount = rowCount + 1;
        }

        LinearLayout currentLayout = (LinearLayout) getChildAt(rowCount - 1);

        int columnCount = currentLayout.getChildCount();

        // A full last row starts a new row. columnCount is not reset here, but rowCount is then at
        // least 2, so getItemDimension ignores it.
        if (columnCount >= MAX_ITEMS_IN_ROW)
        {
            addNewRow();
            rowCount = rowCount + 1;
        }

        // Example for the first row with a width of 1000 px: columnCount 0 or 1 gives a divisor of
        // 2, so 500 px minus 10 dp; columnCount 2 gives 333 px minus 10 dp; columnCount 3 gives
        // 250 px minus 10 dp.
        int width = getItemDimension(rowCount, columnCount);
        width = Math.min(width, ITEM_MAX_DIMENSION);
        int horizontalSpace = ResourceUtility.dpToPx(ITEM_HORIZONTAL_MARGIN);
        int verticalSpace = ResourceUtility.dpToPx(ITEM_VERTICAL_MARGIN);
        // Height is the width plus 20 dp, leaving room below the square.
        int height = ResourceUtility.dpToPx(ITEM_BOTTOM_MARGIN) + width;
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);

        dashboardItemView.setLayoutParams(params);

        // Gives the new params to every item already in the first row, so that row stays uniform
        // as it grows from one to four items.
        if (rowCount == 1)
        {
            LinearLayout firstRow = (LinearLayout) getChildAt(0);
            for (int i = 0; i < firstRow.getChildCount(); i++)
            {
                firstRow.getChildAt(i).setLayoutParams(params);
            }
        }

        ((LinearLayout) getChildAt(rowCount - 1)).addView(dashboardItemView);
    }

    private void addNewRow()
    {
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.setOrientation(HORIZONTAL);
        addView(row);
    }

    /**
     * In the first row the divisor follows the item count. Later rows always use a quarter of the
     * width, minus 10 dp in each case.
     */
    private int getItemDimension(int rowCount, int columnCount)
    {
        int width = getWidth();
        if (rowCount == 1)
        {
            int denominator = columnCount == 0 ? 1 : columnCount;
            denominator = denominator + 1;
            return width / denominator - ResourceUtility.dpToPx(ITEM_VERTICAL_MARGIN);
        }
        else
        {
            return width / 4 - ResourceUtility.dpToPx(ITEM_VERTICAL_MARGIN);
        }
    }
}
