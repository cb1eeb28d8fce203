/*
 * Builds the request sent to the GET_DOMAIN_NAME endpoint for whitelabel configurations.
 * getRequestJson serializes a JSON object that holds GrouperId, plus Email and Role when they are
 * set. The same email and role seed the LoginFormModel that WhitelabelGetResponse passes to the
 * login screen after a successful reply.
 */
package com.alvovo.travolution.whitelabel.reqres;

import android.app.ProgressDialog;
import android.util.Log;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoRequest;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.utility.CommonViewUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class WhitelabelGetRequest extends AlvovoRequest {

    private static final long serialVersionUID = -1644723161421081028L;
    private static final String TAG = WhitelabelGetRequest.class.getName();

    private String email;
    private UserRole role;

    public WhitelabelGetRequest() {
        super(WebServiceURL.GET_DOMAIN_NAME);
    }

    @Override
    public String getRequestJson() throws JSONException {
        return getRequestJsonObject().toString();
    }

    /**
     * Defaults to empty, which is sent as "". Only an explicit null is sent as "0".
     */
    private String grouperId = "";

    public JSONObject getRequestJsonObject() throws JSONException {
        JSONObject _jsonRequest = new JSONObject();
        try {
            // On a fresh object, accumulate stores one value per key. Any exception while adding
            // fields is logged, and the object built so far is still returned.
            _jsonRequest.accumulate("GrouperId", (grouperId == null ? "0" : grouperId));

            if (email != null) {
                _jsonRequest.accumulate("Email", email);
            }
            if (role != null) {
                _jsonRequest.accumulate("Role", role.serialize());
            }
        } catch (Exception _exception) {
            Log.e(TAG, "Exception Occured While Creating Request", _exception);
        }
        return _jsonRequest;
    }

    public String getGrouperId() {
        return grouperId;
    }

    public void setGrouperId(String grouperId) {
        this.grouperId = grouperId;
    }

    @Override
    public boolean isSameRequest(AlvovoRequest _activeRequest) {
        if (_activeRequest instanceof WhitelabelGetRequest) {
            WhitelabelGetRequest _whitelabelRequest = (WhitelabelGetRequest) _activeRequest;
            return grouperId == null ? _whitelabelRequest.grouperId == null
                : grouperId.equals(_whitelabelRequest.grouperId);

        }
        return false;
    }

    @Override
    public ProgressDialog getRequestProgressDialog(BaseActivity activity) {
        return CommonViewUtility.getCustomProcessDialog(activity, R.string.cart_search_message,
            null, false);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserRole getRole() {
        return role;
    }

    public void setRole(UserRole role) {
        this.role = role;
    }

    /**
     * Fills only role and email; the other two constructor arguments are null.
     */
    public LoginFormModel getLoginFormModel(){
        LoginFormModel loginFormModel = new LoginFormModel(null, role, email, null);
        return loginFormModel;
    }
}
