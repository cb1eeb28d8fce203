/*
 * Connects the hotel results map to hotel search options: marker visibility follows each option's
 * display flag, the info window reuses the result-row layout and HotelOptionViewHolder, and
 * clicking an info window requests that hotel's details. The constructor keeps the fragment's
 * activity for inflating views and building requests, and registers itself as the fragment's map
 * handler.
 */
package com.alvovo.travolution.hotel.android.handler;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.base.utils.location.BaseMapHandler;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.hotel.android.activity.HotelSearchResultActivity;
import com.alvovo.travolution.hotel.android.adapter.holder.HotelOptionViewHolder;
import com.alvovo.travolution.hotel.fragment.HotelMapFragment;
import com.alvovo.travolution.hotel.models.search.HotelSearchOption;
import com.alvovo.travolution.hotel.reqres.HotelDetailsRequest;
import com.alvovo.travolution.hotel.reqres.HotelDetailsResponse;

public class HotelSearchResultMapViewHandler extends BaseMapHandler<HotelSearchOption> {

    private Activity activity;

    public HotelSearchResultMapViewHandler(HotelMapFragment hotelMapFragment) {
        super(hotelMapFragment);
        this.activity = hotelMapFragment.getActivityContext();
        // Registering with the fragment is done in the constructor, so creating the handler is
        // enough to attach it.
        hotelMapFragment.setMapHandler(this);
    }

    @Override
    public void processMapItemsOnRender(HotelSearchOption option, Marker marker) {
        // Options not marked for display keep their markers, which are only hidden.
        if(option.isDisplayOption()) {
            marker.setVisible(true);
        }
        else {
            marker.setVisible(false);
        }
    }

    @Override
    public View getClusterItemInfoWindowView(Marker marker) {

        // Acts as a toggle: an open window is hidden and null returned; otherwise a row view is
        // built for the clicked cluster item, or null when none is set.
        if(marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        else if(clickedClusterItem != null) {
            View view = activity.getLayoutInflater().inflate(R.layout.layout_hotel_option2, null, false);
            // A null selection listener means clicking the row inside the info window triggers
            // nothing.
            HotelOptionViewHolder holder = new HotelOptionViewHolder(Travolution.getCurrentBaseActivity(), view, null);
            holder.bindView(clickedClusterItem);
            return view;
        }

        return null;
    }

    @Override
    public void processOnItemInfoClicked(HotelSearchOption clickedItem) {
        Log.i(this.toString(), clickedItem.getHotelDetails().getHotelName());

        // Outside HotelSearchResultActivity the click is only logged and no request is sent.
        if(activity instanceof HotelSearchResultActivity) {
            HotelSearchResultActivity hotelSearchResultActivity = (HotelSearchResultActivity) activity;
            HotelDetailsRequest request = new HotelDetailsRequest(WebServiceURL.HOTEL_DETAILS);
            request.setSearchFormData(hotelSearchResultActivity.getSearchResult().getEncryptedSearchQuery());
            request.setRefTripQueryId(hotelSearchResultActivity.getSearchResult().getTripQueryId());
            request.setSelectedOptionId(clickedItem.getOptionId());
            // The missed-saving option id is turned into a String by concatenating it with an
            // empty string.
            request.setMissedSavingOptionId(hotelSearchResultActivity.getMissedSavingOption((clickedItem)).getOptionId() + "");

            // The request goes through AlvovoHttpTask on the current base activity, with the reply
            // parsed as HotelDetailsResponse.
            new AlvovoHttpTask<>(Travolution.getCurrentBaseActivity(), request, HotelDetailsResponse.class).startTask();
        }
    }
}
