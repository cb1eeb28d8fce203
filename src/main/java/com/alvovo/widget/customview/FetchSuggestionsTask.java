/*
 * Background task that posts the search text as a request to the suggestion URL. The response from
 * the client is not read, so doInBackground returns null on every path and onPostExecute returns
 * straight away.
 */
package com.alvovo.widget.customview;

import android.os.AsyncTask;
import android.util.Log;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.travolution.trip.reqres.TravelerListRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;

public class FetchSuggestionsTask<T> extends AsyncTask<Void, Void, List<String>> {

	private String mSearchedString;

	public FetchSuggestionsTask(String searchText) {
		mSearchedString = searchText;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		// Null text or text shorter than three characters skips the network call.
		if (mSearchedString == null || mSearchedString.length() < 3) return null;
		try {
			TravelerListRequest request = new TravelerListRequest(WebServiceURL.WEATHER_CITIES_SUGGESTION, mSearchedString);
			AlvovoHttpClient httpClient = new AlvovoHttpClient();
			// Runs on the background thread; the request body is the request's JSON wrapped in a
			// StringEntity.
			httpClient.execute(request.getURL(),
					AlvovoHttpClient.RequestMethod.POST,
					new StringEntity(request.getRequestJson()), null);
			return null;

		} catch (Exception exp) {
			// Any failure, including building the entity, is logged and ends with a null result.
			Log.e("LocationFetcherExp", "Exp", exp);
		}

		return null;
	}

	@Override
	protected void onPostExecute(List<String> suggestions) {
		super.onPostExecute(suggestions);
		if (suggestions == null)
			return;

	}

}
