/*
 * Builds the JSON body for a trip-creation call to the CREATE_TRIP endpoint from one Trip, and
 * checks that trip before it is sent. getRequestJson reads the TRIP product config and the user
 * config through UserUtility to decide which optional blocks are included, and wraps everything
 * under a top-level "Data" key. validate records its failure text in errorMsg, which
 * getValidationError returns, so validate has to run first for that text to mean anything.
 */
package com.alvovo.travolution.trip.reqres;

import android.app.ProgressDialog;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.trip.config.TripConfig;
import com.alvovo.travolution.trip.models.ItineraryDetails;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripCreateRequest extends AlvovoRequest
{
	private static final long serialVersionUID = -156279571137618763L;
	
	private final Trip					trip;
	private String						errorMsg;
	
	public TripCreateRequest(Trip trip)
	{
		super(WebServiceURL.CREATE_TRIP);
		this.trip = trip;
	}
	
	@Override
	public String getRequestJson() throws JSONException
	{
		// Requires a TripConfig registered for Product.TRIP, because productConfig is dereferenced
		// below with no null check.
		TripConfig productConfig = (TripConfig) UserUtility.getProductConfig(Product.TRIP);
		JSONObject jsonObject = new JSONObject();
		
		JSONObject JSONDataObject = new JSONObject();
		JSONDataObject.accumulate("TripName", trip.getTripName());	
		
		// Dates are sent only when the config asks for them and both ends are set, so a trip with
		// only a start date sends neither date.
		if(productConfig.isTakeTravelDatesOnTripCreation() && trip.getStartTime() != null && trip.getEndTime() != null)
		{
			JSONDataObject.accumulate("startDate", DateUtility.getDateDDMMYYYY(trip.getStartTime()));
			JSONDataObject.accumulate("endDate", DateUtility.getDateDDMMYYYY(trip.getEndTime()));
		}
		
		if(productConfig.isShowPassportDetailsOnTripCreation() && trip.getUserPassportDetails() != null)
		{
			JSONObject passportDetails = new JSONObject();
			// The passport block is all-or-nothing: if any of the six fields is null or empty, the
			// built object is discarded and no PassportDetails key is sent.
			if(StringUtility.isNonEmpty(trip.getUserPassportDetails().getPassportNumber()) &&
			   trip.getUserPassportDetails().getPassportDOB() != null &&
			   trip.getUserPassportDetails().getPassportDOI() != null &&
			   trip.getUserPassportDetails().getPassportDOE() != null &&
			   StringUtility.isNonEmpty(trip.getUserPassportDetails().getPassportPOI()) &&
			   StringUtility.isNonEmpty(trip.getUserPassportDetails().getPassportCountry()))
			{
				passportDetails.accumulate("PassportNumber", trip.getUserPassportDetails().getPassportNumber());
				passportDetails.accumulate("DateOfBirth", DateUtility.getDateDDMMYYYY(trip.getUserPassportDetails().getPassportDOB()));
				passportDetails.accumulate("IssueDate", DateUtility.getDateDDMMYYYY(trip.getUserPassportDetails().getPassportDOI()));
				passportDetails.accumulate("ExpiryDate", DateUtility.getDateDDMMYYYY(trip.getUserPassportDetails().getPassportDOE()));
				passportDetails.accumulate("IssuePlace", trip.getUserPassportDetails().getPassportPOI());
				passportDetails.accumulate("IssueCountry", trip.getUserPassportDetails().getPassportCountry());
				JSONDataObject.accumulate("PassportDetails", passportDetails);
			}
			
		}
		
		// A direct user id of zero or less counts as no chosen traveller, so TravellerId is left
		// out.
		if(trip.getDirectUserId() > 0)
		{
			JSONDataObject.accumulate("TravellerId", trip.getDirectUserId());
		}
		
		// CostCenter is checked inside this block, so it is sent only when at least one reporting
		// map has entries; a cost center on its own is dropped.
		if((trip.getReportingMetaInfoValues() != null && !trip.getReportingMetaInfoValues().isEmpty()) || 
				(trip.getReportingValues() != null && !trip.getReportingValues().isEmpty()))
		{
			if(trip.getReportingMetaInfoValues() != null && !trip.getReportingMetaInfoValues().isEmpty())
			{
				JSONObject metaInfos = new JSONObject();
				for(Map.Entry<MetaInfoType, Integer> entry : trip.getReportingMetaInfoValues().entrySet())
				{
					// Entries with a null key or value are skipped, so MetaInfos can go out as an
					// empty object if every entry was incomplete.
					if(entry.getKey() != null && entry.getValue() != null)
					{
						metaInfos.accumulate(entry.getKey().serialize(), entry.getValue().intValue());
					}
				}
				JSONDataObject.accumulate("MetaInfos", metaInfos);
			}
			
			if(trip.getReportingValues() != null && !trip.getReportingValues().isEmpty())
			{
				JSONArray reportingInfo = new JSONArray();
				for(Map.Entry entry : trip.getReportingValues().entrySet())
				{
					if(entry.getKey() != null && entry.getValue() != null)
					{
						JSONObject obj = new JSONObject();
						// Keys of the raw map must be Integers and are sent as strings, for
						// example key 7 gives {"Id":"7","Value":...}.
						obj.accumulate("Id", "" + ((Integer) entry.getKey()).intValue());
						obj.accumulate("Value", entry.getValue());
						reportingInfo.put(obj);
					}
				}
				JSONDataObject.accumulate("ReportingInfos", reportingInfo);
			}
			
			if(StringUtility.isNonEmpty(trip.getCostCenter()))
			{
				JSONDataObject.accumulate("CostCenter", trip.getCostCenter());
			}
		}
		
		// Personal and guest flags are sent only when the user config enables each one; with no
		// user config, neither flag is sent.
		if(UserUtility.getUserConfig() != null)
		{
			if(UserUtility.getUserConfig().isPersonalEnabled()) JSONDataObject.accumulate("IsPersonal", trip.isPersonal() ? "Y" : "N");
			if(UserUtility.getUserConfig().isGuestEnabled()) JSONDataObject.accumulate("IsGuest", trip.isGuest() ? "Y" : "N");
		}
		
		// IsDomestic is always present, as "Y" or "N".
		JSONDataObject.accumulate("IsDomestic", trip.isDomestic() ? "Y" : "N");
		// Each traveller name and contact field is sent on its own and is left out when null or
		// empty.
		if(StringUtility.isNonEmpty(trip.getTravelerNameTitle())) 
			JSONDataObject.accumulate("tripUser_t", trip.getTravelerNameTitle());
		if(StringUtility.isNonEmpty(trip.getTravelerFirstName())) 
			JSONDataObject.accumulate("tripUser_fn", trip.getTravelerFirstName());
		if(StringUtility.isNonEmpty(trip.getTravelerLastName()))  
			JSONDataObject.accumulate("tripUser_ln", trip.getTravelerLastName());
		if(StringUtility.isNonEmpty(trip.getContactNumberCode())) 
			JSONDataObject.accumulate("tripUser_mbl_code", trip.getContactNumberCode());
		if(StringUtility.isNonEmpty(trip.getContactNumber())) 
			JSONDataObject.accumulate("tripUser_mbl", trip.getContactNumber());
		if(StringUtility.isNonEmpty(trip.getTripUserId())) 
			JSONDataObject.accumulate("tripUser_Id", trip.getTripUserId());
		
		// Sent as a JSON boolean, unlike the "Y"/"N" string flags around it.
		JSONDataObject.accumulate("IsTakeItineraryOnTripCreation", productConfig.isTakeItineraryOnTripCreation());
		JSONDataObject.accumulate("IsTakeVisa", trip.isTakeVisa() ? "Y" : "N");

		// A non-empty itinerary list requires a source city, which is dereferenced with no null
		// check; DepartBy goes through a helper that handles a null date.
		if(!CollectionUtility.isCollectionNullOrEmpty(trip.getItineraryList()))
		{
			JSONObject itineraryInfo = new JSONObject();
			itineraryInfo.accumulate("SourceCity", trip.getItinerarySourceCity().getLocationId());
			itineraryInfo.accumulate("DepartBy", DateUtility.getDateInDDMMYYYYWithUnsetOnNull(trip.getItineraryDepartBy()));
		
			JSONArray travelItins = new JSONArray();
			for(ItineraryDetails itineraryDetails : trip.getItineraryList()) travelItins.put(itineraryDetails.getJson());
			itineraryInfo.accumulate("TravelItins", travelItins);
			itineraryInfo.accumulate("IsReturnToSourceCity", trip.isReturnToSourceCity());
			JSONDataObject.accumulate("Itinerary", itineraryInfo);
		}
		
		jsonObject.accumulate("Data", JSONDataObject);		
		return jsonObject.toString();
	}

	@Override
	public ProgressDialog getRequestProgressDialog(BaseActivity baseActivity)
	{
		return CommonViewUtility.getCustomProcessDialog(baseActivity, R.string.trip_create_message, null, true);
	}
	
	/**
	 * Runs the checks in order and stops at the first failure, leaving its message in errorMsg; a
	 * name made only of spaces counts as empty.
	 */
	public boolean validate()
	{
		// validate the trip
		if(trip == null)
		{
			errorMsg = "Error while requesting Trip";
			return false;
		}
		if(trip.getTripName() == null || trip.getTripName().trim().length() <= 0)
		{
			errorMsg = "Enter a Valid Trip Name";
			return false;
		}
		// The empty statement makes this the passing branch. A traveller is required only when a
		// user is logged in, that user is not a corporate employee, and no direct user id is set.
		if(UserUtility.getLoggedUser() == null || UserUtility.getLoggedUser().isCorporateEmp() || trip.getDirectUserId() > 0); 
		else
		{
			errorMsg = "Select a Traveller.";
			return false;
		}
		return true;
	}

	public String getValidationError()
	{
		return errorMsg;
	}

	/**
	 * Returning false means no two create requests are ever treated as the same.
	 */
	@Override
	public boolean isSameRequest(AlvovoRequest request)
	{
		return false;
	}

}
