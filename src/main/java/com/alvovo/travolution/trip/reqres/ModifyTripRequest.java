/*
 * Builds trip-editing calls to the modify-trip endpoint, with the chosen operation's name appended
 * to the path. The constructors fix the operation and the trip, and optionally the selected search
 * queries, either one given query or those the trip returns for a set of indices. getRequestJson
 * turns that state into a Data object holding TripId plus the fields that the operation needs, and
 * the operation also supplies the wait-dialog message.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.utility.CommonViewUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTripRequest extends AlvovoRequest
{
	private static final long	serialVersionUID = -7737891043712937328L;
	private final TripOperations operationType;
	private final Trip trip;
	/**
	 * Null when the two-argument constructor is used; the JSON builder checks for null before
	 * reading it.
	 */
	private List<TripSearchQuery> selectedTripQueries;
	
	public ModifyTripRequest(TripOperations operationType, Trip trip)
	{
		super(WebServiceURL.MODIFY_TRIP);
		this.operationType = operationType;
		// The path segment comes from the operation, e.g. CLOSE_TRIP appends "closeTrip".
		this.addCustomPath(this.operationType.operationName);
		this.trip = trip;
	}
	
	public ModifyTripRequest(TripOperations operationType, Trip trip, TripSearchQuery tripQuery) 
	{
		this(operationType, trip);
		selectedTripQueries = new ArrayList<TripSearchQuery>();
		selectedTripQueries.add(tripQuery);
	}
	
	public ModifyTripRequest(TripOperations operationType, Trip trip, int[] tripQueryIndices)
	{
		this(operationType, trip);
		selectedTripQueries = trip.getTripSearchQueries(tripQueryIndices);
	}
	
	public boolean isValid()
	{
		return true;
	}
	public CharSequence getValidationError() 
	{
		return "";
	}
	
	@Override
	public String getRequestJson() throws JSONException 
	{
		JSONObject jsonObj = new JSONObject();
		JSONObject subObject = new JSONObject();
		JSONArray subArrayQueries = new JSONArray();
		// CLOSE_TRIP and DISABLE_TRIP reach the default branch, so their body carries only TripId.
		switch (operationType) 
		{
			case ADD_TO_TRIP_QUERY:
				if(selectedTripQueries != null && !selectedTripQueries.isEmpty()) 
				{
					for (TripSearchQuery tsq : selectedTripQueries) 
					{
						JSONObject qs = null;
						// A query that already has a serial is sent by serial alone; any other is
						// sent as its full search-query JSON.
						if (tsq.getTripSearchQuerySerial() != null) 
						{
							qs = new JSONObject();
							qs.accumulate("TripSearchQuerySerial", tsq.getTripSearchQuerySerial());
							subArrayQueries.put(qs);
						}else 
						{
							qs = tsq.getSearchQuery().toJson();
							if (tsq.getSequenceNumber() > 0) 
							{
								qs.accumulate("SequenceNUmber",tsq.getSequenceNumber());
							}
							subArrayQueries.put(qs);
						}
					}
				}
			// ADD_TO_TRIP_QUERY has no break and runs on into this case, so an add request sends
			// the selected queries followed by the trip's own items that pass the filter below,
			// all in one TripSearchQueries array.
			case SAVE_TRIP_QUERIES:
				if (trip != null && trip.getTripItems().size() > 0) 
				{
					for (TripSearchQuery tsq : trip.getTripItems()) 
					{
						// Only items whose requisition query id is zero or less are sent, e.g. an
						// item with id 12 is skipped while one with 0 is included.
						if (tsq.getRequisitionQueryId()<=0) 
						{
							try 
							{
								if (tsq.getTripSearchQuerySerial() != null) 
								{
									JSONObject qs = new JSONObject();
									qs.accumulate("TripSearchQuerySerial", tsq.getTripSearchQuerySerial());
									subArrayQueries.put(qs);
								}else  
								{
									JSONObject qs = tsq.getSearchQuery().toJson();
									if(tsq.getSequenceNumber() >0)
									{
										qs.accumulate("SequenceNumber", tsq.getSequenceNumber());
									}
									subArrayQueries.put(qs);
								}
							} catch (JSONException e)
							{
								// A JSON failure for one item is logged and only that item is left
								// out; the loop goes on with the rest.
								Log.e("TAG","Error while generating SQ Json", e);
							}
						}
					}
				}
				// The array is added even when empty, so these two operations always send a
				// TripSearchQueries key.
				subObject.accumulate("TripSearchQueries", subArrayQueries);
				break;
				
			case REPLACE_TRIP_QUERY:
			case DISABLE_TRIP_QUERY:
				if (selectedTripQueries != null && !selectedTripQueries.isEmpty()) 
				{
					// Only the first selected query's requisition id is sent; further selections
					// are ignored.
					subObject.accumulate("TripSearchQueryId",selectedTripQueries.get(0).getRequisitionQueryId());
				}
				break;
			default:
				break;
		}
		// trip must be non-null for every operation, since its id is read here without a check.
		subObject.accumulate("TripId",trip.getTripId());
		jsonObj.accumulate("Data", subObject);
		return jsonObj.toString();
	}
	
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity)
	{
		return CommonViewUtility.getCustomProcessDialog(activity,operationType.operationWaitMessage,null,true);
	}
	
	public enum TripOperations
	{
		ADD_TO_TRIP_QUERY("addQuery",R.string.dialogTxtAddQuery),
		SAVE_TRIP_QUERIES("saveQueries",R.string.dialogTxtSaveQueries),
		REPLACE_TRIP_QUERY("replaceQuery",R.string.dialogTxtReplaceQuery),
		DISABLE_TRIP_QUERY("disableQuery",R.string.dialogTxtDisableQueriesOfTrip),
		CLOSE_TRIP("closeTrip",R.string.dialogTxtCloseTrip),
		DISABLE_TRIP("disableTrip",R.string.dialogTxtDisableTrip);
		
		/**
		 * Path segment appended to the endpoint URL by the constructor.
		 */
		String operationName;
		
		/** Message which will appear in Waiting Dialog during Processing **/
		int operationWaitMessage;
		TripOperations(String operationName,int operationWaitMessage)
		{
			this.operationName = operationName;
			this.operationWaitMessage = operationWaitMessage;
		}
	}

	public List<TripSearchQuery> getSelectedTripQueries() 
	{
		return selectedTripQueries;
	}
	
	public TripOperations getOperationType()
	{
		return operationType;
	}

	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}
}
