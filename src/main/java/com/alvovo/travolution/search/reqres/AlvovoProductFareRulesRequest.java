/*
 * Builds the request for a product's fare rules or cancellation policy. The constructor picks the
 * endpoint from the product. getRequestJson wraps the serialized search form, the chosen option, a
 * product-specific item id and a Y/N minimal-rules flag under "Data".
 */
package com.alvovo.travolution.search.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.StringUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class AlvovoProductFareRulesRequest extends AlvovoRequest {
	private Product product;
	private String searchQuerySerial;
	private int optionId;
	private int itemId;
	/**
	 * Defaults to false, so the four-argument constructor always sends "N".
	 */
	private boolean isShowMinimalFareRules;
	
	public AlvovoProductFareRulesRequest(Product product, String searchQuerySerial, int optionId, int itemId) {
		super(getFareRulesRequestURL(product));
		this.product = product;
		this.searchQuerySerial = searchQuerySerial;
		this.optionId = optionId;
		this.itemId = itemId;
	}
	
	public AlvovoProductFareRulesRequest(Product product, String searchQuerySerial, int optionId, int itemId, boolean isShowMinimalFareRules) {
		this(product, searchQuerySerial, optionId, itemId);
		this.isShowMinimalFareRules = isShowMinimalFareRules;
	}

	@Override
	public String getRequestJson() throws JSONException {
		JSONObject reqJson = new JSONObject();
		JSONObject dataReq = new JSONObject();
		
		dataReq.put("SearchFormData", searchQuerySerial);
		dataReq.put("SelectedOptionId", optionId);
		// Only air and hotel have an item key, so a car request leaves out the item id entirely.
		if (getItemIdJsonKey() != null) {
			dataReq.put(getItemIdJsonKey(), itemId);
		}
		if (isShowMinimalFareRules) {
			dataReq.put("IsShowMinimalFareRules", "Y");
		} else {
			dataReq.put("IsShowMinimalFareRules", "N");
		}
		
		reqJson.put("Data", dataReq);
		return reqJson.toString();
	}
	
	private String getItemIdJsonKey() {
		switch (product) {
		case AIR:
			return "SearchSegmentId";
		case HOTEL:
			return "RoomId";
		default:
			return null;
		}
	}
	
	/**
	 * Products other than air, car and hotel get a null URL, which the constructor passes straight
	 * to the superclass.
	 */
	public static WebServiceURL getFareRulesRequestURL(Product product) {
		switch (product) {
		case AIR:
			return WebServiceURL.AIR_FARE_RULES;
		case CAR:
			return WebServiceURL.CAR_CANCELLATION_POLICY;
		case HOTEL:
			return WebServiceURL.HOTEL_CANCELLATION_POLICY;
		default:
			return null;
		}
	}

	/**
	 * An option id of 0 is accepted. A null product never reaches this check, because switching on
	 * a null enum in getFareRulesRequestURL throws during construction.
	 */
	public boolean isValid() {
		return StringUtility.isNonEmpty(searchQuerySerial) && optionId >= 0 && product != null;
	}

	public CharSequence getValidationError() {
		return "Error";
	}

	@Override
	public boolean isSameRequest(AlvovoRequest req) {
		return false;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		return null;
	}
}
