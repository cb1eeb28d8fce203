/*
 * Parses a trip service reply and moves the app to the matching screen. Jackson passes the "Data"
 * node to setData, which maps TripDetail to a Trip, sets its domestic flag and may replace the
 * logged user's configuration, recording the outcome in isReloadUserConfig and isParseFailed.
 * onEndResponseParse then makes the trip active, updates the details screen, returns home or opens
 * the plan screen, and stores air and hotel recommendations as saved searches. handleError
 * notifies the details screen or, for create requests, shows the reply's description.
 */
package com.alvovo.travolution.trip.reqres;

import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.dbhelper.DBHelper;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.search.dbhelper.SearchDBHelper;
import com.alvovo.travolution.search.reqres.AlvovoSearchResponse;
import com.alvovo.travolution.status.ApprovalStatus;
import com.alvovo.travolution.trip.android.activity.TripDetailsActivity;
import com.alvovo.travolution.trip.android.activity.TripPlanActivity;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;

public class TripResponse extends AlvovoResponse
{
	private static final long serialVersionUID = -2921086915888780390L;
	private static final String TAG = TripResponse.class.getCanonicalName();

	private Trip trip;
	private boolean isReloadUserConfig = false;
	private boolean isParseFailed = false;

	public Trip getTrip()
	{
		return trip;
	}

	public void setTrip(Trip trip)
	{
		this.trip = trip;
	}
	
	@JsonProperty("Data")
	public void setData(JsonNode response) throws JsonParseException, JsonMappingException, IOException
	{
		// Without a TripDetail node nothing is parsed: trip stays unset and isParseFailed stays
		// false, so onEndResponseParse takes neither branch.
		if (response != null && response.has("TripDetail"))
		{
			JsonNode tripDetailNode = response.get("TripDetail");
			JsonNode isDomesticNode = response.get("isDomestic");
			ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();

			try
			{
				trip = objectMapper.treeToValue(tripDetailNode, Trip.class);
				// The trip is treated as domestic when the reply has no isDomestic node.
				Boolean isDomestic = Boolean.TRUE;
				if(isDomesticNode != null) isDomestic = objectMapper.treeToValue(isDomesticNode, Boolean.class); 
				trip.setDomestic(isDomestic);
				// The user config is applied only when the trip can be selected; otherwise it is
				// parsed and discarded. Applying it needs an active account with a logged user.
				if (response.has("UserConfig"))
				{
					UserConfiguration userChannelConfig = objectMapper.treeToValue(response.get("UserConfig"), UserConfiguration.class);
					//user travel config
					if(userChannelConfig != null && trip.canSelect()) 
					{
						Travolution.getActiveAccount().getLoggedUser().setUserConfig(userChannelConfig);
						isReloadUserConfig = true;
					}
				}
			}
			catch (Exception e)
			{
				// A parse failure is logged and noted; without a trip, onEndResponseParse reports
				// it as an error. trip keeps whatever was assigned before the failure.
				Log.e(TAG, "Error while parsing", e);
				isParseFailed = true;
			}
		}
	}
	
	@Override
	public void onEndResponseParse(BaseActivity baseActivity, AlvovoRequest request)
	{
		// Routing runs only when the call succeeded and a trip was parsed.
		if (isSuccess() && trip != null)
		{
			try
			{
				// The trip is made active before any routing, so the screens reached below can
				// read it.
				if (Travolution.getActiveAccount() != null) Travolution.getActiveAccount().setActiveTrip(trip);

				// pass trips to result activity
				if (baseActivity instanceof TripDetailsActivity)
				{
					((TripDetailsActivity) baseActivity).setTrip(trip);
					// The menu is refreshed only when setData replaced the user config.
					if(isReloadUserConfig) ((TripDetailsActivity) baseActivity).refreshMenuItems();
					((TripDetailsActivity) baseActivity).notifyOnResultFetched();
				}
				// go back to home when there is no plan screen to show
				else if (baseActivity instanceof TripPlanActivity
						|| !StringUtility.isNonEmpty(trip.getPlanItineraryUrl())
						|| trip.getTripStatus().getApprovalStatus() == ApprovalStatus.STATUS_SEND_FOR_APPROVAL)
				{					
					LauncherUtility.showHome(baseActivity, NavDrawerItems.VIEW_TRIP, null);
				}
				// load trip plan screen
				else
				{
					// The plan screen receives a "Y" creation flag and the whole Trip as an extra.
					Intent planTripRequestActivity = new Intent(baseActivity, TripPlanActivity.class);	
					planTripRequestActivity.putExtra("isFromCreateTrip", "Y");
					planTripRequestActivity.putExtra("Trip", trip);
					baseActivity.startActivity(planTripRequestActivity);	
				}
				
				// Air and hotel recommendations, when present, are stored as saved search queries.
				if(trip.getRecommendations() != null && trip.getRecommendations().get(Product.AIR.serialize()) != null)
				{
					// These inserts run after navigation has started, so a database failure is
					// caught below and reported through handleError after the screen switch.
					SearchDBHelper.insertQuery(DBHelper.getDatabase(Travolution.getCurrentBaseActivity(), true), trip.getRecommendations().get(Product.AIR.serialize()));
				}
				
				if(trip.getRecommendations() != null && trip.getRecommendations().get(Product.HOTEL.serialize()) != null)
				{
					SearchDBHelper.insertQuery(DBHelper.getDatabase(Travolution.getCurrentBaseActivity(), true), trip.getRecommendations().get(Product.HOTEL.serialize()));
				}
			}
			catch (Exception e)
			{
				Log.e(AlvovoSearchResponse.class.getCanonicalName(), "Error", e);
				handleError(baseActivity, request);
			}
		}
		else if (isSuccess() && isParseFailed)
		{
			// A successful call whose body failed to parse is reported as an error; an
			// unsuccessful call is not handled in this method.
			handleError(baseActivity, request);
		}
	}

	@Override
	public void handleError(BaseActivity baseActivity, AlvovoRequest request)
	{
		// On the details screen the error is passed to the activity, which decides what to show.
		if (baseActivity instanceof TripDetailsActivity)
		{
			((TripDetailsActivity) baseActivity).notifyOnError();
		}
		else
		{
			// Outside the trip details screen, an error message is shown only for create
			// requests. Other request types fail silently here.
			if(request instanceof TripCreateRequest)
			{				
				MessageUtility.showErrorMessage(baseActivity, getDescription());
			}
		}
	}
}
