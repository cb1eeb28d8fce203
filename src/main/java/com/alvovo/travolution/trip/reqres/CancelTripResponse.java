/*
 * Handles the reply to a trip cancellation. setData pulls an embedded UserConfig out of the Data
 * node. Only when one arrived does onEndResponseParse refresh the dashboard menu, store the new
 * configuration on the logged user, clear the active trip and open the home screen. A reply
 * without UserConfig leaves all of that state unchanged.
 */
package com.alvovo.travolution.trip.reqres;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.dashboard.android.activity.DashBoardActivity;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;

public class CancelTripResponse extends AlvovoResponse {
	private UserConfiguration userConfiguration;

	@JsonProperty("Data")
	public void setData(JsonNode jsonData) throws JsonParseException, JsonMappingException, IOException {
		// A missing Data node or missing UserConfig leaves userConfiguration null, which skips
		// every post-parse step.
		if (jsonData != null && jsonData.has("UserConfig")) {
			userConfiguration = JsonUtility.getJsonObjectMapper().treeToValue(jsonData.get("UserConfig"), UserConfiguration.class);
		}
	}

	@Override
	public void handleError(BaseActivity activity, AlvovoRequest request) 
	{
	
	}

	@Override
	public void onEndResponseParse(BaseActivity activity, AlvovoRequest request) {
		// The cast needs the calling activity to be a DashBoardActivity; any other activity throws
		// ClassCastException here.
		if (userConfiguration != null) {
			((DashBoardActivity) activity).refreshMenuItems();
			Travolution.getActiveAccount().getLoggedUser().setUserConfig(userConfiguration);
			Travolution.getActiveAccount().setActiveTrip(null);
			LauncherUtility.showHome(activity, NavDrawerItems.HOME);
		}
	}
}
