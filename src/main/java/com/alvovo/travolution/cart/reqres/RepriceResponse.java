/*
 * Takes the reprice reply, whose Data is mapped into a RepriceDataModal, and routes it. If the
 * result status says the trip needs approval, the active account's trip is replaced by the updated
 * one when present and marked for reload. The home screen then opens on the cart view, with the
 * cart and its product type in a Bundle. Otherwise, when the current screen is a review or
 * trip-details screen, the modal is post-processed against the request and handed to the review
 * screen. Any exception is logged and passed to handleError.
 */
package com.alvovo.travolution.cart.reqres;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.search.reqres.AlvovoSearchResponse;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.utility.LauncherUtility;

public class RepriceResponse extends AlvovoResponse {

	@JsonProperty("Data")
	private RepriceDataModal responseData;

	public RepriceResponse() {
		super();
	}

	@Override
	public void onEndResponseParse(BaseActivity ctx, AlvovoRequest request) {
		try {
			if (responseData != null && responseData.getResultStatus() == RepriceDataModal.STATUS_NEEDS_APPROVAL_FOR_TRIP) {
				if (responseData.getUpdatedTrip() != null) {
					Travolution.getActiveAccount().setActiveTrip(responseData.getUpdatedTrip());
				}
				// Runs even when no updated trip came back, so the existing active trip is flagged
				// for reload as well.
				Travolution.getActiveAccount().getActiveTrip().setRequiresReload(true);
				Bundle data = new Bundle();
				if (responseData.getCart() != null && responseData.getCart().getCartType() != null) {
					// Stores the enum ordinal, so whoever reads the Bundle must map it back using
					// the same enum order.
					data.putInt("APPLICABLE_PRODUCT", responseData.getCart().getCartType().ordinal());	
				}
				data.putParcelable("mCartData", responseData.getCart());
				LauncherUtility.showHome(Travolution.getCurrentBaseActivity(), NavDrawerItems.VIEW_CART, data);
			} else if (ctx instanceof ReviewActivity || ctx instanceof TripDetailsActivity) {
				responseData.postProcessModal(request);
				((ReviewActivity) ctx).setRepriceResult(responseData);
				((ReviewActivity) ctx).notifyOnResultFetched();
			}
		} catch (Exception e) {
			Log.e(AlvovoSearchResponse.class.getCanonicalName(), "Error", e);
			handleError(ctx, request);
		}
	}

	@Override
	public void handleError(BaseActivity ctx, AlvovoRequest request) {
		// Only a review screen is told about the error; other screens get no callback.
		if (ctx instanceof ReviewActivity) {
			((ReviewActivity) ctx).notifyOnError();
		}
	}

}
