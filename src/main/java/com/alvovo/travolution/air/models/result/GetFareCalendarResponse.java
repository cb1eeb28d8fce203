/*
 * Parses a fare calendar response and turns comma-separated daily fares into maps keyed by epoch
 * milliseconds. setData is bound by Jackson to the Data property; it reads StartDate, then the
 * OnwardFares and ReturnFares strings, and adds one map per present leg to the static
 * segmentWiseFares list in that order. Each new instance replaces that static list, so readers see
 * the maps of the latest response. onEndResponseParse broadcasts notify_fare_calendar, then calls
 * handleError when the response failed or no maps were built.
 */
package com.alvovo.travolution.air.models.result;

import android.content.Intent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.DateUtility;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.StringUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GetFareCalendarResponse extends AlvovoResponse {

	private static final long serialVersionUID = -1412659465668030081L;
	/**
	 * Static and replaced in the constructor, so it is shared by every reader and reflects the
	 * most recently created response.
	 */
	public static ArrayList<Map<Long,Integer>> segmentWiseFares;

	private static final String TAG                 = GetFareCalendarResponse.class.getName();
	
	public GetFareCalendarResponse(){
		segmentWiseFares = new ArrayList<Map<Long,Integer>>();
	}

	@JsonProperty("Data")
	public void setData(final JsonNode dataNode) throws IOException {

		if((dataNode != null) && dataNode.size() > 0){

			if(dataNode.has("StartDate")){

				String startDateStr = dataNode.get("StartDate").asText();
				Calendar calendar = DateUtility.getCalendarInDDMMYYNullIfError(startDateStr);
				// An unparseable start date ends parsing without adding any map.
				if(calendar == null) {
					return;
				}

				if(dataNode.get("OnwardFares") != null) {

					String onwardFares = StringUtility.trimAndEmptyIsNull(dataNode.get("OnwardFares").asText());

					if(onwardFares != null) {

						Map<Long,Integer> segmentWiseFareMap = new HashMap<Long,Integer>();
						getFaresForEachDate(calendar, onwardFares, segmentWiseFareMap);
						segmentWiseFares.add(segmentWiseFareMap);
					}
				}

				if(dataNode.get("ReturnFares") != null) {

					String returnFares = StringUtility.trimAndEmptyIsNull(dataNode.get("ReturnFares").asText());
					if(returnFares != null) {

						// The onward pass moved the first calendar forward one day per fare.
						// Re-parsing StartDate makes the return leg start from the same first
						// date.
						Calendar calendarTemp = DateUtility.getCalendarInDDMMYYNullIfError(startDateStr);
						Map<Long,Integer> segmentWiseFareMap = new HashMap<Long,Integer>();
						getFaresForEachDate(calendarTemp, returnFares, segmentWiseFareMap);
						segmentWiseFares.add(segmentWiseFareMap);
					}
				}
			}
		}
	}

	/**
	 * Assigns fares one per day from the given date, and moves the passed calendar forward by one
	 * day per entry. For example, fares "500,x,700" give day one 500, day two -1 and day three
	 * 700, because an entry that fails to parse is stored with the default -1.
	 */
	private void getFaresForEachDate(Calendar calendar, String priceStr, Map<Long,Integer> segmentWiseFareMap) {
		String[] priceArr = priceStr.split(",");
		Map<Calendar,Integer> sectorFares = new HashMap<>();
		for(String price : priceArr) {
			// The time is copied before the add below moves the shared calendar on, so the key is
			// the current day's instant.
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(calendar.getTime());
			segmentWiseFareMap.put(calendar1.getTime().getTime(), IntegerUtility.parsetIntWithDefaultOnErr(price, -1));
			sectorFares.put(calendar1,IntegerUtility.parsetIntWithDefaultOnErr(price, -1));
			calendar.add(Calendar.DATE, 1);
		}

	}

	@Override
	public void onEndResponseParse(BaseActivity baseActivity, AlvovoRequest zRequest) {
		// The broadcast goes out before the checks, so listeners are notified on failure too. It
		// is sent through the current activity, not through baseActivity, which may be null.
		final Intent intent = new Intent("notify_fare_calendar");
		Travolution.getCurrentBaseActivity().sendBroadcast(intent);
		if(baseActivity == null || !isSuccess() || CollectionUtility.isCollectionNullOrEmpty(segmentWiseFares)) {
			handleError(baseActivity, zRequest);
		}
	}

	@Override
	public void handleError(BaseActivity baseActivity, AlvovoRequest zRequest) {
		
	}
}
