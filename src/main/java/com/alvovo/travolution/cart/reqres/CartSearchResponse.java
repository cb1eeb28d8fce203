/*
 * Receives the reply to a cart search. Jackson passes the Data node to setData, which maps each
 * element of its Carts array to a Cart and appends it to the list made in the constructor. After
 * parsing, onEndResponseParse looks at the CartSearchRequest that was sent to pick a list title.
 * The title is pending approvals when the request's approval status serializes to "P", and recent
 * bookings otherwise. A failed reply is shown to the user as a toast with the service's
 * description.
 */
package com.alvovo.travolution.cart.reqres;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.R;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Unknown JSON properties are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartSearchResponse extends AlvovoResponse implements Serializable {

	private static final long serialVersionUID = 6125956040294002500L;

	public static final String TAG = CartSearchResponse.class.getCanonicalName();

	/**
	 * Created empty in the constructor so setData can append to it.
	 */
	private ArrayList<Cart> carts;

	private String cartListType;

	public CartSearchResponse() {
		carts = new ArrayList<Cart>();
	}

	@JsonProperty("Data")
	public void setData(JsonNode data) throws JsonParseException, JsonMappingException, IOException {

		// A missing Data node or Carts key leaves the list as it was, which is empty on a fresh
		// object.
		if (data != null && data.has("Carts")) {
			JsonNode cartArray = data.get("Carts");
			if (cartArray != null) {

				// One try wraps the whole loop, so a cart that fails to map ends the loop; carts
				// added before it stay in the list, and the error is only logged.
				try {
					Iterator<JsonNode> cartIterator = cartArray.elements();
					ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
					while (cartIterator.hasNext()) {
						JsonNode cartNode = cartIterator.next();

						Cart cart = mapper.treeToValue(cartNode, Cart.class);
						carts.add(cart);
					}
				} catch (Exception e) {
					Log.e(TAG, "Error while parsing", e);
				}
			}
		}

	}

	@Override
	public void onEndResponseParse(BaseActivity ctx, AlvovoRequest request) {
		if (isSuccess()) {
			
			// For a null request or one of another type, cartListType stays null.
			if(request!=null && request instanceof CartSearchRequest){
				CartSearchRequest cartSearchRequest = (CartSearchRequest)request;
				// The comparison ignores case, so "p" also picks the pending-approvals title.
				if(cartSearchRequest != null && cartSearchRequest.getCartApprovalStatus()!=null && "P".equalsIgnoreCase(cartSearchRequest.getCartApprovalStatus().serialize())){
					cartListType = ctx.getResources().getString(R.string.pending_approvals);
				}else{
					cartListType = ctx.getResources().getString(R.string.recent_booking);
				}
				
				String cartId = cartSearchRequest.getCartBookingId();
				boolean isFetchFromTrip = cartSearchRequest.isFetchFromTrip();
				
				
			}
		} else {
			// The toast text is the description carried by the base response.
			Toast.makeText(ctx, getDescription(), Toast.LENGTH_LONG).show();
		}

	}

	public ArrayList<Cart> getCarts() {
		return carts;
	}

	public void setCarts(ArrayList<Cart> carts) {
		this.carts = carts;
	}
	
	
	/**
	 * Null until onEndResponseParse handles a successful reply to a CartSearchRequest.
	 */
	public String getCartListType(){
		return cartListType;
	}

	private void insertInBackground(final Context ctx) {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected String doInBackground(Object... params) {
				String action = "";
				try {
					DBHelper dbHelper = new DBHelper(ctx);

				} catch (Exception e) {
					action = "Error :" + e.getMessage();
				}
				return action;
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i(TAG, "carts sucessfully added");
			}
		}.execute(null, null, null);
	}

	@Override
	public void handleError(BaseActivity ctx, AlvovoRequest request) {
		
	}

}
