/*
 * One request type covers four cart approval actions, selected by requestType: accept, decline,
 * book, and book within a trip. The caller chooses the URL in the constructor and sets the other
 * fields with setters before sending. isValidRequest checks only the fields its type needs, and
 * getRequestJson emits a "Data" object whose keys depend on the type. Only accept and decline show
 * a progress dialog.
 */
package com.alvovo.travolution.cart.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class CartApprovalRequest extends AlvovoRequest {

	private static final long serialVersionUID = 2965285724898796639L;
	public static final int ACCEPT_APPROVAL=0;
	public static final int DECLINE_APPROVAL=1;
	public static final int BOOK_APPROVED_CART=2;
	public static final int BOOK_APPROVED_CART_IN_TRIP=3;
	/**
	 * Defaults to 0, which is ACCEPT_APPROVAL, until setRequestType is called.
	 */
	private int requestType;
	private int bufferAmount;
	private int approverId;
	private int tripId;
	private int tripQueryId;
	private String comment;
	private String cartBookingId;
	private String cartSerializedData;
	/**
	 * Package-private, and sent only for the two booking types, as "Y" or "N".
	 */
	boolean isRenew=false;

	public CartApprovalRequest(WebServiceURL method) {
		super(method);
	}

	@Override
	public boolean isValidRequest() {
		// A null or blank booking id makes every type invalid.
		if(cartBookingId==null||cartBookingId.trim().length()<=0){
			return false;
		}
		// Accept needs a positive approverId. Decline needs that plus a non-blank comment. Book
		// needs nothing more. Book-in-trip needs a positive tripId and tripQueryId. Any other
		// value is invalid.
		switch(requestType){
		case ACCEPT_APPROVAL:
			if(approverId<=0){
				return false;
			}
			break;
		case DECLINE_APPROVAL:
			if(approverId<=0){
				return false;
			}
			if(comment==null||comment.trim().length()<=0){
				return false;
			}
			break;
		case BOOK_APPROVED_CART:
			break;
		case BOOK_APPROVED_CART_IN_TRIP:
			if(tripId<=0||tripQueryId<=0){
				return false;
			}
			break;
		default: return false;
		}
		return true;
	}
	@Override
	public String getRequestJson() throws JSONException {
		JSONObject root = new JSONObject();
		JSONObject data = new JSONObject();
		// An unknown type matches no case and yields {"Data":{}}.
		switch(requestType){
		case ACCEPT_APPROVAL:
			// put with a null value removes the key in org.json, so a null cartSerializedData or
			// comment is left out of the JSON.
			data.put("RequestType", "Approve");
			data.put("CartBookingId", cartBookingId);
			data.put("CartData", cartSerializedData);
			// Sent as text, so 150 becomes "150", while UserId stays numeric.
			data.put("BufferAmount", bufferAmount + "");
			data.put("UserId",approverId);
			break;
		case DECLINE_APPROVAL:
			data.put("RequestType", "Decline");
			data.put("CartBookingId", cartBookingId);
			data.put("CartData", cartSerializedData);
			data.put("Comment", comment);
			data.put("UserId",approverId);
			break;
		// Has no break, so control falls through into BOOK_APPROVED_CART. With tripId 7 and
		// tripQueryId 3, the data holds TripId 7, TripQueryId 3, CartBookingId, CartData and
		// IsRenew.
		case BOOK_APPROVED_CART_IN_TRIP:
			data.put("TripId",tripId);
			data.put("TripQueryId", tripQueryId);
		case BOOK_APPROVED_CART:
			data.put("CartBookingId",cartBookingId);
			data.put("CartData", cartSerializedData);
			if(isRenew){
				// On a key that is not yet present, accumulate just stores the value.
				data.accumulate("IsRenew","Y");
			}else{
			    data.accumulate("IsRenew","N");
			}
			break;
		}
		root.put("Data", data);
		return root.toString();
	}
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getBufferAmount() {
		return bufferAmount;
	}

	public void setBufferAmount(int bufferAmount) {
		this.bufferAmount = bufferAmount;
	}

	public int getApproverId() {
		return approverId;
	}

	public void setApproverId(int approverId) {
		this.approverId = approverId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCartBookingId() {
		return cartBookingId;
	}

	public void setCartBookingId(String cartBookingId) {
		this.cartBookingId = cartBookingId;
	}

	public String getCartSerializedData() {
		return cartSerializedData;
	}

	public void setCartSerializedData(String cartSerializedData) {
		this.cartSerializedData = cartSerializedData;
	}

	public int getTripId() {
		return tripId;
	}

	public int getTripQueryId() {
		return tripQueryId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public void setTripQueryId(int tripQueryId) {
		this.tripQueryId = tripQueryId;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		// The two booking types get null instead of a dialog, so only accept and decline build
		// one.
		if(requestType==BOOK_APPROVED_CART_IN_TRIP||requestType==BOOK_APPROVED_CART){
			return null;
		}
		return CommonViewUtility.getCustomProcessDialog(activity, R.string.dialog_book_approved_cart, null, true);
	}
	public boolean isRenew(){
		return isRenew;
	}
	public void setRenew(boolean isRenew) {
		this.isRenew = isRenew;
	}


}
