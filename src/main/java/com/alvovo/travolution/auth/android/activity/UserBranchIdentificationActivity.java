/*
 * Lets a user identify their branch before login. A role is picked from a two-column spinner. Then
 * either an email address is sent to the server through AuthHttpUtility.fetchWhiteLabels, or a
 * system id is matched locally against the AddAccountURL constants to build a one-branch
 * LoginFormModel that is handed to LoginActivity. initializeActivity finds and configures the
 * views, and displayActivity attaches listeners that use those fields, so it must run after them.
 * Two toggle buttons swap the email and system-id inputs, a company-code button starts a SAML URL
 * fetch, and a registration link appears only when a resource flag enables it.
 */
package com.alvovo.travolution.auth.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseFullScreenActivity;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.user.models.UserRole;
import com.alvovo.travolution.whitelabel.AddAccountURL;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.ResourceUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.AlvovoInputValidator;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;

import java.util.ArrayList;

public class UserBranchIdentificationActivity extends BaseFullScreenActivity {

    private CustomSpinner userType;
    private CustomEditText mEmailView;
    private CustomEditText mUrlName;
    private LinearLayout divider;
    private Button btnLoginWithSystemId;
    private Button btnLoginWithEmailId;
    private Button btnLoginWithCompanyCode;
    private Button mBtnFetchWhitelabels;

    private TextView tvRegisterHeader;
    private TextView tvRegister;
    @Override
    protected void restoreContextData(Bundle savedInstanceState){
    }

    @Override
    protected void saveContextDataInBundle(Bundle outState){

    }

    @Override
    protected void saveContextDataInSharedPreferences() {
    }


    @Override
    protected void handleError(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_user_identification);

        // Clears any flags that hide the status and navigation bars, so they stay visible on this
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        userType = (CustomSpinner)findViewById(R.id.userType);
        mEmailView = (CustomEditText)findViewById(R.id.email);
        mUrlName = (CustomEditText)findViewById(R.id.mUrlName);
        // The system-id field starts hidden, so the screen opens in email mode until
        // btnLoginWithSystemId is tapped.
        mUrlName.setVisibility(View.GONE);
        divider =(LinearLayout) findViewById(R.id.divider);

        mBtnFetchWhitelabels = (Button)findViewById(R.id.btnFetchWhitelabels);
        btnLoginWithSystemId = (Button)findViewById(R.id.btnLoginWithSystemId);
        btnLoginWithEmailId = (Button)findViewById(R.id.btnLoginWithEmailId);
        btnLoginWithCompanyCode = (Button)findViewById(R.id.btnLoginWithCompanyCode);

        // When the isShowCompanyCode flag is false, the company-code button and its divider are
        // hidden together, leaving only the email and system-id paths.
        if(!ResourceUtility.getBool(R.bool.isShowCompanyCode)) {
            btnLoginWithCompanyCode.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        userType.setGridColumn(2);
        // The spinner offers only the roles that UserRole.getEnabledUserRoles returns; while no
        // role is selected, both lookup paths in validateAndFetchWhiteLabels are blocked.
        userType.setItems(UserRole.getEnabledUserRoles(), true);

        // With this flag set, the spinner and the email field are told not to use the icon tint
        // attribute.
        if(ResourceUtility.getBool(R.bool.isUseCustomIconTintAttrOnSplash)){
            userType.setUseIconTintAttr(false);
            mEmailView.setUseIconTintAttr(false);
        }
        mEmailView.addDrawableLeft( R.drawable.ic_email);
        tvRegisterHeader = (TextView) findViewById(R.id.tvRegisterHeader);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
    }

    @Override
    protected void displayActivity() {
        mEmailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView views, int id, KeyEvent key) {
                // Fires on the Done action, or when the action id equals the fetch button's id
                // used as a custom IME action id. Returning false keeps the keyboard's default
                // handling, such as closing it on Done.
                if(id == R.id.btnFetchWhitelabels || id == EditorInfo.IME_ACTION_DONE){
                    validateAndFetchWhiteLabels();
                }
                return false;
            }
        });

        // Tapping the fetch button runs the same validation as the keyboard action.
        mBtnFetchWhitelabels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndFetchWhiteLabels();
            }
        });

        // Passing false switches to system-id mode; the email button below passes true to switch
        // back.
        btnLoginWithSystemId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibilityOfElements(false);
            }
        });
        btnLoginWithEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibilityOfElements(true);
            }
        });
        btnLoginWithCompanyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands this activity to AuthHttpUtility.fetchSamlUrls for the company-code
                // lookup; this screen does nothing further on the tap.
                AuthHttpUtility.fetchSamlUrls(UserBranchIdentificationActivity.this);
            }
        });
        mEmailView.clearFocus();
        // The registration views are shown and wired only when isShowRegistrationOption is true;
        // otherwise both are hidden and get no click listener.
        if(ResourceUtility.getBool(R.bool.isShowRegistrationOption)) {
            tvRegisterHeader.setVisibility(View.VISIBLE);
            tvRegister.setVisibility(View.VISIBLE);
            tvRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserBranchIdentificationActivity.this, CompanyCodeSAMLLoginActivity.class);
                    // Registration reuses the SAML login screen, with an empty base URL and the
                    // registration page as login URL (the string partner_register_url, or the
                    // system property partner.register.url); take_to_previous_screen is a flag
                    // read by that screen.
                    intent.putExtra("baseUrl","");
                    intent.putExtra("loginUrl",System.getProperty("partner.register.url", ResourceUtility.getString(R.string.partner_register_url)));
                    intent.putExtra("take_to_previous_screen",true);
                    startActivity(intent);
                }
            });
        } else {
            tvRegisterHeader.setVisibility(View.GONE);
            tvRegister.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a path by which input is visible. Email mode needs a valid email and a selected role,
     * and starts the server lookup. System-id mode needs a system id that matches an AddAccountURL
     * name plus a role, and opens LoginActivity directly. Returns true when a path starts.
     * Otherwise, errors are checked in this order: missing role, then blank email, then blank
     * system id. The message is shown on the field and as an error message.
     */
    private boolean validateAndFetchWhiteLabels(){
        // The lookup runs before the mode is known, so it also happens in email mode, where its
        // result is not used.
        WhitelabelConfig branch = getWhiteLabelConfigBySystemId(mUrlName.getText().toString());
        if(mEmailView.isShown() && AlvovoInputValidator.isValidEmail(mEmailView.getText().toString())
                && userType.getSpinner().getSelectedItem() != null){

            AuthHttpUtility.fetchWhiteLabels(this, mEmailView.getText().toString(),(UserRole) userType.getSpinner().getSelectedItem());
            return true;
        }else if(mUrlName.isShown() && branch != null && userType.getSpinner().getSelectedItem() != null){
            // Domain, email and password stay null; the matched branch goes into enabledBranches
            // as the only entry, which travels in the parcel.
            LoginFormModel data = new LoginFormModel(null,(UserRole) userType.getSpinner().getSelectedItem(),null,null);
            data.setEnabledBranches(new ArrayList<WhitelabelConfig>() {{
                add(branch);
            }});
            Intent form = new Intent(this,LoginActivity.class);
            // The cast picks the Parcelable overload of putExtra. LoginFormModel is also
            // Serializable, so without the cast the call would be ambiguous between the two
            // overloads.
            form.putExtra("LoginFormData",(Parcelable) data);
            AnimationUtility.startBackButtonActivity(this, form);
            return true;
        }else{
            if(userType.getSpinner().getSelectedItem() == null){
                userType.setError(ResourceUtility.getString(R.string.errInvalidRole));
                MessageUtility.showErrorMessage(this, R.string.errInvalidRole);
            }
            else if(mEmailView.isShown() && StringUtility.trimAndEmptyIsNull(mEmailView.getText().toString()) == null){
                mEmailView.setError(ResourceUtility.getString(R.string.errInvalidEmail));
                MessageUtility.showErrorMessage(this, R.string.errInvalidEmail);
            }
            else if(mUrlName.isShown() && StringUtility.trimAndEmptyIsNull(mUrlName.getText().toString()) == null){
                mUrlName.setError(ResourceUtility.getString(R.string.errInvalidSystemId));
                MessageUtility.showErrorMessage(this, R.string.errInvalidSystemId);
            }
            return false;
        }
    }

    /**
     * True shows the email field and the system-id switch button and hides the others; false does
     * the reverse. The one visible toggle always offers the other mode.
     */
    private void setVisibilityOfElements(boolean selectEmailId){
        mEmailView.setVisibility(selectEmailId?View.VISIBLE: View.GONE);
        mUrlName.setVisibility(selectEmailId?View.GONE: View.VISIBLE);
        btnLoginWithSystemId.setVisibility(selectEmailId?View.VISIBLE: View.GONE);
        btnLoginWithEmailId.setVisibility(selectEmailId? View.GONE :View.VISIBLE);
    }

    /**
     * Builds a WhitelabelConfig from the first AddAccountURL constant whose account name matches.
     * The account URL becomes the domain name and the account name becomes the group member name.
     * Returns null when nothing matches.
     */
    public static WhitelabelConfig getWhiteLabelConfigBySystemId(String urlName){
        for(AddAccountURL accountURL : AddAccountURL.values()){
            // trimAndEmptyIsNull turns blank input into null, and equalsIgnoreCase(null) is false,
            // so blank input never matches. Otherwise the match ignores case and surrounding
            // spaces, e.g. " abc " matches an account named "ABC".
            if(accountURL.getAccountName().equalsIgnoreCase(StringUtility.trimAndEmptyIsNull(urlName))){
                WhitelabelConfig config = new WhitelabelConfig();
                config.setDomainName(accountURL.getAccountURL());
                config.setGroupMemberName(accountURL.getAccountName());
                return config;
            }
        }
        return null;
    }

    @Override
    public int getBackgroundDrawable() {
        return R.drawable.home_background;
    }
}
