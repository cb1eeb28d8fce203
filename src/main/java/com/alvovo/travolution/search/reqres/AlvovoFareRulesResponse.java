/*
 * Parses a fare-rules reply. Jackson calls the setter for the "Data" property, which reads the
 * "PolicyRules" object into a map from each key to a list of strings. The response callbacks then
 * pass that map, or an error signal, to the activity when it is a search-option details screen.
 * fareRules starts as an empty map, so the callback passes an empty map, not null, when the reply
 * has no rules.
 */
package com.alvovo.travolution.search.reqres;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.android.activity.results.BaseSearchOptionDetailsActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlvovoFareRulesResponse extends AlvovoResponse {
	public Map<String, List<String>> fareRules;
	
	public AlvovoFareRulesResponse() {
		fareRules = new HashMap<String, List<String>>();
	}
	
	@JsonProperty("Data")
	public void setData(JsonNode dataJson) throws IOException {
		if (dataJson != null && dataJson.size() > 0) {
			if (dataJson.has("PolicyRules")) {
				JsonNode fareRulesJson = dataJson.get("PolicyRules");
				if (fareRulesJson.size() > 0) {
					try {
						ObjectMapper om = new ObjectMapper();
						TypeReference<HashMap<String, List<String>>> typeRef = new TypeReference<HashMap<String, List<String>>>() {};
						// The node is read with a fresh mapper into the map. If reading fails, the
						// exception is only printed and fareRules keeps its previous value.
						fareRules = om.readValue(fareRulesJson.traverse(), typeRef);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onEndResponseParse(BaseActivity activity, AlvovoRequest request) {
		if (activity instanceof BaseSearchOptionDetailsActivity) {
			((BaseSearchOptionDetailsActivity)activity).notifyOnFareRulesFetched(fareRules);
		}
	}
	
	@Override
	public void handleError(BaseActivity activity, AlvovoRequest request) {
		if (activity instanceof BaseSearchOptionDetailsActivity) {
			((BaseSearchOptionDetailsActivity)activity).notifyOnError();
		}
	}
}
