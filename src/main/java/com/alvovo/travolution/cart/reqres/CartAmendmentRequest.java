/*
 * Sends a cart amendment to the AMEND_CART endpoint. The selected item ids, booking id, comment
 * and amendment type are taken at construction and emitted as
 * {"Data":{"Items":[...],"CartBookingId":...,"Comments":...,"AmendType":...}}. A custom amendment
 * progress dialog is shown while the request runs.
 */
package com.alvovo.travolution.cart.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.amendment.models.AmendmentType;
import com.alvovo.utility.CommonViewUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartAmendmentRequest extends AlvovoRequest {

	private List<String> cartItems;
	private String cartBookingId;
	private String comment;
	private AmendmentType amendmentType;
	public CartAmendmentRequest(List<String> cartItems, String cartBookingId,
			String comment, AmendmentType amdType) {
		super(WebServiceURL.AMEND_CART);
		this.cartItems = cartItems;
		this.cartBookingId = cartBookingId;
		this.comment = comment;
		this.amendmentType = amdType;
	}

	@Override
	public String getRequestJson() throws JSONException {
		JSONObject root = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray items = new JSONArray();
		// cartItems must be non-null. Each id is added to the JSON array in list order.
		for(String item:cartItems){
			items.put(item);
		}
		data.accumulate("Items", items);
		data.accumulate("CartBookingId", cartBookingId);
		data.accumulate("Comments", comment);
		// amendmentType must be non-null because its serialize result is sent.
		data.accumulate("AmendType", amendmentType.serialize());
		root.accumulate("Data", data);
		return root.toString();
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		// Returns false for every argument, so no other request ever counts as the same as this
		// one.
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		return CommonViewUtility.getCustomProcessDialog(activity,
				R.string.amendment_process_dialog, null, true);
	}

}
