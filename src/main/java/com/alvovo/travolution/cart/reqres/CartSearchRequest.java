/*
 * Builds the JSON body for a cart lookup sent to a web service endpoint, by default the
 * cart-retrieval one. When a cart booking id is set, the body asks for that one cart. When the id
 * is null, it asks for a list, filtered by approval status if one is given. isValid() fills in the
 * message that getValidationError() returns, so call it first. The flags set through the setters
 * shape the body and the progress dialog, and CartSearchResponse reads the approval status and
 * fetch-from-trip flag back after the reply arrives.
 */
package com.alvovo.travolution.cart.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.AlvovoInputValidator;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CartSearchRequest extends AlvovoRequest implements Serializable {

	private static final long serialVersionUID = -6422693485938009866L;

	String cartBookingId;
	ApprovalStatus cartApprovalStatus;
	/**
	 * Defaults to true, so a progress dialog is shown unless a caller turns it off.
	 */
	boolean isShowLoadView = true;
	boolean isFetchFromTrip = false;
	boolean isRenew = false;
	String errorMsg;

	public CartSearchRequest(WebServiceURL endpoint, String cartBookingId, ApprovalStatus cartApprovalStatus) {
		super(endpoint);
		this.cartBookingId = cartBookingId;
		// Starts empty, so getValidationError() returns "" rather than null until a check fails.
		errorMsg = "";
		this.cartApprovalStatus = cartApprovalStatus;
	}
	
	/**
	 * Shortcut that targets the cart-retrieval endpoint.
	 */
	public CartSearchRequest(String cartBookingId, ApprovalStatus cartApprovalStatus){
		this(WebServiceURL.RETRIEVE_CART, cartBookingId,cartApprovalStatus);
	}
	

	public String getValidationError() {
		return errorMsg;
	}

	public boolean isValid() {
		// A null id passes, because null means a list search rather than a lookup by id.
		if (cartBookingId != null && !AlvovoInputValidator.isValidEPlatId(cartBookingId)) {
			errorMsg = "Kindly enter a valid Cart ID, consisting of only aplha-numberics and atleast 10 characters long.";
			return false;
		}
		return true;
	}



	@Override
	public String getRequestJson() throws JSONException {
		JSONObject reqData = new JSONObject();
		JSONObject data = new JSONObject();
		
		// Example: with a null id and null status, Data holds MLimit "10", IsMobile "Y",
		// IsLoadItem "N", IsLoadAmendment "N", IsLoadComplete "Y" and IsRenew, and has no
		// ApprovalStatus key.
		if (cartBookingId != null) {
			data.accumulate("CartBookingId", cartBookingId);
		} else {
			data.accumulate("MLimit", "10");
			data.accumulate("IsMobile", "Y");
			data.accumulate("IsLoadItem", "N");
			data.accumulate("IsLoadAmendment", "N");
			if(cartApprovalStatus!=null)
			{
				// Appending "" turns whatever serialize() returns into a String value.
				data.accumulate("ApprovalStatus", cartApprovalStatus.serialize() + "");
			}
		}
		// Added in both branches, for a single cart and for a list.
		data.accumulate("IsLoadComplete", "Y");
		
		if(isRenew){
			data.accumulate("IsRenew", "Y");
		}else{
			data.accumulate("IsRenew", "N");
		}
		
		reqData.accumulate("Data", data);
		return reqData.toString();
	}
	
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity ctx) {
		// Returning null here means no dialog is shown for this request.
		if (isShowLoadView) {
			return CommonViewUtility.getCustomProcessDialog(ctx,R.string.cart_search_message, null, true);	
		} else {
			return null;
		}
	}

	public void setCartBookingId(String cartBookingId) {
		this.cartBookingId = cartBookingId;
	}

	public String getCartBookingId() {
		return cartBookingId;
	}
	
	public void setCartApprovalStatus(ApprovalStatus cartApprovalStatus) {
		this.cartApprovalStatus = cartApprovalStatus;
	}

	public ApprovalStatus getCartApprovalStatus() {
		return cartApprovalStatus;
	}


	/**
	 * Returns false for every request, so no other request ever counts as the same as this one.
	 */
	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	public boolean isShowLoadView() {
		return isShowLoadView;
	}

	public void setShowLoadView(boolean isShowLoadView) {
		this.isShowLoadView = isShowLoadView;
	}

	public boolean isFetchFromTrip() {
		return isFetchFromTrip;
	}

	public void setFetchFromTrip(boolean isFetchFromTrip) {
		this.isFetchFromTrip = isFetchFromTrip;
	}

	public boolean isRenew() {
		return isRenew;
	}

	public void setRenew(boolean isRenew) {
		this.isRenew = isRenew;
	}
}
