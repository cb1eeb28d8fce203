/*
 * Collects the trips from a response's "Data" object. Jackson passes that object to setData, which
 * converts each element of its "Trips" node into a Trip with the shared object mapper. Each Trip
 * is appended to the list that getTrips returns. Unknown JSON properties are ignored, and the
 * error and end-of-parse hooks do nothing.
 */
package com.alvovo.travolution.trip.reqres;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TripSearchResponse extends AlvovoResponse implements Serializable {

	private static final long serialVersionUID = 6125956040294002500L;
	public static final String TAG = TripSearchResponse.class.getName();

	/**
	 * Starts empty, so getTrips returns an empty list rather than null when "Data" has no "Trips"
	 * node, unless setTrips was given null.
	 */
	private ArrayList<Trip> trips = new ArrayList<Trip>();

	@JsonProperty("Data")
	public void setData(JsonNode data) throws JsonParseException, JsonMappingException, IOException {
		if (data != null && data.has("Trips")) {
			JsonNode tripsNode = data.get("Trips");
			if (tripsNode != null) {
				// Any element that fails to convert ends the loop. The trips added before it stay
				// in the list, the rest are skipped, and only a stack trace is printed.
				try {
					Iterator<JsonNode> dataIterator = tripsNode.elements();
					Trip trip = null;
					ObjectMapper objectMapper = JsonUtility.getJsonObjectMapper();
					while (dataIterator.hasNext()) {
						trip = objectMapper.treeToValue(dataIterator.next(), Trip.class);
						trips.add(trip);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ArrayList<Trip> getTrips() {
		return trips;
	}

	public void setTrips(ArrayList<Trip> trips) {
		this.trips = trips;
	}

	private String tripListType;

	public String getTripListType() {
		return tripListType;
	}

	@Override
	public void handleError(BaseActivity currentActivity, AlvovoRequest request) {
	}

	@Override
	public void onEndResponseParse(BaseActivity currentActivity, AlvovoRequest request) {
	}
}
