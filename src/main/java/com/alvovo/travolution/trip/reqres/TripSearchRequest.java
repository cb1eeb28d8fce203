/*
 * Builds trip search requests in one of two modes: a lookup of a single trip by booking id, or a
 * list query optionally filtered by approval status. A Trip object carries both criteria, and
 * getRequestJson picks the mode by whether a booking id is set. The request also carries an
 * ExpenseItem and a show-load-view flag for callers; neither is used in the JSON built here.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.expense.models.item.ExpenseItem;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.AlvovoInputValidator;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TripSearchRequest extends AlvovoRequest implements Serializable
{
	private Trip			trip;
	private String			errorMsg;
	boolean isShowLoadView = true;
	
	private ExpenseItem expenseItem;

	public TripSearchRequest(WebServiceURL webServiceURL, String tripBookingId, ApprovalStatus approvalStatus)
	{
		super(webServiceURL);
		
		// trip is always null at this point in a constructor, so a new Trip is always created.
		if(trip == null) trip = new Trip();
		
		trip.setTripBookingId(tripBookingId);
		
		// A null status leaves the new trip's default status unchanged.
		if(approvalStatus != null) trip.getTripStatus().setApprovalStatus(approvalStatus);
		this.errorMsg = "";			
	}
	
	public TripSearchRequest(Trip trip)
	{
		super(WebServiceURL.SEARCH_TRIP);
		// This constructor leaves errorMsg null until isValid fails.
		this.trip = trip;
	}

	public TripSearchRequest(String tripBookingId, ApprovalStatus approvalStatus)
	{
		this(WebServiceURL.SEARCH_TRIP, tripBookingId, approvalStatus);
	}
	
	public String getValidationError()
	{
		return errorMsg;
	}

	@Override
	public String getRequestJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		
		JSONObject JSONDataObject = new JSONObject();
		// A booking id switches to single-trip lookup, and any approval status is then ignored.
		if(trip != null && trip.getTripBookingId() != null) 			
		{
			JSONDataObject.accumulate("tripBookingId", trip.getTripBookingId());
		}
		else
		{
			// List mode sends a fixed limit of "10000" and adds the approval status, turned into
			// text through string concatenation, only when one is set.
			JSONDataObject.accumulate("MLimit", "10000");
			
			if(trip != null && trip.getTripStatus() != null && trip.getTripStatus().getApprovalStatus() != null) 
			{
				JSONDataObject.accumulate("ApprovalStatus", "" + trip.getTripStatus().getApprovalStatus());
			}
		}
		
		jsonObject.accumulate("Data", JSONDataObject);		
		return jsonObject.toString();
	}

	public boolean isValid()
	{
		// validate the trip
		if(trip != null && trip.getTripBookingId() != null && !AlvovoInputValidator.isValidEPlatId(trip.getTripBookingId()))
		{
			errorMsg = "Kindly enter a valid Trip ID, consisting of only aplha-numberics and atleast 10 characters long.";
			return false;
		}
		return true;
	}
	
	public void setTripBookingId(String tripBookingId)
	{
		// Needs a non-null trip; the Trip constructor accepts null and this setter does not check
		// for it.
		trip.setTripBookingId(tripBookingId);
	}
	
	public String getTripBookingId()
	{
		return trip != null ? trip.getTripBookingId() : null;
	}

	public void setTripApprovalStatus(String appovalStatus)
	{
		// A blank or all-space status is ignored, keeping the current status.
		appovalStatus = StringUtility.trimAndEmptyIsNull(appovalStatus);
		if(appovalStatus != null) 
		{
			trip.getTripStatus().setApprovalStatus(ApprovalStatus.deserialize(appovalStatus));
		}
	}
	
	public String getTripApprovalStatus()
	{
		// Returns the display string, which may differ from the serialized form that
		// setTripApprovalStatus parses.
		return trip != null && trip.getTripStatus() != null && trip.getTripStatus().getApprovalStatus() != null 
				? trip.getTripStatus().getApprovalStatus().getDisplayString() + "" 
				: null;
	}
	
	public boolean isShowLoadView()
	{
		return isShowLoadView;
	}
	
	public void setShowLoadView(boolean isShowLoadView)
	{
		this.isShowLoadView = isShowLoadView;
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity)
	{
		// The dialog is always built here; isShowLoadView is not consulted in this method.
		return CommonViewUtility.getCustomProcessDialog(baseActivity, R.string.trip_search_message, null, true);
	}
	
	public Trip getRequestData()
	{
		return trip;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}

	public ExpenseItem getExpenseItem()
	{
		return expenseItem;
	}

	public void setExpenseItem(ExpenseItem expenseItem)
	{
		this.expenseItem = expenseItem;
	}
}
