/*
 * Lets JavaScript in a web page drive the app. notifyApp receives a JSON string and reads its
 * APP_REQ_TYPE. It then either refetches the user's active trip, or parses a product reprice
 * message and opens ReviewActivity with the decoded search query and selected option. Activities
 * are launched from Travolution's current base activity. A car search URL can also be turned into
 * a CarSearchQuery from its path segments and query parameters. That query is added to the active
 * trip when the trip accepts products; otherwise an error message is shown.
 */
package com.alvovo.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.car.models.CarCategory;
import com.alvovo.travolution.car.models.CarTravelType;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.cart.android.activity.ReviewActivity;
import com.alvovo.travolution.common.models.TravelType;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.modal.AbstractSearchOption;
import com.alvovo.travolution.search.modal.ISearchQuery;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;
import com.alvovo.utility.json.JsonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebAppInterface {
	/**
	 * Key in the incoming JSON that selects the action; its value is compared with
	 * REQUEST_TYPE_RELOAD_TRIP and REQUEST_TYPE_PRODUCT_REPRICE.
	 */
	public static final String REQUEST_TYPE = "APP_REQ_TYPE";
	/**
	 * Key whose string value Product.deserialize turns into the product being repriced.
	 */
	public static final String REQUEST_PRODUCT = "PRODUCT_TYPE";
	public static final String REQUEST_TYPE_PRODUCT_REPRICE = "PRODUCT_REPRICE";
	public static final String REQUEST_TYPE_RELOAD_TRIP = "RELOAD_TRIP";
	

	private static final String TAG = WebAppInterface.class.getName();
	private Context mContext;
	private Product product;
	/** Instantiate the interface and set the context */
	public WebAppInterface(Context c, Product product) {
		mContext = c;
		this.product = product;
	}	   
	
	/** Handles a JSON request sent from the web page's JavaScript */
	@JavascriptInterface
	public void notifyApp(String obj) {
		Log.d(TAG, "Add trip param " + obj );
		// Null or empty input is ignored without any log of a failure.
		if(StringUtility.isNonEmpty(obj)){
			try{
				JSONObject json = new JSONObject(obj);
				if(json!=null){
				// getString throws JSONException when the key is missing. That, and any exception
				// from either handler, is caught below and only logged, so the page gets no error
				// back. A request type that matches neither constant does nothing.
				String requestType = json.getString(REQUEST_TYPE);
			
				if(StringUtility.isNonEmpty(requestType)){
					if(REQUEST_TYPE_RELOAD_TRIP.equals(requestType)){
						reloadTrip();
					}else if(	REQUEST_TYPE_PRODUCT_REPRICE.equals(requestType)){
						sendRepriceRequest(json);
					}
				}
				}
			}catch (Exception e) {
				Log.e(WebAppInterface.class.getName(),"Error wile parsing Request :"+e.getMessage());
			}
		}
	}
	
	/**
	 * Does nothing when there is no active trip. Otherwise it fetches that trip by its booking id,
	 * passing the flags true and false.
	 */
	private void reloadTrip() {
		Trip activeTrip = UserUtility.getActiveTrip() ;
		if(activeTrip!=null){
			TripHttpUtility.fetchTripRequest(Travolution.getCurrentBaseActivity(), activeTrip.getTripBookingId(),true,false);
		}
	}
	private void sendRepriceRequest(JSONObject json) throws Exception {
		if(json!=null){
			// This local product, built from the message, shadows the constructor's field. Its
			// getProductSQClass and getSearchOptionClass tell Jackson which concrete types to
			// build from the SEARCH_QUERY and SELECTED_OPTION JSON.
			Product product = Product.deserialize(json.getString(REQUEST_PRODUCT));
				if(product!=null){
					ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
					// Throws ClassCastException if the value is not a JSON string, or
					// JSONException if the key is missing. Both propagate to notifyApp.
					String encryptedSearchQuery = (String)json.get("ENCRYPTED_SEARCH_QUERY");
					ISearchQuery searchQuery  = mapper.readValue(json.get("SEARCH_QUERY").toString(),product.getProductSQClass());
					AbstractSearchOption option = mapper.readValue(json.get("SELECTED_OPTION").toString(),product.getSearchOptionClass());
					if(searchQuery!=null && option !=null){
						// ReviewActivity gets the single option wrapped in a list under
						// SELECTED_OPTIONS, and the product query type as its enum ordinal under
						// APPLICABLE_PRODUCT.
						ArrayList<AbstractSearchOption> searchOption = new ArrayList<>();
						searchOption.add(option);
						Intent intent = new Intent(Travolution.getCurrentBaseActivity(), ReviewActivity.class);
						intent.putExtra("ENCRYPTED_SEARCH_QUERY", encryptedSearchQuery);
						intent.putParcelableArrayListExtra("SELECTED_OPTIONS", searchOption);
						intent.putExtra("SEARCH_QUERY",searchQuery);
						intent.putExtra("APPLICABLE_PRODUCT", searchQuery.getProductQueryType().ordinal());
						AnimationUtility.startBackButtonActivity(
								Travolution.getCurrentBaseActivity(), intent
								);
					}
				}
		}
	
	}
	
	private void addCarQueryToTrip(String url){
			String validURL = url;
			// Cuts off the query string before splitting. A '?' at index 0 stays, because the
			// check needs a position above zero.
			int separator =validURL.indexOf('?');
			if(separator>0){
				validURL = validURL.substring(0, validURL.indexOf('?'));
			}
			String[] pathSegments = validURL.split("/");
			Uri uri = Uri.parse(url);
			Map<String,String> queryParam = new HashMap<String,String>();
			for(String parameterName:uri.getQueryParameterNames()){
				if(parameterName!=null){
					String paramValue =uri.getQueryParameter(parameterName);
					if(paramValue!=null){
						queryParam.put(parameterName, paramValue);
					}
				}
			}
			// With no usable query parameters, nothing is built and no message is shown.
			if(queryParam!=null&&queryParam.size()>0){
				CarSearchQuery query = new CarSearchQuery();
				// Only the exact string "true" selects DOMESTIC; anything else, including "TRUE",
				// gives INTERNATIONAL. Segment 7 works the same way: "true" sets pickup-or-drop to
				// false, and any other value sets it to true.
				if(pathSegments[6].equals("true")) { 
					query.setTravelType(TravelType.DOMESTIC);
				}else{
					query.setTravelType(TravelType.INTERNATIONAL);
				}
				if(pathSegments[7].equals("true")){
					query.seTisPickupOrDrop(false);
				}else{
					query.seTisPickupOrDrop(true);
				}
				query.setCarTravelType(new CarTravelType(pathSegments[8]));
				if(queryParam.get("form_type")!=null&& queryParam.get("form_type").equalsIgnoreCase("Request")){
					query.setIsForRequestForm(true);
				}
				if(queryParam.get("reporting_date")!=null && queryParam.get("reporting_time")!=null){
					query.setReportingDate(DateUtility.getCalendarInDDMMYYNullIfError(queryParam.get("reporting_date")));	
				}
				// The return date also needs the reporting date to be non-null after the step
				// above, not just both return parameters.
				if(query.getReportingDate() !=null &&queryParam.get("return_date")!=null && queryParam.get("return_time")!=null){
					query.setReturnDate(DateUtility.getCalendarInDDMMYYNullIfError(queryParam.get("return_date")));
				}
				// The reporting time needs only its two parameters, so it is kept even when the
				// reporting date is null. The return time again depends on a non-null reporting
				// date.
				if(queryParam.get("reporting_date")!=null && queryParam.get("reporting_time")!=null){
					query.setReportingTime(queryParam.get("reporting_time"));	
				}
				if(query.getReportingDate() !=null &&queryParam.get("return_date")!=null && queryParam.get("return_time")!=null){
					query.setReturnTime(queryParam.get("return_time"));
				}
				if(queryParam.get("form_type")!=null&& queryParam.get("form_type").equalsIgnoreCase("Request")){
					query.setIsForRequestForm(true);
				}
				
				// Blank ids are skipped, but a non-numeric value makes Integer.parseInt throw
				// NumberFormatException out of this method.
				if(StringUtility.trimAndEmptyIsNull(queryParam.get("srcI"))!=null ){
					query.setSourceCityLocationId(Integer.parseInt(queryParam.get("srcI")));
				}
				if(StringUtility.trimAndEmptyIsNull(queryParam.get("destI"))!=null ){
					query.setDestinationCityLocationId(Integer.parseInt(queryParam.get("destI")));
				}
				if(StringUtility.trimAndEmptyIsNull(queryParam.get("pickup_loc"))!=null ){
					query.setSourceAreaLocationId(Integer.parseInt(queryParam.get("pickup_loc")));
				}
				if(StringUtility.trimAndEmptyIsNull(queryParam.get("drop_loc"))!=null ){
					query.setDestinationAreaLocationId(Integer.parseInt(queryParam.get("drop_loc")));
				}
				if(queryParam.get("flight_train_num")!=null){
					query.setFlightOrTrainNumber(queryParam.get("flight_train_num"));
				}
				
				if(queryParam.get("drop_address")!=null){
					query.setDestinationAddress(queryParam.get("drop_address"));
				}
				if(queryParam.get("pickup_address")!=null){
					query.setSourceAddress(queryParam.get("pickup_address"));
				}
				if(queryParam.get("car_category")!=null){
					query.setCarCategory(new CarCategory(queryParam.get("car_category")));
				}
				if(StringUtility.trimAndEmptyIsNull(queryParam.get("num_cars")) !=null){
					query.setCarCount(Integer.parseInt(queryParam.get("num_cars")));
				}
				
				// The query is added only when there is an active account with an active trip
				// whose canAddProductToTrip is true. Every other case shows errorAddQueryToTrip.
				if(query!=null && Travolution.getActiveAccount()!=null &&Travolution.getActiveAccount().getActiveTrip()!=null &&    Travolution.getActiveAccount().getActiveTrip().canAddProductToTrip()){	
					TripSearchQuery tripSQ = new TripSearchQuery();
					tripSQ.setQueryType(query.getProductQueryType());
					tripSQ. setSearchQuery(query);
		
					TripHttpUtility.addQueryToTrip(Travolution.getCurrentBaseActivity(), tripSQ);
				}else{
					MessageUtility.showErrorMessage(Travolution.getCurrentBaseActivity(),R.string.errorAddQueryToTrip);
				}
			}
	}
}
