/*
 * Static helpers that start a cart request on an HTTP task from an activity. Each one builds a
 * CartSearchRequest for the given booking id with no approval status and copies the
 * fetch-from-trip flag onto it. The first helper parses the reply as a CartSearchResponse, the
 * other two as a CartResponse. If building or starting the task throws, the user sees a toast, the
 * error is logged and the application is relaunched.
 */
package com.alvovo.travolution.cart.utility;

import android.util.Log;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.cart.reqres.CartResponse;
import com.alvovo.travolution.cart.reqres.CartSearchRequest;
import com.alvovo.travolution.cart.reqres.CartSearchResponse;
import com.alvovo.utility.LauncherUtility;

public class CartHttpUtility {
	private static final String TAG = CartHttpUtility.class.getCanonicalName();

	public static void makeCartSearchRequest(BaseActivity ctx, String cartBookingId, boolean isFetchFromTrip) {
		// A null booking id turns this into a list search for up to ten carts rather than a lookup
		// of one.
		CartSearchRequest request = new CartSearchRequest(cartBookingId,null);
		request.setFetchFromTrip(isFetchFromTrip);
		try {
			// The class argument gives the response type that the task's reply is read into.
			AlvovoHttpTask<CartSearchResponse> cartSearch = new AlvovoHttpTask<CartSearchResponse>(ctx, request, CartSearchResponse.class);
			cartSearch.startTask();
		} catch (Exception e) {
			Toast.makeText(ctx, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
			Log.e(TAG, "Domain name not found", e);
			LauncherUtility.reLaunchApplication(ctx);
		}

	}
	
	/**
	 * Builds the same request and uses the same response type as getCart below.
	 */
	public static void makeCartSearchRequestByCartBookingId(BaseActivity ctx, String cartBookingId, boolean isFetchFromTrip) {
		CartSearchRequest request = new CartSearchRequest(cartBookingId,null);
		request.setFetchFromTrip(isFetchFromTrip);
		try {
			AlvovoHttpTask<CartResponse> cartSearch = new AlvovoHttpTask<CartResponse>(ctx, request, CartResponse.class);
			cartSearch.startTask();
		} catch (Exception e) {
			Toast.makeText(ctx, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
			Log.e(TAG, "Domain name not found", e);
			LauncherUtility.reLaunchApplication(ctx);
		}

	}
	
	/**
	 * The reply goes to CartResponse, not CartSearchResponse, so the list-title logic in
	 * CartSearchResponse does not run here.
	 */
	public static void getCart(BaseActivity ctx, String cartBookingId, boolean isFetchFromTrip) {
		CartSearchRequest request = new CartSearchRequest(cartBookingId,null);
		request.setFetchFromTrip(isFetchFromTrip);
		try {
			AlvovoHttpTask<CartResponse> cartSearch = new AlvovoHttpTask<CartResponse>(ctx, request, CartResponse.class);
			cartSearch.startTask();
		} catch (Exception e) {
			Toast.makeText(ctx, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
			Log.e(TAG, "Domain name not found", e);
			LauncherUtility.reLaunchApplication(ctx);
		}

	}
}
