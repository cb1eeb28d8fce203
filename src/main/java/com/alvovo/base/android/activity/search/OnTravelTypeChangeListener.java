/*
 * Callback that receives the new TravelType whenever the selected travel type changes.
 */
package com.alvovo.base.android.activity.search;

import com.alvovo.travolution.common.models.TravelType;

public interface OnTravelTypeChangeListener {

    public void onTravelTypeChanged(TravelType travelType);
}
