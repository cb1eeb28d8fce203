/*
 * Reprice request for one chosen car option. It keeps the car search query and its serialized form
 * in the base class, plus the selected option id and source id. The JSON body carries only those
 * two ids, and setters let a caller change any of them before the body is built.
 */
package com.alvovo.travolution.car.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.car.models.search.CarSearchQuery;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.reqres.AlvovoProductRepriceRequest;
import com.alvovo.utility.CommonViewUtility;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRepriceRequest extends AlvovoProductRepriceRequest implements Serializable {

	private static final long	serialVersionUID	= 1251490779792943281L;
	/**
	 * The option id and source id are sent as the request body; they are set by the constructor
	 * and can be replaced through the setters.
	 */
	private int					selectedOptionId;
	private int					sourceId;

	public CarRepriceRequest(CarSearchQuery searchQuery, String serializedSearchQuery, int selectedOptionId, int sourceId, String selectedOptionDefinitionCode) {
		super(Product.CAR, searchQuery, serializedSearchQuery);
		this.selectedOptionId = selectedOptionId;
		this.sourceId = sourceId;
	}

	@Override
	public CarSearchQuery getSearchQuery(){
		// Returns null when the stored query is not a CarSearchQuery, for example if the base
		// class was given another query type.
		if(searchQuery instanceof CarSearchQuery){
			return (CarSearchQuery) searchQuery;
		}
		
		return null;
	}
	
	/**
	 * Replaces the serialized query text held by the base class without touching the
	 * CarSearchQuery object, so the caller keeps the two consistent.
	 */
	public void setSerializedSQ(String serializedSQ) {
		this.serializedSearchQuery = serializedSQ;
	}
	
	public void setSearchQuery(CarSearchQuery carSearchQuery) {
		this.searchQuery = carSearchQuery;
	}

	public void setSelectedOptionId(int selectedOptionId) {
		this.selectedOptionId = selectedOptionId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
		return CommonViewUtility.getCustomProcessDialog(activity, R.string.reprice_hotel_dialog_message, null, true);
	}
	
	/**
	 * Example: option 5 from source 2 gives {"OptionId":5,"SourceId":2}. Each key is accumulated
	 * once on a fresh object, so each holds a single value.
	 */
	public JSONObject getRequestJsonData() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.accumulate("OptionId", selectedOptionId);
		jsonObject.accumulate("SourceId", sourceId);
		return jsonObject;
		
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request) {
		return false;
	}

}
