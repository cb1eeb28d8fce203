/*
 * Parses the list of SAML login URLs and routes the user on from it. Jackson calls setData with
 * the "Data" node, which fills samlActionUrls; onEndResponseParse then publishes the list through
 * the static HTTPClients.samlActionUrlList, opens the company-code SAML login screen and finishes
 * the current activity. When the call fails or the list is empty, control goes to handleError,
 * which does nothing.
 */
package com.alvovo.travolution.auth.reqres;

import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.android.activity.SAMLLoginActivityByCompanyCode;
import com.alvovo.travolution.user.SamlActionUrl;
import com.alvovo.utility.CollectionUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class GetSamlUrlResponse extends AlvovoResponse {

	private static final String TAG = GetSamlUrlResponse.class.getName();
	private static final long serialVersionUID = 6778459171642724129L;
	
	private ArrayList<SamlActionUrl> samlActionUrls;
	private static int retryCount;
	
	public GetSamlUrlResponse() {
		super();
		// Starting with an empty list lets setData append without a null check and keeps the size
		// test in onEndResponseParse from failing when no Data node arrives.
		samlActionUrls = new ArrayList<SamlActionUrl>();
	}	

	@JsonProperty("Data")
	public void setData(JsonNode jData) throws IOException {
		if(jData != null) {
			if(jData.has("SamlUrls")) {
				
				JsonNode samlUrls = jData.get("SamlUrls");
				if(samlUrls != null) {
					// Any mapping failure is logged and swallowed; entries added before the
					// failing element stay in the list, so a partial list can reach
					// onEndResponseParse.
					try {
						Iterator<JsonNode> elements = samlUrls.elements();
						ObjectMapper objectMapper = new ObjectMapper();
						
						while (elements.hasNext()) {
							JsonNode jsonNode = elements.next();
							SamlActionUrl samlActionUrl = objectMapper.treeToValue(jsonNode, SamlActionUrl.class);
							samlActionUrls.add(samlActionUrl);
						}					
					} catch(Exception e) {
						Log.e(TAG, "Error while parsing", e);
					}
				}
			}
		}
	}
	
	@Override
	public void onEndResponseParse(final BaseActivity context, AlvovoRequest request) {
		Intent intent = null;
		if(isSuccess() && samlActionUrls != null && samlActionUrls.size() > 0) {
			if(!CollectionUtility.isCollectionNullOrEmpty(samlActionUrls)) {
				// The static field receives this same list object, so the SAML activity reads
				// exactly what was parsed here.
				HTTPClients.samlActionUrlList = samlActionUrls;
				intent = new Intent(context, SAMLLoginActivityByCompanyCode.class);
			} else {
				intent = new Intent(context, LoginActivity.class);
			}
			context.startActivity(intent);
			context.finish();
		}
		else {
			handleError(context, request);
		}
	}
	
	public ArrayList<SamlActionUrl> getSamlActionUrl() {
		return samlActionUrls;
	}

	
	@Override
	public void handleError(final BaseActivity context, AlvovoRequest request) {
	}

}
