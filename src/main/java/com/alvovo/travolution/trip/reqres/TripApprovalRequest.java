/*
 * Builds the trip approval workflow calls; the request type picks both the path segment on the
 * trip-approval endpoint and the fields that go into Data. Callers create it with a trip id, plus
 * a search-query id for per-query decisions, fill in the setters they need, and then
 * getRequestJson puts together TripId and that type's fields. REQUEST_FOR_APPROVAL can send cost
 * center, passengers, meta infos, reporting infos, supervisors and exception reasons, while the
 * other types send only ids and the comment.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.passenger.models.Passenger;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
	This class represents Request for approval of a Trip.
**/

public class TripApprovalRequest extends AlvovoRequest {
	private final TripApprovalRequestType	approvalType;
	private final int	tripId;
	/**
	 * Each integer key becomes a string property holding an array of Title, FirstName and LastName
	 * objects.
	 */
	private Map<Integer, List<Passenger>>	tripPassengers;
	private Map<MetaInfoType, Integer>	metaInfos;
	private String	costCenter;
	private Map<Integer,String>	tripApprovalRMs;
	private Map<String, Map<String, Integer>>	selectedSupervisors;
	private Map<Integer,String>	reasonForBooking;
	private String	reasonForTravel;
	/**
	 * Stays -1 until setAssigneeId is called; it is sent as supervisor_assigned only for
	 * ASSIGN_TRIP.
	 */
	private int assigneeId = -1;

	/**
	 * Stays -1 unless the three-argument constructor is used; only the two TSQ decision types send
	 * it.
	 */
	private int	tripQueryId;
	private static final long	serialVersionUID = 337480858359002339L;

	public TripApprovalRequest(TripApprovalRequestType approvalType,int tripId) 
	{
		super(WebServiceURL.TRIP_APPROVAL);
		addCustomPath(approvalType.typeCode);
		this.approvalType = approvalType;
		this.tripId = tripId;
		this.tripQueryId = -1;
	}

	public TripApprovalRequest(TripApprovalRequestType approvalType,int id,int tripQueryId)
	{
		this(approvalType, id);
		this.tripQueryId = tripQueryId;
	}

	@Override
	public String getRequestJson() throws JSONException 
	{
		JSONObject jsonObj = new JSONObject();
		JSONObject subObject = new JSONObject();
		subObject.accumulate("TripId",tripId);
		switch (approvalType) 
		{
			case REQUEST_FOR_APPROVAL:
				// A blank cost center is left out entirely rather than sent empty.
				if(StringUtility.trimAndEmptyIsNull(costCenter) != null) 
				{
					subObject.accumulate("CostCenter", costCenter);
				}
				if (!CollectionUtility.isMapNullOrEmpty(tripPassengers)) 
				{
					JSONObject passengers = new JSONObject();
					
					for (Map.Entry<Integer,List<Passenger>> item : tripPassengers.entrySet()) 
					{
						// Keys whose list is null or empty are skipped, e.g. {1:[two passengers],
						// 2:[]} gives {"1":[two objects]}.
						if(!CollectionUtility.isCollectionNullOrEmpty(item.getValue())) 
						{
							JSONArray arrPax = new JSONArray();
							for (Passenger pax : item.getValue())
							{
								JSONObject passObj = new JSONObject();
								passObj.put("Title", pax.getTitle());
								passObj.put("FirstName", pax.getFirstName());
								passObj.put("LastName", pax.getLastName());
								arrPax.put(passObj);
							}
							passengers.put(String.valueOf(item.getKey().intValue()),arrPax);
						}
					}
					// Added whenever the map is non-empty, even if every list was skipped and the
					// object stays empty.
					subObject.accumulate("Passengers",passengers);
				}
				// Meta info values on the active trip replace any map given through setMetaInfos,
				// which is used only when there is no active trip or its map is empty. The field
				// itself is overwritten, so the replacement remains after this call.
				Trip trip = Travolution.getActiveAccount().getActiveTrip();
				if(trip != null && !CollectionUtility.isMapNullOrEmpty(trip.getReportingMetaInfoValues())) 
				{
					metaInfos = trip.getReportingMetaInfoValues();
				}
				if (!CollectionUtility.isMapNullOrEmpty(metaInfos)) 
				{
					JSONObject jsonMap = new JSONObject();
					for (Map.Entry<MetaInfoType,Integer> entry : metaInfos.entrySet()) 
					{
						// Entries with a null value are dropped; the rest are sent as strings
						// keyed by the MetaInfoType's serialized form.
						if (entry.getValue() != null) 
						{
							jsonMap.accumulate(entry.getKey().serialize(),String.valueOf(entry.getValue()));
						}
					}
					subObject.accumulate("MetaInfos", jsonMap);
				}
				if (!CollectionUtility.isMapNullOrEmpty(tripApprovalRMs)) 
				{
					JSONArray jsonArr = new JSONArray();
					JSONObject jsonMap = null;
					for (Map.Entry<Integer,String> entry : tripApprovalRMs.entrySet()) 
					{
						// Pairs with a null id or value are left out; each kept pair becomes an
						// object with the id as a string, e.g. 7 and "x" give
						// {"Id":"7","Value":"x"}.
						if (entry.getKey() != null && entry.getValue() != null) 
						{
							jsonMap = new JSONObject();
							jsonMap.accumulate("Id","" + entry.getKey());
							jsonMap.accumulate("Value",entry.getValue());
							jsonArr.put(jsonMap);
						}
					}
					subObject.accumulate("ReportingInfos",jsonArr);
				}
				
				if(!CollectionUtility.isMapNullOrEmpty(selectedSupervisors))
				{
					JSONObject jsonSupervisor = new JSONObject();
					JSONObject jsonMap = null;
					for (Map.Entry<String, Map<String,Integer>> entry : selectedSupervisors.entrySet()) 
					{
						jsonMap = new JSONObject();
						// Every inner map and its values must be non-null, since entrySet() and
						// intValue() are called without checks; numbers are sent as strings.
						for (Map.Entry<String,Integer> subEntry : entry.getValue().entrySet()) 
						{
							jsonMap.accumulate(String.valueOf(subEntry.getKey()),String.valueOf(subEntry.getValue().intValue()));
						}
						jsonSupervisor.accumulate(entry.getKey(),jsonMap);
					}
					subObject.accumulate("Supervisors",jsonSupervisor);
				}
				if(!CollectionUtility.isMapNullOrEmpty(reasonForBooking))
				{
					JSONObject reason = new JSONObject();
					for (Map.Entry<Integer,String> entry : reasonForBooking.entrySet()) 
					{
						// Keys must be non-null for intValue(); a null reason becomes the text
						// "null" through String.valueOf.
						reason.accumulate(String.valueOf(entry.getKey().intValue()),String.valueOf(entry.getValue()));
					}
					subObject.accumulate("WFExceptionReasons",reason);
				}
				subObject.accumulate("ApprovalComment", reasonForTravel);
				break;
				
			case APPROVE_TRIP_SEARCH_QUERY:
			case DECLINE_TRIP_SEARCH_QUERY:
				// No break: both TSQ types run on into the next case and also send
				// ApprovalComment, e.g. approveTSQ sends TripId, TripSearchQueryId and
				// ApprovalComment.
				subObject.accumulate("TripSearchQueryId",tripQueryId);
				
			case APPROVE_TRIP:
			case DECLINE_APPROVAL:
				subObject.accumulate("ApprovalComment",reasonForTravel);
				break;
			case ASSIGN_TRIP:
				subObject.accumulate("supervisor_assigned",assigneeId);
				subObject.accumulate("ApprovalComment",reasonForTravel);
				break;
			default:
				break;
		}
		jsonObj.accumulate("Data", subObject);
		return jsonObj.toString();
	}
	
	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity activity) 
	{
		// The dialog text is the string resource tied to the request type.
		return CommonViewUtility.getCustomProcessDialog(activity, approvalType.getDialogMessage(),null,false);
	}
	
	@Override
	public boolean isSameRequest(AlvovoRequest request) 
	{
		return false;
	}
	
	public boolean validateRequest() 
	{
		return true;
	}

	public enum TripApprovalRequestType 
	{
		REQUEST_FOR_APPROVAL("request",R.string.dialogSendForApproval),
		APPROVE_TRIP_SEARCH_QUERY("approveTSQ",R.string.dialogApproveTSQ),
		DECLINE_TRIP_SEARCH_QUERY("declineTSQ",R.string.dialogDeclineTSQ),
		APPROVE_TRIP("approve",R.string.dialogApprovalAll),
		ASSIGN_TRIP("assign",R.string.dialogDeclineAll),
		DECLINE_APPROVAL("decline",R.string.dialogDeclineAll);
		
		/**
		 * Path segment appended by the constructor, e.g. APPROVE_TRIP adds "approve" to the
		 * endpoint.
		 */
		private String	typeCode;
		private int dialogMessage;

		private TripApprovalRequestType(String typeCode,int dialogMessage) 
		{
			this.typeCode = typeCode;
			this.dialogMessage = dialogMessage;
		}
		
		public int getDialogMessage() 
		{
			return dialogMessage;
		}
	}


	/**
		@param tripPassengers the tripPassengers to set
	**/
	
	public void setTripPassengers(Map<Integer, List<Passenger>> tripPassengers) 
	{
		this.tripPassengers = tripPassengers;
	}


	/**
		@param costCenter the costCenter to set
	**/
	
	public void setCostCenter(String costCenter)
	{
		this.costCenter = costCenter;
	}

	/**
		@param tripReportingViewData the tripReportingViewData to set
	**/
	
	public void setMetaInfos(Map<MetaInfoType, Integer> tripReportingViewData) 
	{
		this.metaInfos = tripReportingViewData;
	}

	/**
		@param tripApprovalRMs the tripApprovalRMs to set
	**/
	
	public void setTripApprovalRMs(Map<Integer,String> tripApprovalRMs) 
	{
		this.tripApprovalRMs = tripApprovalRMs;
	}
	
	public void setSelectedSupervisors(Map<String, Map<String,Integer>> selectedSupervisors)
	{
		this.selectedSupervisors = selectedSupervisors;
	}
	
	public void setReasonForBooking(Map<Integer,String> reasonForBooking)
	{
		this.reasonForBooking = reasonForBooking;
	}

	/**
		@param reasonForTravel the reasonForTravel to set
	**/
	
	public void setReasonForTravel(String reasonForTravel) 
	{
		this.reasonForTravel = reasonForTravel;
	}
	
	/**
	 * Writes the same field as setReasonForTravel, so whichever is called last decides the
	 * ApprovalComment sent.
	 */
	public void setApprovalComment(String approvalComment)
	{
		this.reasonForTravel = approvalComment;
	}

	public void setAssigneeId(int assigneeId)
	{
		this.assigneeId = assigneeId;
	}

	public int getAssigneeId() 
	{
		return assigneeId;
	}
}
