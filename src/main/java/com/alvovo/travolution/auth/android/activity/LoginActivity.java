/*
 * Collects credentials for a chosen branch and sends login, OTP or forgotten-password requests
 * through AuthHttpUtility. Startup binds the widgets, reads the LoginFormModel from the launching
 * intent, then renderView fills the branch or SAML spinner and any stored email and password.
 * Every click first copies widget values back into the model, checks connectivity, validates, sets
 * WebServiceURL.DOMAIN_NAME from the selected branch where needed, and then fires the request. The
 * same model is kept in the instance bundle and is handed back to UserBranchIdentificationActivity
 * on back.
 */
package com.alvovo.travolution.auth.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvovo.base.android.activity.BaseFullScreenBackButtonActivity;
import com.alvovo.base.http.ConnectionManager;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.Messages;
import com.alvovo.travolution.R;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.auth.utility.SamlUrl;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.RoundedImageView;
import com.alvovo.widget.image.LetterTileProvider;
import com.alvovo.widget.input.CustomEditText;
import com.alvovo.widget.input.CustomSpinner;
import com.alvovo.widget.spinner.IZSpinnerItem;
import com.alvovo.widget.spinner.SelectionFlag;
import com.alvovo.widget.spinner.ZSpinner;

public class LoginActivity extends BaseFullScreenBackButtonActivity implements View.OnClickListener{
	
	
	private static String TAG = LoginActivity.class.getName();
	
	/** User Image View Widget */
	private RoundedImageView ivUserImage;
	
	/** Name or User ID View Widget */
	private TextView tvEmail;
	
	/** User Branch Spinner Widget */
	private CustomSpinner userBranch;
	
	/** SAML Spinner Widget */
	private CustomSpinner samlUrls;

	/** Login Form Email Edit Text Widget */
	private CustomEditText etEmailView;
	
	/** Login Form Password Edit Text Widget */
	private CustomEditText etPassword;
	
	/** Login Form Show Password Check Box Widget */
	private CheckBox cbShowPassword;
	
	/** Login Form Login Button Widget */
	private Button btnLogin;
	
	/* ------------------------------------ */
	/* OTP Widget */
	/* ------------------------------------ */

	/** Login Form Generate OTP Button Widget */
	private Button btnGenerateOTP;

	/** Login Form Resend OTP Widget */
	private TextView tvResendOTP;

	/** Login Form Forget Password Widget */
	private TextView tvForgetPassword;
	
	/* ------------------------------------ */
	
	/** Login Form Data that will be use for Login **/
	private LoginFormModel loginFormData;
	
	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
 		hideActionBar();
 		
		initializeViewElements();
		
		initializeDataElements();
		
		// Runs last because it needs both the bound widgets and loginFormData.
		renderView();
	}
	
	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	@Override
	protected void restoreContextData(Bundle bundle) {
		// Reads back the model stored under the key that saveContextDataInBundle uses.
		loginFormData = (LoginFormModel)bundle.getParcelable("LoginFormData");
	}

	@Override
	protected void saveContextDataInBundle(Bundle bundle) {
		// Copies the widget values into the model first, so the saved copy matches what is on
		// screen.
		updateLoginFormData();
		bundle.putParcelable("LoginFormData", loginFormData);
	}

	@Override
	protected void displayActivity() {
		
	}

	/**
	 * This method will render the view based on the login form data
	 */
	private void renderView() {
		// Without a model, only the listeners below are attached: the spinners stay empty and the
		// email input stays hidden.
		if(loginFormData != null) {
			userBranch.setItems(loginFormData.getEnabledBranches(), true);
			// Exactly one branch is selected automatically, and its OTP or password layout is
			// applied.
			if(!CollectionUtility.isCollectionNullOrEmpty(loginFormData.getEnabledBranches()) && loginFormData.getEnabledBranches().size() == 1){
				WhitelabelConfig domain = loginFormData.getEnabledBranches().get(0);
				if(domain != null){
					userBranch.setSelectedItem(domain);
					showAndHideWidget(domain);
				}
			}
			if(!CollectionUtility.isCollectionNullOrEmpty(loginFormData.getEnabledBranches())){
				// Re-applies the OTP or password layout on every branch selection. The listener is
				// only attached when branches exist.
				userBranch.setOnItemSelectedListener(new ZSpinner.OnItemSelectedListener() {
					@Override
					public void onItemSelectedListener(IZSpinnerItem selectedItem,
							int pos, SelectionFlag flag) {
						WhitelabelConfig branch =  (WhitelabelConfig)userBranch.getSelectedItem();
						if(branch != null){
							showAndHideWidget(branch);
						}
					}
				});
			}
			// Single-step mode replaces the branch spinner with the SAML spinner.
			if(getResources().getBoolean(R.bool.isSingleStepAuthentication)){
				samlUrls.setVisibility(View.VISIBLE);
				samlUrls.setItems(SamlUrl.getSamlUrls());
				userBranch.setVisibility(View.GONE);
			}else{
				samlUrls.setVisibility(View.GONE);
			}
			
			// A stored domain overrides the automatic single-branch selection above.
			if(loginFormData.getDomain() != null) {
				userBranch.setSelectedItem(loginFormData.getDomain());
			}
			
			// A blank or whitespace-only email counts as missing, so the typed-email input is
			// shown instead of the letter tile and text.
			if(StringUtility.trimAndEmptyIsNull(loginFormData.getEmail()) != null) {
				ivUserImage.setImageDrawable(LetterTileProvider.getDrawable(this, loginFormData.getEmail()));
				tvEmail.setText(loginFormData.getEmail());
			}else {
				ivUserImage.setVisibility(View.GONE);
				tvEmail.setVisibility(View.GONE);
				etEmailView.setVisibility(View.VISIBLE);
			}
			
			if(StringUtility.trimAndEmptyIsNull(loginFormData.getPassword()) != null) {
				etPassword.setText(loginFormData.getPassword());
			}
		}
		
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// The Done action, or an action id equal to the login button's id, triggers a
				// login click. Returning false leaves the event to default handling as well.
				if (actionId == R.id.btnLogin ||
			             actionId == EditorInfo.IME_ACTION_DONE) {
					btnLogin.performClick();
				}
				return false;
			}
		});
		
		
		// All four widgets share onClick, which tells them apart by view id.
		btnLogin.setOnClickListener(this);
		btnGenerateOTP.setOnClickListener(this);
		tvResendOTP.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		
		
	}

	/**
	 * An OTP-enabled branch hides the password field, the login button and forget password, and
	 * shows Generate OTP. That branch leaves the resend link's visibility as it is; the other
	 * branch hides it.
	 */
	private void showAndHideWidget(WhitelabelConfig domain) {
		if(domain != null && domain.isOTPEnable()){
			etPassword.setVisibility(View.GONE);
			btnGenerateOTP.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			tvForgetPassword.setVisibility(View.GONE);
		}else{
			etPassword.setVisibility(View.VISIBLE);
			tvResendOTP.setVisibility(View.GONE);
			btnGenerateOTP.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			tvForgetPassword.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * This method will create all widgets for Login Form
	 */
	private void initializeViewElements() {
		Log.i(TAG, "Initializing Login Form");
		ivUserImage = (RoundedImageView)findViewById(R.id.ivUserImage);
		samlUrls = (CustomSpinner)findViewById(R.id.samlUrl);
		tvEmail = (TextView)findViewById(R.id.tvEmail);
		userBranch = (CustomSpinner)findViewById(R.id.userBranch);
		etEmailView = (CustomEditText)findViewById(R.id.email);
		etEmailView.addDrawableLeft(R.drawable.ic_email);
		// Hidden by default; renderView shows it only when the model has no email.
		etEmailView.setVisibility(View.GONE);
		etPassword = (CustomEditText)findViewById(R.id.etPassword);
		cbShowPassword = (CheckBox)findViewById(R.id.cbShowPassword);
		etPassword.addDrawableLeft(R.drawable.ic_password);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnLogin.setVisibility(View.VISIBLE);
		
		/* ------------------------------------ */
		/* OTP Widget */
		/* ------------------------------------ */
		btnGenerateOTP  = (Button) findViewById(R.id.btnGenerateOTP);
		tvResendOTP = (TextView)findViewById(R.id.tvResendOTP);
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
		
		// Unchecked masks the password again; checked shows it as plain text.
		cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) {
					etPassword.setPasswordType();
				}else {
					etPassword.setTextType();
				}
			}
		});
		
 	}
	
	/**
	 * This method will initialize the login form data passed in the launching intent
	 */
	private void initializeDataElements() {
		Intent intent = getIntent();
		// Null when the intent has no "LoginFormData" extra, as with
		// getActivityIntentFromSharedPreferences.
		loginFormData = (LoginFormModel)intent.getParcelableExtra("LoginFormData");
	}
	
	@Override
	public int getBackgroundDrawable() {
		return R.drawable.home_background;
    }
	
	@Override
	public void onBackPressed() {
		// Back always returns to branch identification and carries the current model when there is
		// one.
		Intent intent = new Intent(this, UserBranchIdentificationActivity.class);
		
		if(loginFormData != null) {
			intent.putExtra("LoginFormData", (Parcelable) loginFormData);
		}
		
		AnimationUtility.startBackButtonActivity(this, intent);
	}
	
	@Override
	protected void handleError(Bundle bundle) {
		
	}
	
	/**
	 * This method will update login form data
	 */
	private void updateLoginFormData() {
		if(loginFormData == null) {
			return;
		}
		// The spinner's selection, which may be null, always overwrites the domain.
		loginFormData.setDomainName((WhitelabelConfig)userBranch.getSelectedItem());
		loginFormData.setPassword(etPassword.getText().toString());
		// Email is only read while its input is visible, so a preset email is not replaced by an
		// empty field.
		if(etEmailView.isShown()){
			loginFormData.setEmail(etEmailView.getText().toString());
		}
		// The SAML choice is copied only when something is selected, so an earlier choice survives
		// an empty spinner.
		if(samlUrls != null && samlUrls.getSpinner().getSelectedItem() != null){
			loginFormData.setSamlUrl((SamlUrl)samlUrls.getSpinner().getSelectedItem());
		}
	}

	@Override
	public void onClick(View view) {
		// Syncing comes before any check, so validation sees what is on screen.
		updateLoginFormData();
		
		if(ConnectionManager.isConnected(getBaseContext())) {
			if(R.id.btnLogin == view.getId()) {
				if(loginFormData != null && loginFormData.validateLoginFormData(this)) {
					// Single-step login goes through SAML and leaves WebServiceURL.DOMAIN_NAME
					// unchanged here.
					if(getResources().getBoolean(R.bool.isSingleStepAuthentication)){
						AuthHttpUtility.makeSamlLoginRequest(this, loginFormData);
					}else{
					 	WebServiceURL.DOMAIN_NAME = loginFormData.getDomain().getDomainName();
					 	AuthHttpUtility.makeLogInRequest(this, loginFormData, null);
					}
				}
			}else if(R.id.btnGenerateOTP == view.getId() || R.id.tvResendOTP == view.getId()) {
				if(loginFormData != null && loginFormData.validateForgetPasswordFormData(this)) {
					WebServiceURL.DOMAIN_NAME = loginFormData.getDomain().getDomainName();
					// Requesting an OTP turns the password field into the OTP field, with an OTP
					// hint, and shows login and resend. Resend repeats this same path.
					btnGenerateOTP.setVisibility(View.GONE);
					etPassword.setVisibility(View.VISIBLE);
					etPassword.setHint(getResources().getString(R.string.otp));
					btnLogin.setVisibility(View.VISIBLE);
					tvResendOTP.setVisibility(View.VISIBLE);
					AuthHttpUtility.getOTPRequest(this, loginFormData);
				}
			}else if(R.id.tvForgetPassword == view.getId()) {  
				if(loginFormData != null && loginFormData.validateForgetPasswordFormData(this)) {
					WebServiceURL.DOMAIN_NAME = loginFormData.getDomain().getDomainName();
					AuthHttpUtility.makeForgetPasswordRequest(this, loginFormData);
				}
			}
		}else {
			// When offline, no request is made for any button, and an error message is shown
			// instead.
			Log.i(TAG, "No Internet Connection found");
			MessageUtility.showErrorMessage(this, Messages.NO_INTERNET_FOUND.getDisplayString());
		}
	}
	
	/**
	 * Builds an intent without "LoginFormData", so the screen opens with a null model.
	 */
	public static Intent getActivityIntentFromSharedPreferences(final Context context) {
		return new Intent(context, LoginActivity.class);
	}
	
}//class
