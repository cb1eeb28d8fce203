/*
 * Fixed table of dashboard entries. Each entry pairs a display label and a drawable resource with
 * a product flag and the activity class it opens. The constructor only stores these four values,
 * and the getters return them unchanged.
 */
package com.alvovo.travolution.dashboard.android;

import com.alvovo.travolution.R;
import com.alvovo.travolution.trip.android.activity.TripCreationActivity;

/**
 * Dashboard items
 */
public enum DashboardItem{

    CREATE_TRIP("CREATE TRIP", R.drawable.nav_create_trip, true,TripCreationActivity.class),
    /**
     * Uses the same icon and target activity as CREATE_TRIP, but is not flagged as a product.
     */
    CREATE_VISA("CREATE VISA", R.drawable.nav_create_trip, false, TripCreationActivity.class);

    private String itemName;
    private int itemIcon;
    private boolean isProduct;
    private Class activityClass;

    DashboardItem(String itemName, int itemIcon, boolean isProduct, Class activityClass) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
        this.isProduct = isProduct;
        this.activityClass = activityClass;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public boolean isProduct() {
        return isProduct;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
