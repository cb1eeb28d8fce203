/*
 * Builds the LOAD_TRIP request from an optional trip booking id and an optional load-from-session
 * flag, and checks the id's format. isValid fills errorMsg, which starts empty, and isShowLoadView
 * decides whether a progress dialog is shown while the request runs.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.AlvovoInputValidator;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TripLoadRequest extends AlvovoRequest implements Serializable
{
	private static final long	serialVersionUID	= -4094261973354252397L;
	
	private String						errorMsg;
	private String 						tripBookingId;
	private boolean 					isLoadFromSession;
	private boolean 					isSelectTrip;
	
	private boolean isShowLoadView = true;
	
	public TripLoadRequest(String tripBookingId)
	{
		super(WebServiceURL.LOAD_TRIP);
		this.tripBookingId = tripBookingId;
		this.errorMsg = "";
	}

	public String getValidationError() { return errorMsg; }
	
	@Override
	public String getRequestJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		
		JSONObject JSONDataObject = new JSONObject();
		// With a null id, Data stays empty apart from the session flag when that flag is set.
		if(tripBookingId != null) 
		{
			JSONDataObject.accumulate("TripBookingId", tripBookingId);	
		}
		// The flag is added only when true, so its value is always "Y"; false is sent as an absent
		// key.
		if(isLoadFromSession)
		{
			JSONDataObject.accumulate("IsLoadFromSession", isLoadFromSession ? "Y" : "N");
		}
		
		jsonObject.accumulate("Data", JSONDataObject);		
		return jsonObject.toString();
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity)
	{
		// Returning null means no progress dialog is shown for this request.
		return isShowLoadView ? CommonViewUtility.getCustomProcessDialog(baseActivity, R.string.trip_search_message, null, true) : null;
	}
	
	public boolean isValid()
	{
		// A null id passes, and only a non-null id is checked against the format.
		if(tripBookingId != null && !AlvovoInputValidator.isValidEPlatId(tripBookingId))
		{
			errorMsg = "Kindly enter a valid Trip ID, consisting of only alpha-numberics and atleast 10 characters long.";
			return false;
		}
		return true;
	}

	public boolean isShowLoadView()
	{
		return isShowLoadView;
	}

	public void setShowLoadView(boolean isShowLoadView)
	{
		this.isShowLoadView = isShowLoadView;
	}

	public boolean isLoadFromSession()
	{
		return isLoadFromSession;
	}

	public void setLoadFromSession(boolean isLoadFromSession)
	{
		this.isLoadFromSession = isLoadFromSession;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}

}
