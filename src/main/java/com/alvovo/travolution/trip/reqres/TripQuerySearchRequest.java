/*
 * Requests results for a saved trip search query from the SEARCH_TRIP_SQ endpoint. getRequestJson
 * sends the query id, its serial and a view-all flag. isValid checks the query, its serial and its
 * product-level query in that order and leaves the first failure's message in errorMsg. The
 * wrapped TripSearchQuery and its product query are exposed so callers can reach them once the
 * reply arrives.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class TripQuerySearchRequest extends AlvovoRequest
{
	private static final long serialVersionUID = -5377365739272106712L;
	private boolean isViewAllResult;
	private String errorMsg;
	private TripSearchQuery searchQuery = null;

	public TripQuerySearchRequest(TripSearchQuery searchQuery)
	{
		super(WebServiceURL.SEARCH_TRIP_SQ);

		this.searchQuery = searchQuery;
	}

	@Override
	public String getRequestJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();

		JSONObject JSONDataObject = new JSONObject();

		// Without a serial, Data is sent empty even when a query object exists.
		if (searchQuery != null && searchQuery.getTripSearchQuerySerial() != null)
		{
			JSONDataObject.accumulate("RefTripQueryId", searchQuery.getRequisitionQueryId());
			JSONDataObject.accumulate("TripSearchQuerySerial", searchQuery.getTripSearchQuerySerial());
			// isViewAllResult starts false, so this is "N" unless setViewAllResult(true) was
			// called first.
			JSONDataObject.accumulate("ViewAllSearch", isViewAllResult ? "Y" : "N");
		}

		jsonObject.accumulate("Data", JSONDataObject);
		return jsonObject.toString();
	}

	public boolean isValid()
	{
		if (searchQuery == null)
		{
			errorMsg = "No Search Query Found";
			return false;
		}
		// A serial shorter than 10 characters counts as missing, for example "ABC123" fails with
		// "No Search Data Found".
		if (searchQuery.getTripSearchQuerySerial() == null || searchQuery.getTripSearchQuerySerial().length() < 10)
		{
			errorMsg = "No Search Data Found";
			return false;
		}
		if (searchQuery.getSearchQuery() == null)
		{
			errorMsg = "No Product Search Query Found";
			return false;
		}
		return true;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity)
	{
		return CommonViewUtility.getCustomProcessDialog(baseActivity, R.string.trip_item_search_message, null, true);
	}

	public CharSequence getValidationError()
	{
		return errorMsg;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}

	public TripSearchQuery getTripSearchQuery()
	{
		return searchQuery;
	}

	public ISearchQuery getProductSearchQuery()
	{
		// Gives null when there is no trip search query at all.
		return searchQuery != null ? searchQuery.getSearchQuery() : null;
	}

	public boolean isViewAllResult()
	{
		return isViewAllResult;
	}

	public void setViewAllResult(boolean isViewAllResult)
	{
		this.isViewAllResult = isViewAllResult;
	}
}
