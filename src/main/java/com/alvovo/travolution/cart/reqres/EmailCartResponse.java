/*
 * Handles the reply to a cart email request by discarding the Data payload and showing a short
 * toast saying the cart was mailed. The toast text does not depend on the reply's content, and
 * handleError does nothing.
 */
package com.alvovo.travolution.cart.reqres;

import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

public class EmailCartResponse extends AlvovoResponse {

	/**
	 * Mapped so Jackson has a target for the Data key; the value is dropped.
	 */
	@JsonProperty("Data")
	public void setData(JsonNode data){
		
	}
	
	@Override
	public void onEndResponseParse(BaseActivity ctx, AlvovoRequest request) {
		Toast.makeText(ctx, "Cart has been sent on mail successfully",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void handleError(BaseActivity ctx, AlvovoRequest request) {
		
	}

}
