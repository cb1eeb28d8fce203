/*
 * Builds the car-specific parts of a booking request for every item in a reprice cart, using the
 * car booking web service URL. The two array builders override the base booking request: one emits
 * per-item reporting parameters and the other emits car passengers, each linked to a car item by
 * its id. Both read state the base class holds (`cart` and `paxList`). The whole cart is expected
 * to contain only car items.
 */
package com.alvovo.travolution.car.reqres;

import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.car.models.item.CarItem;
import com.alvovo.travolution.cart.models.RepriceDataModal;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.passenger.models.CarPassenger;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.product.reqres.AlvovoProductBookingRequest;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBookingRequest extends AlvovoProductBookingRequest implements Serializable{

	public CarBookingRequest(RepriceDataModal cart) {
		super(WebServiceURL.CAR_BOOK, cart);
	}
	
	@Override
	protected JSONArray getSegmentWiseReportingJsonArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		
		// Every cart item is cast to CarItem, so a non-car item in the cart throws
		// ClassCastException here.
		for(AbstractItem item : cart.getAllItems()){
			CarItem carItem = (CarItem) item;
			JSONObject segmentReportingJSONObject = new JSONObject();
			segmentReportingJSONObject.accumulate("ItemId", carItem.getItemId());
			
			// Each item collects its reporting parameters as {Id, Value} pairs, one object per map
			// entry.
			JSONArray segmentReportingParamJsonArray = new JSONArray();
			if (!CollectionUtility.isMapNullOrEmpty(carItem.getReportingParams())) {
				for (Map.Entry<Integer, String> reportingParam : carItem.getReportingParams().entrySet()) {
					JSONObject segmentToReportingParamJSONObject = new JSONObject();
					segmentToReportingParamJSONObject.accumulate("Id", reportingParam.getKey());
					segmentToReportingParamJSONObject.accumulate("Value", reportingParam.getValue());
					segmentReportingParamJsonArray.put(segmentToReportingParamJSONObject);
				}
			}
			
			// Items with no reporting parameters are left out of the result entirely. Example: two
			// items where only item 8 has params {3:"A"} give [{ItemId:8,
			// ReportingParameters:[{Id:3,Value:"A"}]}].
			if(segmentReportingParamJsonArray != null && segmentReportingParamJsonArray.length() > 0){
				segmentReportingJSONObject.accumulate("ReportingParameters", segmentReportingParamJsonArray);
				jsonArray.put(segmentReportingJSONObject);
			}
		}
		
		return jsonArray;
	}
	
	@Override
	protected JSONArray getPassengersJsonArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		JSONObject reportingParameterJSONObject = new JSONObject();
		// Passengers in `paxList` that are not CarPassenger are skipped, so mixed-product
		// passenger lists yield only car passengers.
		for (Passenger passenger : paxList) {
			if (!(passenger instanceof CarPassenger)) {
				continue;
			}
			
			CarPassenger carPassenger = (CarPassenger) passenger;
			
			JSONObject jsonObj = new JSONObject();
			// CarId ties the passenger to the car item it travels with.
			jsonObj.accumulate("CarId", carPassenger.getPassengerItemId());	
			jsonObj.accumulate("PaxType", carPassenger.getPaxType().getCode());
			jsonObj.accumulate("Title", carPassenger.getTitle());
			jsonObj.accumulate("FirstName", carPassenger.getFirstName());
			jsonObj.accumulate("LastName", carPassenger.getLastName());
			
			// DateOfBirth is left out when null and otherwise formatted through DateUtility.
			if (carPassenger.getDateOfBirth() != null) {
				jsonObj.accumulate("DateOfBirth", DateUtility.getDateDDMMYYYY(carPassenger.getDateOfBirth()));
			}
			
			if (carPassenger.getReportingParams() != null && carPassenger.getReportingParams().size() > 0) {
				JSONArray reportingParameterArrayJSONObject = new JSONArray();

				for (Map.Entry<Integer, String> reportingParam : carPassenger
						.getReportingParams().entrySet()) {
					// A new object per entry keeps each parameter a separate array element rather
					// than merging values under the same keys.
					reportingParameterJSONObject = new JSONObject();
					reportingParameterJSONObject.accumulate("Id",
							reportingParam.getKey());
					reportingParameterJSONObject.accumulate("Value",
							reportingParam.getValue());
					reportingParameterArrayJSONObject
							.put(reportingParameterJSONObject);
				}
				jsonObj.accumulate("ReportingParameters",
						reportingParameterArrayJSONObject);
			}

			jsonArray.put(jsonObj);
		}
		
		return jsonArray;
	}

	@Override
	public JSONObject getRequestJsonData() throws JSONException {
		return null;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

}
