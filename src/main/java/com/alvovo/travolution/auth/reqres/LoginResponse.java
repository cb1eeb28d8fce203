/*
 * Turns a login reply into an active account and decides where the app goes next. Jackson passes
 * the "Data" node to setData, which maps it to an Account only when both SessionId and User are
 * present. onEndResponseParse, which expects the request to be a LoginRequest, then stamps the
 * domain, fills a missing account name, activates and persists the account, and either resumes a
 * pending task or shows home. Failures go to handleError, which shows a message on the login
 * screen or clears accounts and relaunches elsewhere.
 */
package com.alvovo.travolution.auth.reqres;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.AlvovoHttpTask;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.base.http.AlvovoResponse;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.account.models.Account;
import com.alvovo.travolution.account.models.AccountManager;
import com.alvovo.travolution.auth.android.activity.LoginActivity;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.android.activity.ExpenseWebviewActivity;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.json.JsonUtility;

import java.io.IOException;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse extends AlvovoResponse implements Serializable {

    private static final long serialVersionUID = -4205891976372595818L;
    private static final String TAG = LoginResponse.class.getName();
    private Account userAccount;

    @JsonProperty("Data")
    public void setData(JsonNode jData) throws JsonParseException, JsonMappingException, IOException, NullPointerException {

        Log.i(TAG, "Parsing Response Data");
        // Without both keys userAccount stays null, which onEndResponseParse treats as a failed
        // login.
        if (jData != null && jData.has("SessionId") && jData.has("User")) {
            ObjectMapper jsonObjectMapper = JsonUtility.getJsonObjectMapper();
            try {
                userAccount = jsonObjectMapper.treeToValue(jData, Account.class);
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing", e);
            }
        }
    }

    @Override
    public void onEndResponseParse(BaseActivity context, AlvovoRequest request) {

        if (isSuccess()) {
            Log.i(TAG, "Processing Login Request");
            // This cast throws ClassCastException if a different request type is passed in.
            LoginRequest loginRequest = (LoginRequest) request;
            /**
             * For domain data.
             */
            LoginFormModel mLoginData = loginRequest.getLoginFormData();
            if (userAccount == null) {
                handleError(context, request);
                return;
            }
            userAccount.setDomainName(mLoginData.getDomain());
            // Example: an account name of "   " trims to empty, counts as null, and is replaced by
            // the logged user's email.
            if(StringUtility.trimAndEmptyIsNull(userAccount.getAccountName())==null)
            {
                userAccount.setAccountName(userAccount.getLoggedUser().getEmail());
            }
            // The account becomes active before it is saved, so a failure while saving is logged
            // but still leaves the user logged in.
            AccountManager.setActiveAccount(userAccount);

            try {
                Log.i(TAG, "Saving User Credendial For Future.");
                // Save required credentials in shared preferences
                SharedPrefUtility.storeLoginToSharedPreferences(context, userAccount, userAccount.getLoggedUser().getRememberMeCode());
            } catch (Exception e) {
                Log.e(TAG, "Error while saving User Info in Application", e);
            }

            if (request != null && request instanceof LoginRequest && ((LoginRequest) request).getNextTaskBundle() != null) {

                /**
                 * Executed when login was required in the middle of a AlvovoHttpTask.
                 */
                Bundle bundle = ((LoginRequest) request).getNextTaskBundle();
                // A webview metadata parcelable takes priority: the webview screen is opened from
                // the current base activity rather than rerunning an HTTP task.
                Parcelable parcelable = bundle.getParcelable("webview_activity_metadata");
                if (parcelable != null) {
                    Intent mIntent = new Intent(Travolution.getCurrentBaseActivity(), ExpenseWebviewActivity.class);
                    mIntent.putExtra("webview_activity_metadata", (Parcelable) bundle.getParcelable("webview_activity_metadata"));
                    Travolution.getCurrentBaseActivity().startActivity(mIntent);
                } else {
                    // Otherwise the bundle is handed to a new HTTP task, which is started only if
                    // it reports itself valid; for an invalid bundle nothing further happens.
                    AlvovoHttpTask task = new AlvovoHttpTask<AlvovoResponse>(context, ((LoginRequest) request).getNextTaskBundle());
                    if (task.isValidTask()) {
                        task.startTask();
                    }
                }
            } else {
                Log.i(TAG, "Initiating Navigation Activity");
                LauncherUtility.showHome(context, NavDrawerItems.HOME);
                Log.i(TAG, "Closing Login Activity");
            }
        } else {
            handleError(context, request);
        }
    }


    @Override
    public void handleError(BaseActivity context, AlvovoRequest request) {

        Log.e(TAG, "Failed to Login : " + getDescription());

        try {

            // On the login screen the error is just shown so the user can retry; from any other
            // screen the stored accounts are cleared and the app is relaunched.
            if (context instanceof LoginActivity) {
                MessageUtility.showErrorMessage(context, getDescription());
            } else {
                if (Travolution.getAccountManager() != null) {
                    Travolution.getAccountManager().setAccounts(null);
                }
                LauncherUtility.reLaunchApplication(context);
            }
        } catch (ClassCastException cce) {
            Log.e(TAG, "ClassCastExp while showing error msg in Login Activity", cce);
        } catch (Exception e) {
            Log.e(TAG, "Exception while showing error msg in Login Activity", e);
        }
    }

}
