/*
 * Builds search requests in one of three modes fixed at construction. Default mode sends the
 * query's own JSON; search-again resends a serialized form with a page number; trip search sends
 * the trip query's reference id and serial. getRequestJson wraps the mode's data under "Data" and
 * adds the active trip's id when an account with an active trip exists. isValid is the only place
 * that fills the message getValidationError returns, so the message stays empty until a check
 * fails.
 */
package com.alvovo.travolution.search.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.UserUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class AlvovoProductSearchRequest extends AlvovoRequest {
	private static final long serialVersionUID = 1195858070353534908L;
	/**
	 * Only the constructor that takes a type can choose search-again; the other two fix default or
	 * trip search.
	 */
	protected static final int REQUEST_TYPE_DEFAULT = 0;
	protected static final int REQUEST_TYPE_SEARCH_AGAIN = 1;
	protected static final int REQUEST_TYPE_TRIP_SEARCH = 2;
	
	/**
	 * Starts at 1 and is reset to 1 on each default request; this class never increments it.
	 */
	protected int pageNumber = 1;
	protected final int requestType;
	protected String serializedSearchQuery;
	protected ISearchQuery searchQuery;
	protected String errorMsg;
	protected TripSearchQuery tripSearchQuery;
	protected Product product;
	
	public AlvovoProductSearchRequest(WebServiceURL webServiceURL, int requestType, String serializedSearchQuery, ISearchQuery searchQuery) {
		super(webServiceURL);
		this.requestType = requestType;
		this.serializedSearchQuery = serializedSearchQuery;
		this.searchQuery = searchQuery;
		this.errorMsg = "";
	}	
	
	/**
	 * Leaves searchQuery and serializedSearchQuery null, so validation has to rely on the trip
	 * query's inner search query.
	 */
	public AlvovoProductSearchRequest(TripSearchQuery tripSearchQuery) {
		super(getSearchRequestURL(tripSearchQuery.getQueryType()));
		this.requestType = REQUEST_TYPE_TRIP_SEARCH;
		this.tripSearchQuery = tripSearchQuery;
		this.errorMsg = "";
	}
	
	public AlvovoProductSearchRequest(Product product, ISearchQuery searchQuery) {
		this(getSearchRequestURL(product), REQUEST_TYPE_DEFAULT, null, searchQuery);
		this.product = product;
	}

	public JSONObject getRequestJsonData() throws JSONException {
		// A trip request with no trip query yields null data, and getRequestJson then skips adding
		// the trip id.
		if (requestType == REQUEST_TYPE_TRIP_SEARCH) {
			if (tripSearchQuery != null) {
				JSONObject json = new JSONObject();
				json.accumulate("RefTripQueryId", tripSearchQuery.getRequisitionQueryId());
				json.accumulate("TripSearchQuerySerial", tripSearchQuery.getTripSearchQuerySerial());
				return json;
			} else {
				return null;
			}
		}else if (requestType == REQUEST_TYPE_DEFAULT) {
			pageNumber = 1;
			// Default mode sends searchQuery's JSON through getDeaultRequestJson, which returns
			// its argument unchanged.
			return getDeaultRequestJson(searchQuery.toJson());
		} else {
			return getSearchAgainRequestJson();
		}
	}
	
	@Override
	public String getRequestJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObjectData = getRequestJsonData();
		// Each link from account to trip is checked before the trip id is read, so when there is
		// no active trip, TripId is simply left out.
		if (jsonObjectData != null && Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getActiveTrip() != null) {
			jsonObjectData.accumulate("TripId", Travolution.getActiveAccount().getActiveTrip().getTripId());
		}
		jsonObject.accumulate("Data", jsonObjectData);
		return jsonObject.toString();
	}
	
	private JSONObject getSearchAgainRequestJson() throws JSONException {
		final JSONObject jsonObject = new JSONObject();
		jsonObject.accumulate("PageNumber", pageNumber);
		jsonObject.accumulate("SearchFormData", serializedSearchQuery);
		// A reference id of 0 or less is treated as none and is not sent.
		if (searchQuery != null && searchQuery.getTripSearchQueryRefId() > 0) {
			jsonObject.accumulate("RefTripQueryId", searchQuery.getTripSearchQueryRefId());
		}
		return jsonObject;
	}

	public CharSequence getValidationError() {
		return errorMsg;
	}
	
	public void setSearchQuery(ISearchQuery searchQuery) {
		this.searchQuery = searchQuery;
	}
	
	public int getPageNumber() {
		return pageNumber;
	}
	
	@Override
	public boolean isSameRequest(AlvovoRequest req) {
		return false;
	}
	
	@Override
	public boolean isValidRequest() {
		return true;
	}
	
	/**
	 * Search-again only needs a serialized form. Otherwise the plain query, or failing that the
	 * trip's inner query, must be valid. When trips are not enabled, a missing billing entity or
	 * custom approval code fails if its meta-info config marks it mandatory on search, and
	 * errorMsg is then built from that config's display string. If neither query is valid, the
	 * method returns false and leaves errorMsg unchanged.
	 */
	public boolean isValid() {
		if (requestType == REQUEST_TYPE_SEARCH_AGAIN) {
			return serializedSearchQuery != null;
		}
		
		TripConfig tripConfig = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
		
		if (searchQuery != null && searchQuery.isValidSearchQuery()) {
			// Example: with no billing entity, trips disabled and the billing-entity config
			// mandatory, the method returns false and errorMsg becomes "Please Choose a " plus the
			// display string. With trips enabled, this check is skipped.
			if (searchQuery.getBillingEntity() == null && (tripConfig == null || !tripConfig.isTripEnabled())) {
				MetaInfoTypeConfig metaInfoConfig = UserUtility.getMetaInfoConfig(MetaInfoType.BILLING_ENTITY);
				if (metaInfoConfig != null && metaInfoConfig.isMendatoryOnSearch()) {
					errorMsg = "Please Choose a " + metaInfoConfig.getCustomDisplayString();
					return false;
				}
			} 
			
			if (searchQuery.getCustomCodeForApproval() == null && (tripConfig == null || !tripConfig.isTripEnabled())) {
				MetaInfoTypeConfig metaInfoConfig = UserUtility.getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_APPROVAL);
				if (metaInfoConfig != null && metaInfoConfig.isMendatoryOnSearch()) {
					errorMsg = "Please Choose a " + metaInfoConfig.getCustomDisplayString();
					return false;
				}
			}
			
			// isValidRequest returns true here, so a query that passes both checks is valid.
			return isValidRequest();
		}else if(tripSearchQuery != null && tripSearchQuery.getSearchQuery() != null && tripSearchQuery.getSearchQuery().isValidSearchQuery()){
			if (tripSearchQuery.getSearchQuery().getBillingEntity() == null && (tripConfig == null || !tripConfig.isTripEnabled())) {
				MetaInfoTypeConfig metaInfoConfig = UserUtility.getMetaInfoConfig(MetaInfoType.BILLING_ENTITY);
				if (metaInfoConfig != null && metaInfoConfig.isMendatoryOnSearch()) {
					errorMsg = "Please Choose a " + metaInfoConfig.getCustomDisplayString();
					return false;
				}
			} 
			
			if (tripSearchQuery.getSearchQuery().getCustomCodeForApproval() == null && (tripConfig == null || !tripConfig.isTripEnabled())) {
				MetaInfoTypeConfig metaInfoConfig = UserUtility.getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_APPROVAL);
				if (metaInfoConfig != null && metaInfoConfig.isMendatoryOnSearch()) {
					errorMsg = "Please Choose a " + metaInfoConfig.getCustomDisplayString();
					return false;
				}
			}
			
			return isValidRequest();
		}else{
			return false;
		}
	}
	
	public static WebServiceURL getSearchRequestURL(Product product) {
		switch (product) {
		case AIR:
			return WebServiceURL.AIR_SEARCH;
		case HOTEL:
			return WebServiceURL.HOTEL_SEARCH;
		case CAR:
			return WebServiceURL.CAR_SEARCH;
		default:
			return null;
		}
	}

	public JSONObject getDeaultRequestJson(JSONObject dataJson) throws JSONException {
		return dataJson;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		return null;
	}
}
