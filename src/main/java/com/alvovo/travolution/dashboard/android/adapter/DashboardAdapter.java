/*
 * Shows a list of NavDrawerItems in a RecyclerView, with each row holding the item's title and its
 * dashboard icon drawn above the title. A tap on a row goes through the holder's own click
 * listener. It finds the item at the row's current adapter position and passes it, with the
 * activity given to the constructor, to LauncherUtility.showHome. The adapter and its holders
 * share that activity and list.
 */
package com.alvovo.travolution.dashboard.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardItemHolder> {

    private BaseActivity activityContext;
    private List<NavDrawerItems> dashboardItems;

    public DashboardAdapter(BaseActivity activityContext, List<NavDrawerItems> dashboardItems) {
        this.activityContext = activityContext;
        this.dashboardItems = dashboardItems;
    }

    @Override
    public DashboardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dashboard_item, parent, false);
        return new DashboardItemHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(DashboardItemHolder holder, int position) {
        // Binds only when the list has items and the position is inside it; otherwise the recycled
        // row keeps whatever it showed before.
        if (!CollectionUtility.isCollectionNullOrEmpty(dashboardItems) && position < dashboardItems.size()) {
            NavDrawerItems product = dashboardItems.get(position);
            if (holder != null) {
                holder.tvItemName.setText(product.getTitle());
                // The arguments are drawable ids for left, top, right and bottom, where 0 means
                // none, so the icon sits only above the title.
                holder.tvItemName.setCompoundDrawablesWithIntrinsicBounds(0, product.getDashboardIcon(), 0, 0);
                // The count text is hidden on every bound row.
                holder.tvItemCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dashboardItems.size();
    }

    /**
     * Non-static inner class, so each holder reads the adapter's current list and activity
     * directly.
     */
    public class DashboardItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvItemName;
        private TextView tvItemCount;

        public DashboardItemHolder(View itemView) {
            super(itemView);

            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tvItemCount = (TextView) itemView.findViewById(R.id.tvItemCount);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is being
            // removed or rebound, so the range check drops such taps, as well as taps on null
            // items.
            int position = getAdapterPosition();
            if (position >= 0 && position < dashboardItems.size() && dashboardItems.get(position) != null) {
                NavDrawerItems product = dashboardItems.get(position);
                LauncherUtility.showHome(activityContext, product);
            }
        }
    }
}
