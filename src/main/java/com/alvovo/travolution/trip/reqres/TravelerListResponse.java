/*
 * Response type for the traveler list call; it accepts the Data node but keeps nothing from it,
 * and its error and post-parse hooks do nothing.
 */
package com.alvovo.travolution.trip.reqres;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

import java.io.IOException;

public class TravelerListResponse extends AlvovoResponse {
	@JsonProperty("Data")
	public void setData(JsonNode jsonData)
throws IOException 
	{
		if (jsonData != null) 
		{
			if(jsonData.has("Cart")) 
			{
			}
		}
	}

	@Override
	public void handleError(BaseActivity activity, AlvovoRequest request) 
	{
		
	}

	@Override
	public void onEndResponseParse(BaseActivity activity, AlvovoRequest request)
	{
		
	}

}
