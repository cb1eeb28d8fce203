/*
 * Starts search HTTP tasks from an activity, for either a product search query or a trip search
 * query, and returns the running task or null. Both methods build an AlvovoProductSearchRequest
 * and validate it. A valid request starts an AlvovoHttpTask that maps the reply to
 * AlvovoSearchResponse; an invalid one shows the validation message as a toast.
 */
package com.alvovo.travolution.search.utility;

import android.util.Log;
import android.widget.Toast;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.search.reqres.AlvovoProductSearchRequest;
import com.alvovo.travolution.search.reqres.AlvovoSearchResponse;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.LauncherUtility;

public class SearchHttpUtility {
	private static final String TAG = SearchHttpUtility.class.getCanonicalName();
	
	public static AlvovoHttpTask<AlvovoSearchResponse> makeSearchRequest(BaseActivity activity, String title, ISearchQuery searchQuery) {
		// The product comes from the query itself, and it picks the search endpoint.
		AlvovoProductSearchRequest request = new AlvovoProductSearchRequest(searchQuery.getProductQueryType(), searchQuery);
		AlvovoHttpTask<AlvovoSearchResponse> task;
		if (request.isValid()) {
			try {
				task = new AlvovoHttpTask<AlvovoSearchResponse>(activity, 
						request, AlvovoSearchResponse.class);
				task.startTask();
				return task;
			} catch (Exception e) {
				Toast.makeText(activity, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
				Log.e(TAG, "Domain name not found", e);
				LauncherUtility.reLaunchApplication(activity);
			}
		} else {
			Toast.makeText(activity, request.getValidationError(), Toast.LENGTH_LONG).show();
		}
		
		return null;
	}
	
	public static AlvovoHttpTask<AlvovoSearchResponse> performTripSearch(BaseActivity activity, TripSearchQuery tripSearchQuery) {
		// Follows the same flow as makeSearchRequest, but the endpoint comes from the trip query's
		// type.
		AlvovoProductSearchRequest request = new AlvovoProductSearchRequest(tripSearchQuery);
		AlvovoHttpTask<AlvovoSearchResponse> task;
		if (request.isValid()) {
			try {
				task = new AlvovoHttpTask<AlvovoSearchResponse>(activity, 
						request, AlvovoSearchResponse.class);
				task.startTask();
				return task;
			} catch (Exception e) {
				Toast.makeText(activity, "Error Occured : No Domain Found", Toast.LENGTH_LONG).show();
				Log.e(TAG, "Domain name not found", e);
				LauncherUtility.reLaunchApplication(activity);
			}
		} else {
			Toast.makeText(activity, request.getValidationError(), Toast.LENGTH_LONG).show();
		}
		
		return null;
	}
}
