/*
 * Handles the server's reply to WhitelabelGetRequest. Jackson passes the Data node to setData,
 * which fills the branch list from Configs and the SAML entries from SamlUrls. onEndResponseParse
 * then routes the user: the SAML login screen opens if the request's email ends with a SAML main
 * domain, and otherwise the password login screen opens with the branches attached. Failures go to
 * handleError, which shows messages on the branch identification screen and retries the fetch from
 * MainActivity, using a counter shared by all instances.
 */
package com.alvovo.travolution.whitelabel.reqres;

import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.MainActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.android.activity.CompanyCodeSAMLLoginActivity;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.android.activity.UserBranchIdentificationActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.user.SamlActionUrl;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class WhitelabelGetResponse extends AlvovoResponse {

    private static final long serialVersionUID = 6778459171642724129L;
    private static final String TAG = WhitelabelGetResponse.class.getName();

    /**
     * Starts empty so onEndResponseParse and handleError can test its size even when no Configs
     * node arrives.
     */
    private ArrayList<WhitelabelConfig> whitelabelConfigs;
    /**
     * Stays null until a SamlUrls node is present.
     */
    private ArrayList<SamlActionUrl> samlUrls;

    public WhitelabelGetResponse() {
        whitelabelConfigs = new ArrayList<>();
    }

    @JsonProperty("Data")
    public void setData(JsonNode data) throws JsonParseException, JsonMappingException, IOException {
        if(data != null && data.has("Configs")){
            JsonNode groupNode = data.get("Configs");
            if(groupNode != null){
                // One element that fails to convert ends the loop; configs parsed before it stay
                // in the list.
                try{
                    Iterator<JsonNode> elements = groupNode.elements();
                    ObjectMapper objectMapper = new ObjectMapper();
                    while(elements.hasNext()){
                        JsonNode element = elements.next();
                        WhitelabelConfig whitelabelConfig = objectMapper.treeToValue(element,
                            WhitelabelConfig.class);
                        whitelabelConfigs.add(whitelabelConfig);
                    }
                }catch (Exception e){
                    Log.e(TAG, "Error while parsing", e);
                }
            }
        }
        if(data != null && data.has("SamlUrls")){
            JsonNode groupNode = data.get("SamlUrls");
            if(groupNode != null){
                try{
                    Iterator<JsonNode> elements = groupNode.elements();
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Created before the loop, so a present SamlUrls node yields a list even when
                    // the list is empty or a parse error cuts it short.
                    samlUrls = new ArrayList<>();
                    while(elements.hasNext()){
                        JsonNode element = elements.next();
                        SamlActionUrl samlActionUrl = objectMapper.treeToValue(element,
                            SamlActionUrl.class);
                        samlUrls.add(samlActionUrl);
                    }
                }catch (Exception e){
                    Log.e(TAG, "Error while parsing", e);
                }
            }
        }
    }

    @Override
    public void onEndResponseParse(BaseActivity activity, AlvovoRequest request) {
        // A success with no configs is handled as an error, e.g. an empty Configs array.
        if(isSuccess() && whitelabelConfigs != null && whitelabelConfigs.size() > 0) {
            try{
                // The cast assumes the request was a WhitelabelGetRequest. A ClassCastException,
                // or any other exception below, falls through to handleError.
                WhitelabelGetRequest whitelabelGetRequest = (WhitelabelGetRequest) request;
                LoginFormModel loginFormModel = whitelabelGetRequest.getLoginFormModel();
                loginFormModel.setEnabledBranches(whitelabelConfigs);
                int samlDomainPosition = endsWithSamlDomain(loginFormModel.getEmail());
                if(samlDomainPosition > -1){
                    // The matched base URL goes under "baseUrl" as a one-element array, not as a
                    // plain string.
                    String[] baseUrls = new String[1];
                    baseUrls[0] = samlUrls.get(samlDomainPosition).getBaseUrl();
                    Intent intent = new Intent(activity, CompanyCodeSAMLLoginActivity.class);
                    intent.putExtra("baseUrl", baseUrls);
                    intent.putExtra("loginUrl", samlUrls.get(samlDomainPosition).getLoginUrl());
                    intent.putExtra("take_to_previous_screen", true);
                    Travolution.getCurrentBaseActivity().startActivity(intent);
                } else {
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.putExtra("LoginFormData", (Parcelable) loginFormModel);
                    AnimationUtility.startBackButtonActivity(activity, loginIntent);
                }
            }catch(Exception e){
                handleError(activity, request);
            }
        } else{
            handleError(activity, request);
        }
    }

    private int endsWithSamlDomain(String email){
        if(samlUrls != null){
            for(int i = 0; i < samlUrls.size(); i++){
                if(StringUtility.isNonEmpty(email) && StringUtility.isNonEmpty(samlUrls.get(i).getMainDomain()) && email.toUpperCase().endsWith(samlUrls.get(i).getMainDomain().toUpperCase())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Static, so retries are counted across all responses. It resets only after the limit is
     * reached.
     */
    private static int retryCount = 0;

    @Override
    public void handleError(BaseActivity activity, AlvovoRequest _request) {
        if(activity instanceof UserBranchIdentificationActivity) {
            // A non-null description means the server reported a problem. Otherwise an empty
            // config list means the user is unknown, and a non-empty list shows no message here.
            if (getDescription() != null) {
                MessageUtility.showErrorMessage(activity, R.string.errorServerNotResponding);
            } else if (whitelabelConfigs != null && whitelabelConfigs.size() == 0) {
                MessageUtility.showErrorMessage(activity, R.string.errorUserNotExist);
            }
        }
        //Handle whitelabel config fetch retry on error
        if(retryCount < 3){
            // The count goes up even when no fetch starts, because a retry also needs MainActivity
            // and an existing base config. Calls one to three raise the count to 3; the fourth
            // call resets it to 0 and, on MainActivity, shows the server error.
            retryCount++;
            if(activity instanceof MainActivity && Travolution.getBaseWhitelabelConfig() != null){
                Log.i(TAG, "Retry Count : "+retryCount);
                AuthHttpUtility.fetchWhiteLabels(activity, null, null);
            }
        }else{
            retryCount = 0;
            if(activity instanceof MainActivity){
                MessageUtility.showErrorMessage(activity, R.string.errorServerNotResponding);
            }
        }
    }
}
