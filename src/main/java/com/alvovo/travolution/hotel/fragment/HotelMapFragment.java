/*
 * Map screen fragment that narrows the generic BaseMapFragment to HotelSearchOption items.
 * Creation goes through the base class's factory, which takes a class name, and geo-location
 * processing is handed to the base.
 */
package com.alvovo.travolution.hotel.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.alvovo.base.utils.location.BaseMapFragment;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;

import java.util.List;

public class HotelMapFragment extends BaseMapFragment<HotelSearchOption> {

    public static HotelMapFragment instantiate(Activity activity, String entryId)
    {
        // The cast holds only when the base factory returns an instance of the class whose name is
        // passed in.
        return (HotelMapFragment) BaseMapFragment.instantiate(activity,HotelMapFragment.class.getName());
    }

    public void restoreFragmentState(Bundle savedInstanceState)
    {

    }

    @Override
    protected void processMapItemsForGeoLocation(List<HotelSearchOption> list)
    {
        // Hands the hotel list to the base implementation unchanged, with no filtering or
        // reordering.
        super.processMapItemsForGeoLocation(list);
    }
}
