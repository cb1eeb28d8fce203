/*
 * Traveler search call that posts the search text as Data.search_seq to a caller-chosen endpoint,
 * e.g. "ab" produces {"Data":{"search_seq":"ab"}}.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelerListRequest extends AlvovoRequest {
	private String mSearchedString;

	
	public TravelerListRequest(WebServiceURL url,String searchedString)
	{
		super(url);
		mSearchedString = searchedString;
	}

	@Override
	public String getRequestJson() throws JSONException 
	{
		JSONObject jsonObj = new JSONObject();
		JSONObject subObject = new JSONObject();
		subObject.accumulate("search_seq", mSearchedString);
		jsonObj.accumulate("Data", subObject);
		return jsonObj.toString();
	}
	
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) 
	{
		// Returning null supplies no progress dialog for this request.
		return null;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}
}
