/*
 * Holds login form state and turns it into request data. Constructors fill in the device's
 * ANDROID_ID and the stored GCM registration id. Setters add credentials, a remember-me code or a
 * session id. validateLoginFormData checks the fields and records any message in m_errorMessage,
 * and getRequestJsonObject builds the login JSON. The model can move between screens as a
 * Parcelable carrying a subset of its fields, or be stored as a Base64 string of its Java
 * serialization via encyptedSerialize and decryptedDeserialize. The device and registration ids
 * are never written to a Parcel; reading one looks them up again.
 */
package com.alvovo.travolution.auth.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.utility.SamlUrl;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.SharedPrefUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.AlvovoInputValidator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFormModel implements Parcelable, Serializable {
    /**
     * Fixed so that strings produced by encyptedSerialize stay readable. Changing it makes older
     * strings fail to deserialize, which decryptedDeserialize turns into null.
     */
    private static final long serialVersionUID = -7697399191662214708L;

    public static final String TAG = LoginFormModel.class.getName();

    /**
     * Branches the user may log into; the system-id path fills it with one entry, and it is
     * parcelled as a typed list.
     */
    private List<WhitelabelConfig> enabledBranches;
    private WhitelabelConfig m_domainName;
    private String m_accountName;
    private String m_email;
    private UserRole m_role;
    private String m_password;
    private String m_deviceId;
    private String m_errorMessage;
    private String m_gcmRegistrationId;

    /**
     * When non-blank, validateLoginFormData skips all credential checks and the request sends RMC
     * instead of email and password, unless a session id is also set.
     */
    private String rememberMeCode;
    private String action;

    /**
     * Takes precedence over every other credential in getRequestJsonObject.
     */
    private String m_sessionId;

    private String parentUserKey;

    /**
     * Stored and returned as the same map instance the caller passed.
     */
    private Map<String, String> requestMap;

    private String m_accountId;
    private boolean isSSOLogin;
    /**
     * When set, validateForgetPasswordFormData no longer requires a branch and stops checking the
     * email format.
     */
    private SamlUrl m_samlUrl;
    private String userLoginType;

    public LoginFormModel(){
        super();

        // The device id is the ANDROID_ID read through the application context; the GCM id comes
        // from SharedPrefUtility using the current base activity.
        m_deviceId = Settings.Secure.getString(Travolution.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        m_gcmRegistrationId = SharedPrefUtility.getGCMRegistrationId(Travolution.getCurrentBaseActivity());
    }

    public LoginFormModel(List<WhitelabelConfig> enabledBranches,String email, UserRole userRole) {

    }

    public LoginFormModel(WhitelabelConfig domain, UserRole role,String email,String password){
        // Delegates with autoLogin true and the ANDROID_ID read through the current base
        // activity's content resolver.
        this(domain, role, email, password, true, Settings.Secure.getString(Travolution.getCurrentBaseActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
    }

    public LoginFormModel(WhitelabelConfig domain, UserRole role,String email,String password,boolean autoLogin,String deviceId){
        super();

        m_domainName = domain;
        m_role = role;
        m_email = email;
        m_password = password;
        m_deviceId = deviceId;
        m_gcmRegistrationId = SharedPrefUtility.getGCMRegistrationId(Travolution.getCurrentBaseActivity());
    }

    public String getEmail(){
        return m_email;
    }
    public void setEmail(String mEmail){
        m_email = mEmail;
    }
    public UserRole getRole(){
        return m_role;
    }
    public void setRole(UserRole role){
        m_role = role;
    }

    public WhitelabelConfig getDomain(){
        return m_domainName;
    }
    public void setDomainName(WhitelabelConfig domainName) {
        m_domainName = domainName;
    }

    public String getErrorMessage(){
        return m_errorMessage;
    }

    /**
     * Java-serializes the whole object and Base64-encodes the bytes with Base64.DEFAULT, which
     * inserts line breaks; decryptedDeserialize reverses this. Every field value must be
     * Serializable, or writeObject throws.
     */
    public String encyptedSerialize() throws Exception{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(this);
        oos.close();
        return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
    }

    /**
     * Reverses encyptedSerialize. Instead of throwing, it returns null for null input (the
     * NullPointerException branch), malformed Base64 (IllegalArgumentException) or any stream or
     * class error, and logs each case.
     */
    public static LoginFormModel decryptedDeserialize(String encUserData){
        LoginFormModel _userData = null;
        try {
            byte [] decrypted = Base64.decode(encUserData.getBytes(),Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(decrypted);
            ObjectInputStream ois = new ObjectInputStream(bais);
            _userData = (LoginFormModel)ois.readObject();
            ois.close();
        } catch (NullPointerException npe) {
            Log.e(TAG, "Unable to Decrypt or Deserialize User : NullPointerExp", npe);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Unable to Decrypt User : IllegalArgumentException", iae);
        } catch (Exception e) {
            Log.e(TAG, "Unable to Decrypt User", e);
        }

        return _userData;
    }

    public String getAccountName() {
        return m_accountName;
    }

    public void setAccountName(String accountName) {
        m_accountName = accountName;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public String getDeviceId() {
        return m_deviceId;
    }

    public void setDeviceId(String deviceId) {
        m_deviceId = deviceId;
    }

    public boolean isSSOLogin() {
        return isSSOLogin;
    }

    public void setSSOLogin(boolean isSSOLogin) {
        this.isSSOLogin = isSSOLogin;
    }

    public String getParentUserKey() {
        return parentUserKey;
    }

    public void setParentUserKey(String parentUserKey) {
        this.parentUserKey = parentUserKey;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
    public void setRequestMap(Map<String, String> requestMap) {
        this.requestMap = requestMap;
    }

    public Map<String, String> getRequestMap() {
        return requestMap;
    }

    public void setSessionId(String sessionId){
        m_sessionId = sessionId;
    }

    /**
     * Joins the domain name and account name with "$", using an empty string for a null account
     * name. For example, domain "branchA" with no account gives "branchA$". Throws
     * NullPointerException when m_domainName is null.
     */
    public String getLoginUniqueKey(){
        return m_domainName.getDomainName() + "$" + (m_accountName == null ? "" :m_accountName );
    }

    public String getRequestJson() throws JSONException {
        return getRequestJsonObject().toString();
    }

    //For Forget Password only
    public String getRequestJsonForForgetPassword() throws JSONException {
        // Sends only Email and Role. With a null role, the serialize call throws, the exception is
        // logged and the JSON is returned with Email alone.
        JSONObject json = new JSONObject();
        try {
            json.accumulate("Email", getEmail());
            json.accumulate("Role", getRole().serialize());
        } catch (Exception e) {
            Log.e(TAG, "Exception Occured While Creating Forget Password Json", e);
        }
        return json.toString();
    }

    /**
     * Credential fields follow a strict precedence: a session id alone; else the remember-me code,
     * plus UserLoginType when it is non-blank; else email, password and, when set, the serialized
     * role. DeviceId, RegisterationId and IsRemember "Y" are then added in every case. Any
     * exception is logged and the object built so far is returned, so the JSON may be partial.
     */
    public JSONObject getRequestJsonObject() throws JSONException{
        JSONObject json = new JSONObject();
        try {
            if (m_sessionId != null) {
                json.accumulate("SessionId", m_sessionId);
            } else if (rememberMeCode != null) {
                json.accumulate("RMC", getRememberMeCode());

                if (StringUtility.trimAndEmptyIsNull(userLoginType) != null) {
                    json.accumulate("UserLoginType", getUserLoginType());
                }
            } else {
                json.accumulate("Email", getEmail());
                json.accumulate("Password", getPassword());
                if(getRole() != null) {
                    json.accumulate("Role", getRole().serialize());
                }
            }
            json.accumulate("DeviceId", StringUtility.trimAndEmptyIsNull(getDeviceId()));
            json.accumulate("RegisterationId", StringUtility.trimAndEmptyIsNull(getGcmRegisterationId()));
            json.accumulate("IsRemember", "Y");
        } catch (Exception e) {
            Log.e(TAG, "Exception Occured While Creating Json", e);
        }
        return json;
    }

    public String getGcmRegisterationId() {
        return m_gcmRegistrationId;
    }

    public void setGcmRegisterationId(String gCMRegistrationId) {
        m_gcmRegistrationId = gCMRegistrationId;
    }

    /**
     * Checks run in order and stop at the first decision. A missing device or registration id
     * fails with a fixed message. A non-blank remember-me code passes at once and leaves
     * m_errorMessage as it was. Branch and email then go through validateForgetPasswordFormData,
     * which sets its own message. Finally, the password must be non-blank and pass
     * isValidPassword.
     */
    public boolean validateLoginFormData(Context context){
        if(StringUtility.trimAndEmptyIsNull(m_deviceId) == null || StringUtility.trimAndEmptyIsNull(m_gcmRegistrationId) == null){
            m_errorMessage = "No Device or Registration Id found";
            return false;
        }
        else if(StringUtility.trimAndEmptyIsNull(rememberMeCode) != null){
            return true;
        }
        else if(validateForgetPasswordFormData(context) == false){
            return false;
        }
        else if(m_password == null || m_password.trim().length() <= 0 || AlvovoInputValidator.isValidPassword(m_password) == false){
            m_errorMessage = context.getResources().getString(R.string.errorUsernamePassword);
            return false;
        }

        //Valid
        m_errorMessage = null;
        return true;
    }

    /**
     * Checks only the email; m_errorMessage is set on failure but not cleared on success.
     */
    public boolean validateProceedForPasswordFormData(final Context context){
        if(m_email == null || m_email.trim().length() <= 0 || AlvovoInputValidator.isValidEmail(m_email) == false){
            m_errorMessage = context.getResources().getString(R.string.errorUsernameForgetPassword);
            return false;
        }
        return true;
    }

    /**
     * A branch is required unless a SAML URL is set. The email must be non-blank, and its format
     * is checked only when there is no SAML URL. The missing-branch case sets errorBranch and
     * falls through to the final return false.
     */
    public boolean validateForgetPasswordFormData(final Context context){
        if((m_domainName == null || m_domainName.getDomainName() == null || m_domainName.getDomainName().length() <= 0) && m_samlUrl == null){
            m_errorMessage = context.getResources().getString(R.string.errorBranch);
        }
        else if(m_email == null || m_email.trim().length() <= 0 || (m_samlUrl == null && AlvovoInputValidator.isValidEmail(m_email) == false)){
            m_errorMessage = context.getResources().getString(R.string.errorUsernameForgetPassword);
            return false;
        }
        else{
            //Valid
            m_errorMessage = null;
            return true;
        }
        return false;
    }

    public void setAccountId(String id){
        m_accountId = id;
    }

    public String getAccountId(){
        return m_accountId;
    }

    public String getRememberMeCode() {
        return rememberMeCode;
    }

    public void setRememberMeCode(String rememberMeCode) {
        this.rememberMeCode = rememberMeCode;
    }

    public List<WhitelabelConfig> getEnabledBranches() {
        return enabledBranches;
    }

    public void setEnabledBranches(List<WhitelabelConfig> enabledBranches) {
        this.enabledBranches = enabledBranches;
    }

    public SamlUrl getSamlUrl() {
        return m_samlUrl;
    }

    public void setSamlUrl(SamlUrl samlUrl) {
        this.m_samlUrl = samlUrl;
    }

    public String getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in LoginFormModel(Parcel). Only these eight fields
        // are carried, so session id, remember-me code, SAML URL, SSO flag, action and request map
        // come back null or false after a Parcel round trip.
        dest.writeTypedList(this.enabledBranches);
        dest.writeParcelable(this.m_domainName, flags);
        dest.writeString(this.m_accountName);
        dest.writeString(this.m_email);
        dest.writeParcelable(this.m_role, flags);
        dest.writeString(this.m_password);
        dest.writeString(this.m_accountId);
        dest.writeString(this.userLoginType);
    }

    protected LoginFormModel(Parcel in) {
        this.enabledBranches = in.createTypedArrayList(WhitelabelConfig.CREATOR);
        this.m_domainName = in.readParcelable(WhitelabelConfig.class.getClassLoader());
        this.m_accountName = in.readString();
        this.m_email = in.readString();
        this.m_role = in.readParcelable(UserRole.class.getClassLoader());
        this.m_password = in.readString();
        this.m_accountId = in.readString();
        this.userLoginType = in.readString();
        // The device and GCM ids are not in the Parcel, so they are read again here, as in the
        // no-argument constructor.
        m_deviceId = Settings.Secure.getString(Travolution.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        m_gcmRegistrationId = SharedPrefUtility.getGCMRegistrationId(Travolution.getCurrentBaseActivity());
    }

    /**
     * Parcelable creator; createFromParcel delegates to the Parcel constructor above.
     */
    public static final Parcelable.Creator<LoginFormModel> CREATOR = new Parcelable.Creator<LoginFormModel>() {
        @Override
        public LoginFormModel createFromParcel(Parcel source) {
            return new LoginFormModel(source);
        }

        @Override
        public LoginFormModel[] newArray(int size) {
            return new LoginFormModel[size];
        }
    };
}
