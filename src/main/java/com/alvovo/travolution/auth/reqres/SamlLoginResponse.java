/*
 * Turns the reply to a SAML sign-in into an ordinary login. Jackson calls setData while reading
 * the "Data" object, which stores the session string and the cookie headers and publishes any
 * non-empty header list to HTTPClients. After parsing, onEndResponseParse filters the session
 * string into HTTPClients.cookieValues, makes the form's SAML host the shared domain, and hands
 * the form to AuthHttpUtility.makeLogInRequest. Any failure goes to handleError, which shows an
 * error or re-fetches whitelabels, depending on a retry count shared across instances.
 */
package com.alvovo.travolution.auth.reqres;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.SNCookieHeader;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SamlLoginResponse extends AlvovoResponse {

	private static final long serialVersionUID = 6778459171642724129L;
	private static final String TAG = SamlLoginResponse.class.getCanonicalName();

	private String sessionIds;
	/**
	 * Static, so every response instance shares the count and it survives between requests;
	 * handleError sets it back to 0 after the third retry.
	 */
	private static int retryCount = 0;

	List<SNCookieHeader> cookieValue = new ArrayList<SNCookieHeader>();

	public SamlLoginResponse() {
		sessionIds = sessionIds;
	}

	@JsonProperty("Data")
	public void setData(JsonNode data) throws JsonParseException, JsonMappingException, IOException {
		if (data != null && data.has("SessionId")) {
			sessionIds = data.get("SessionId").textValue();
			JsonNode cookieValues = data.get("CookieValues");
			ObjectMapper mapper = JsonUtility.getJsonObjectMapper();
			TypeReference<List<SNCookieHeader>> typeRef = new TypeReference<List<SNCookieHeader>>() {
			};
			// Reads the CookieValues subtree back through the shared mapper into a typed list of
			// cookie headers.
			cookieValue = mapper.readValue(cookieValues.traverse(), typeRef);
			// A null or empty list leaves the previously published HTTPClients.cookieValue in
			// place.
			if (!CollectionUtility.isCollectionNullOrEmpty(cookieValue)) {
				HTTPClients.cookieValue = cookieValue;
			}
		}
	}

	@Override
	public void onEndResponseParse(BaseActivity baseActivity, AlvovoRequest baseRequest) {

		// A successful status alone is not enough; a missing or empty session string is also
		// handled as a failure.
		if (isSuccess() && sessionIds != null && sessionIds.length() > 0) {
			// Only pieces with an '=' (split at the first) and a non-excluded name are kept.
			// Example: "a=1;b;c=x=y;d=2" becomes "a=1;c=x=y;d=2;", with a trailing ';'.
			String[] sessionIdsArray = sessionIds.split(";");
			StringBuilder cookieValues = new StringBuilder();
			for (String sessionId : sessionIdsArray) {
				String[] cookies = sessionId.split("=", 2);
				if (cookies.length == 2) {
					// keep only name=value pairs whose name is not excluded
					if (!HTTPClients.excludeCookiesSet.contains(cookies[0])) {
						cookieValues.append(sessionId);
						cookieValues.append(";");
					}
				}
			}
			HTTPClients.cookieValues = cookieValues.toString();
			// The cast holds because makeSamlLoginRequest pairs SamlLoginRequest with this
			// response class.
			SamlLoginRequest samlLoginRequest = (SamlLoginRequest) baseRequest;
			// The SAML host becomes the global domain and, through a new WhitelabelConfig, the
			// form's domain, which makeLogInRequest reads back into DOMAIN_NAME.
			WebServiceURL.DOMAIN_NAME = samlLoginRequest.getLoginFormData().getSamlUrl().serialize();
			WhitelabelConfig whiteLabelConfig = new WhitelabelConfig();
			whiteLabelConfig.setDomainName(WebServiceURL.DOMAIN_NAME);
			LoginFormModel loginFormModel = samlLoginRequest.getLoginFormData();
			loginFormModel.setDomainName(whiteLabelConfig);
			loginFormModel.setSessionId("A");

			AuthHttpUtility.makeLogInRequest(Travolution.getCurrentBaseActivity(), loginFormModel, null);
		} else {
			handleError(baseActivity, baseRequest);
		}
	}

	@Override
	public void handleError(BaseActivity baseActivity, AlvovoRequest baseRequest) {

		if (baseActivity instanceof LoginActivity && getDescription() != null) {
			MessageUtility.showErrorMessage(baseActivity, baseActivity.getResources().getString(R.string.errorServerNotResponding));
		}

		// Example: failures seen at counts 0, 1 and 2 raise the count to 3, and each one
		// re-fetches whitelabels on MainActivity when a base config exists; the fourth failure
		// finds 3, resets it to 0 and shows the error on MainActivity.
		if (retryCount < 3) {
			++retryCount;
			if (baseActivity instanceof MainActivity && Travolution.getBaseWhitelabelConfig() != null) {
				Log.i(TAG, "Retry Count : " + retryCount);
				AuthHttpUtility.fetchWhiteLabels(baseActivity, null, null);
			}
		} else {
			retryCount = 0;
			if (baseActivity instanceof MainActivity) {
				MessageUtility.showErrorMessage(baseActivity, baseActivity.getResources().getString(R.string.errorServerNotResponding));
			}
		}
	}
}
