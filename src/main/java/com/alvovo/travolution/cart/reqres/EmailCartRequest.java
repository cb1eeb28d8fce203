/*
 * Asks the server to send a cart by email. The body is {"Data":{"BookingId":id}}, and a
 * "Processing" dialog is shown while the request runs. isSameRequest reports every request as
 * different from this one.
 */
package com.alvovo.travolution.cart.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCartRequest extends AlvovoRequest{

	private String cartBookingId;
	
	/**
	 * The caller supplies the endpoint; unlike CartSearchRequest, there is no default.
	 */
	public EmailCartRequest(String cartBookingId, WebServiceURL endpoint) {
		super(endpoint);
		this.cartBookingId = cartBookingId;
	}
	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	@Override
	public String getRequestJson() throws JSONException {
		JSONObject reqData = new JSONObject();
		JSONObject data = new JSONObject();
		data.accumulate("BookingId", cartBookingId);
		reqData.accumulate("Data", data);
		return reqData.toString();
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity ctx) {
		
		return CommonViewUtility.getCustomProcessDialog(ctx, "Processing", null, false);
	}

}
