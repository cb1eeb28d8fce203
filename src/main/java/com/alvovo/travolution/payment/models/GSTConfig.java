/*
 * Holds GST settings read from JSON by Jackson and answers lookups over them. Most fields bind
 * directly, but two inputs are reshaped on the way in. The GSTStateCodes object becomes a map from
 * integer key to lists of STATE locations, and the resellerGSTStateJson string is parsed by hand
 * into a code-to-name map. getStateCodesWithoutBillingEntity turns that second map into locations.
 * getGSTInfo builds string keys from tenant, info code and state to pick an entry from gstInfos,
 * and unknown JSON properties are ignored.
 */
package com.alvovo.travolution.payment.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.alvovo.travolution.location.models.Location;
import com.alvovo.travolution.location.models.LocationType;
import com.alvovo.utility.IntegerUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GSTConfig {
	@JsonProperty("DefaultStateCodeForReseller")
	private int defaultStateCodeForReseller;
	@JsonProperty("GSTInfos")
	Map<String, List<GSTInfo>> gstInfos;
	@JsonProperty("IsGSTInfoEditable")
	private boolean isGSTInfoEditable;
	@JsonProperty("IsGSTInfoMandatory")
	private boolean isGSTInfoMandatory;
	@JsonProperty("IsShowGSTInfo")
	private boolean isShowGSTInfo;
	@JsonProperty("ResellerGSTInfo")
	private GSTInfo resellerGSTInfo;
	/**
	 * Filled only by setTravelerGSTStateCodeData and null until that runs with non-empty text;
	 * later calls add to the same map rather than replacing it.
	 */
	Map<Integer, String> resellerGSTStateJsonData; //deserialized from resellerGSTStateJson
	@JsonProperty("SingleStateCodeForBillingEntity")
	private int singleStateCodeForBillingEntity;
	@JsonProperty("TravelerGSTStateCode")
	private int travelerGSTStateCode;
	/**
	 * Starts non-null, so getStateCodes never returns null even when GSTStateCodes is absent.
	 */
	Map<Integer, List<Location>> stateCodes = new HashMap<>(); // deserialized from GSTStateCodes
	
	public GSTConfig() { }

	public Map<String, List<GSTInfo>> getGstInfos() {
		return gstInfos;
	}

	public boolean isShowGSTInfo() {
		return isShowGSTInfo;
	}

	public boolean isGSTInfoMandatory() {
		return isGSTInfoMandatory;
	}

	public boolean isGSTInfoEditable() {
		return isGSTInfoEditable;
	}

	public int getTravelerGSTStateCode() {
		return travelerGSTStateCode;
	}

	public int getSingleStateCodeForBillingEntity() {
		return singleStateCodeForBillingEntity;
	}

	public int getDefaultStateCodeForReseller() {
		return defaultStateCodeForReseller;
	}

	public GSTInfo getResellerGSTInfo() {
		return resellerGSTInfo;
	}
	
	public Map<Integer, String> getResellerGSTStateJson() {
		return resellerGSTStateJsonData;
	}
	
	public List<Location> getStateCodesWithoutBillingEntity() {
		// Order follows HashMap key iteration, not numeric order; the list is empty when no
		// reseller state text was parsed.
		List<Location>  stateWsithoutBillEntity = new ArrayList<>();
		if(resellerGSTStateJsonData != null) {
			Set<Integer> stateCodeSet = resellerGSTStateJsonData.keySet();
			Iterator<Integer> iterator = stateCodeSet.iterator();
			while(iterator.hasNext()) {
				int code = iterator.next();
				Location location = new Location();
				location.setLocType(LocationType.STATE);
				location.setLocationId(code);
				location.setName(resellerGSTStateJsonData.get(code));
				stateWsithoutBillEntity.add(location);
			}
		}
		return stateWsithoutBillEntity;
	}

	//transform to stateCodes object
	@JsonProperty("GSTStateCodes")
	public void setGSTStateCodes(JsonNode node) {
		// Example: {"2":{"10":"X"}} puts 2 -> [STATE location with id 10 and name X]. Inner keys
		// that fail to parse get id -1 instead of failing.
		if(node != null) {
			Iterator<Entry<String, JsonNode>> fields = node.fields();
			while(fields.hasNext()) {
				Entry<String, JsonNode> field = fields.next();
				if(field.getValue() != null) {
					Iterator<Entry<String, JsonNode>> fields2 = field.getValue().fields();
					List<Location> locationList = new ArrayList<>();
					while(fields2.hasNext()) {
						Entry<String, JsonNode> field2 = fields2.next();
						Location location = new Location();
						location.setLocType(LocationType.STATE);
						location.setLocationId(IntegerUtility.parsetIntWithDefaultOnErr(field2.getKey(), -1));
						location.setName(field2.getValue().asText());
						locationList.add(location);
					}
					
					// Outer keys are parsed strictly, so a non-numeric one throws
					// NumberFormatException. A list already stored under the same key is replaced.
					stateCodes.put(Integer.parseInt(field.getKey()), locationList);
				}
			}
		}
	}

	@JsonProperty("resellerGSTStateJson")
	public void setTravelerGSTStateCodeData(String jsonObjectString) {
		// Every quote and brace is stripped, so the text is read as flat key:value pairs.
		// {"1":"A","2":"B"} becomes 1:A,2:B and then {1=A, 2=B}.
		if (StringUtility.isNonEmpty(jsonObjectString)) {
			if (jsonObjectString.contains("\"")) {
				jsonObjectString = jsonObjectString.replace("\"", "");
			}
			if (jsonObjectString.contains("{")) {
				jsonObjectString = jsonObjectString.replace("{", "");
			}
			if (jsonObjectString.contains("}")) {
				jsonObjectString = jsonObjectString.replace("}", "");
			}

			String[] codeContainer = jsonObjectString.split(",");
			if (codeContainer != null) {
				if (resellerGSTStateJsonData == null) {
					resellerGSTStateJsonData = new HashMap<Integer, String>();
				}

				for (String codeValue : codeContainer) {
					// Skips blank pieces, such as the one left by a trailing comma.
					if (codeValue.trim().isEmpty()) {
						continue;
					}
					// The -1 limit keeps an empty value, so "3:" stores 3 with an empty name; a
					// key that is not an integer makes Integer.parseInt throw.
					String[] code = codeValue.split(":", -1);
					resellerGSTStateJsonData.put(Integer.parseInt(code[0].trim()), code[1].trim());
				}
			}
		}
	}

	public Map<Integer, List<Location>> getStateCodes() {
		return stateCodes;
	}
	
	public GSTInfo getGSTInfo(int stateCode, int gstInfoCode, int tenantCode) {
		// Never null: this empty GSTInfo is returned when gstInfos is null or the built key is
		// absent.
		GSTInfo gstInfo = new GSTInfo();
		if(gstInfos != null) {
			if(gstInfoCode > 0) {
				String key;
				// A state of 0 still counts here: tenant 3, info 7 and state 0 give "3_7_0", while
				// state -1 gives "3_7".
				if(stateCode > -1) {
					key = tenantCode + "_" + gstInfoCode + "_" + stateCode;
				}else {
					key = tenantCode + "_" + gstInfoCode;
				}
				if(gstInfos.get(key) != null) {
					gstInfo = gstInfos.get(key).get(0);
				}
			}else {
				// Without an info code, a negative state falls back to travelerGSTStateCode:
				// tenant 3, state -1 and traveler state 9 look up "3_9".
				if(stateCode < 0) {
					stateCode = travelerGSTStateCode;
				}
				if(gstInfos.get(tenantCode + "_" + stateCode) != null) {
					gstInfo = gstInfos.get(tenantCode + "_" + stateCode).get(0);
				}
			}
		}
		
		return gstInfo;
	}
}
