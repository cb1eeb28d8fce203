/*
 * Response to cart calls. Jackson hands the "Data" node to setData, which turns "Cart" and an
 * optional "TripDetails" into a Cart and a Trip. On success, onEndResponseParse makes that trip
 * the account's active trip and opens the cart view on the home screen with the cart in a bundle.
 * Otherwise it shows the description as a toast. handleError acts only for product booking
 * requests.
 */
package com.alvovo.travolution.cart.reqres;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.search.BaseReviewActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.cart.models.Cart;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;

public class CartResponse extends AlvovoResponse {

	private Cart cart;
	private Trip associatedTrip;

	public Cart getCart() {
		return cart;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	@JsonProperty("Data")
	public void setData(JsonNode node) throws IOException {
		// Without a "Cart" key nothing is parsed, and cart keeps its earlier value.
		if (node != null && node.has("Cart")) {
			JsonNode cartNode = node.get("Cart");
			JsonNode tripDetailsNode = node.get("TripDetails");

			ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
			try {
				this.cart = mapper.treeToValue(cartNode, Cart.class);
				if(tripDetailsNode!=null)
					associatedTrip = mapper.treeToValue(tripDetailsNode,Trip.class);
			} catch (Exception e) {
				Log.e(CartResponse.class.getCanonicalName(),"Error while parsing", e);
			}
		}
	}
	@Override
	public void onEndResponseParse(BaseActivity activity, AlvovoRequest requestSent) {
		if(isSuccess()){
			if(associatedTrip!=null){
				// The parsed trip replaces the active trip and is marked to reload.
				Travolution.getActiveAccount().setActiveTrip(associatedTrip);
				associatedTrip.setRequiresReload(true);
			}
			Bundle bundle = new Bundle();
			// The receiving screen reads the cart type ordinal from "APPLICABLE_PRODUCT" and the
			// cart from "mCartData".
			bundle.putInt("APPLICABLE_PRODUCT", cart.getCartType().ordinal());
			bundle.putParcelable("mCartData", cart);
			LauncherUtility.showHome(activity,NavDrawerItems.VIEW_CART, bundle);
		}else{
			Toast.makeText(activity, getDescription(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void handleError(BaseActivity activity, AlvovoRequest request) {
		// Other request types get no handling here. For booking requests, a review screen is told
		// the booking was refused before the message is shown.
		if(request instanceof AlvovoProductBookingRequest){
			if(activity instanceof BaseReviewActivity){
				((BaseReviewActivity) activity).notifyOnBookingRefused();
			}
			// Passes the description together with a default message to
			// StringUtility.trimAndEmptyIsDefault and shows the result as an error.
			MessageUtility.showErrorMessage(activity,StringUtility.trimAndEmptyIsDefault(description, "Error Occurred. Please Try Again."));
		}
	}
	
}
