/*
 * Builds a table of DashboardItemViews from a list of products. The list defaults to the user's
 * enabled products at construction and can be replaced through setItems. Call setClickListeners
 * before inflateLayout, because the listener is handed to each view as it is created.
 * inflateLayout sorts the list in place by priority. Two or fewer products go into a single row of
 * fixed-width cells; larger lists fill rows of five weighted cells, and the last row is padded
 * with blank views.
 */
package com.alvovo.travolution.dashboard.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.UserUtility;

import java.util.Collections;
import java.util.List;

/**
 * This class represents a table based layout to display dashboard items. The number of dashboard items in a row is fixed (5).
 */

public class DashboardItemTableLayout extends TableLayout
{
    private final int                                 COLUMN_COUNT      = 5;
    private DashboardItemView.ProductClickListener    mClickListener;
    /**
     * Taken from the user configuration when the layout is constructed, before any setItems call.
     */
    private List<Product>                             mDashboardItemList = UserUtility.getUserConfig().getEnabledProducts();

    public DashboardItemTableLayout(Context context)
    {
        super(context);
    }

    public DashboardItemTableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setItems(List<Product> dashboardItemList)
    {
         mDashboardItemList = dashboardItemList;
    }

    public void inflateLayout()
    {
        if (mDashboardItemList == null || mDashboardItemList.isEmpty()){
            return;
        }
        // Sorts the list in place, so a list passed to setItems is reordered.
        Collections.sort(mDashboardItemList, Product.ProductPriorityComparator);
        int length = mDashboardItemList.size();
        if (length <= 2) // No need to use table structure, just one row should be enough
        {
            inflateLayoutForLessProduct(length);
            return;
        }
        for (int i = 0; i < length; i++)
        {

            // A new row starts at items 0, 5, 10 and so on; addDashboardItem always appends to the
            // last row.
            if (i % COLUMN_COUNT == 0)
            {
                TableRow row = new TableRow(getContext());
                // Rows after the first get a weight sum of 5, so each weight-1 cell takes one
                // fifth of the row width.
                if (i >= COLUMN_COUNT)
                {
                    row.setWeightSum(5);
                }
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                addView(row);
            }
            addDashboardItem(mDashboardItemList.get(i));
        }
        addEmptyView();
    }

    public void setClickListeners(DashboardItemView.ProductClickListener listener)
    {
        mClickListener = listener;
    }

    private void addDashboardItem(Product currentItem)
    {
        DashboardItemView dashboardItemView = new DashboardItemView(getContext());
        TableRow parent = (TableRow) getChildAt(getChildCount() - 1);

        TableRow.LayoutParams params;
        // A fixed 100 dp square is used only while there is one row and fewer than three products;
        // otherwise weight 1 shares the row width.
        if (getChildCount() <= 1 && mDashboardItemList.size() < 3) {
            setGravity(Gravity.CENTER_HORIZONTAL);
            params = new TableRow.LayoutParams(ResourceUtility.dpToPx(100),
                    ResourceUtility.dpToPx(100));
        }
        else {
            params = new TableRow.LayoutParams();
            params.weight = 1;
        }

        // The column index is the cell's position in its row, 0 to 4.
        params.column = parent.getChildCount();
        params.setMargins(ResourceUtility.dpToPx(10), ResourceUtility.dpToPx(10), ResourceUtility.dpToPx(10), ResourceUtility.dpToPx(10));

        dashboardItemView.setLayoutParams(params);
        parent.addView(dashboardItemView);
        // With more than four products the circle margin shrinks from 10 dp to 5 dp.
        int margin = mDashboardItemList.size() > 4 ? 5 : 10;
        // setClickListener returns CircularItemView, but setItem(Product) is overridden, so this
        // call still stores the product in DashboardItemView before initialize draws it.
        dashboardItemView.setClickListener(mClickListener).setCircleMargin(margin).setItem(currentItem).initialize();
    }

    /**
     * Pads the last row with blank weight-1 views up to five cells, so its items have the same
     * width as those in full rows. For example, seven products leave two items in row two, so
     * three blanks are added. This is skipped for a single row or a full last row.
     */
    private void addEmptyView()
    {
        TableRow parent = (TableRow) getChildAt(getChildCount() - 1);
        int columnCount = parent.getChildCount();
        if (getChildCount() <= 1 || columnCount >= COLUMN_COUNT)
        {
            return;
        }
        for (int i = columnCount; i < COLUMN_COUNT; i++)
        {
            View view = new View(getContext());
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            params.weight = 1;
            params.column = parent.getChildCount();
            params.setMargins(ResourceUtility.dpToPx(10), ResourceUtility.dpToPx(10), ResourceUtility.dpToPx(10),
                ResourceUtility.dpToPx(10));
            view.setLayoutParams(params);
            parent.addView(view);
        }
    }

    private void inflateLayoutForLessProduct(int length)
    {
        TableRow parent = new TableRow(getContext());
        // Each cell is half the screen width minus 40 dp, e.g. a 360 dp screen gives 140 dp.
        int dp = ResourceUtility.getScreenWidthInDp() / 2 - 40;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ResourceUtility.dpToPx(dp),
                TableRow.LayoutParams.WRAP_CONTENT);

        for (int i = 0 ; i < length ; i++) {
            // Each item sits in its own weight-1 wrapper centred horizontally, so one or two items
            // spread evenly across the row.
            LinearLayout llParent = new LinearLayout(getContext());
            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRowParams.weight = 1;
            tableRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            llParent.setLayoutParams(tableRowParams);
            DashboardItemView dashboardItemView = new DashboardItemView(getContext());
            dashboardItemView.setLayoutParams(params1);
            llParent.addView(dashboardItemView);
            dashboardItemView.setClickListener(mClickListener).setCircleMargin(10).setItem(mDashboardItemList.get(i)).initialize();
            parent.addView(llParent);
        }
        addView(parent);
    }
}
