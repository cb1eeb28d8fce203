/*
 * Asks for a company SSO code and opens CompanyCodeSAMLLoginActivity for the matching SAML entry.
 * On the proceed click it checks connectivity, trims the code and scans
 * HTTPClients.samlActionUrlList for a token equal to it, ignoring case. A match passes that
 * entry's base and login URLs as extras and finishes this screen. Back either finishes or goes to
 * the home screen.
 */
package com.alvovo.travolution.auth.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.ConnectionManager;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.travolution.R;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.user.SamlActionUrl;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.MessageUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.input.CustomEditText;

import java.util.List;

public class SAMLLoginActivityByCompanyCode extends BaseActivity implements View.OnClickListener{
	
	private static String TAG = SAMLLoginActivityByCompanyCode.class.getName();
	/** SSO Code Edit Text Widget */
	private CustomEditText etSSOCode;
	
	/** Proceed To Login Button Widget */
	private Button btnProceedToLogin;
	
	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_saml_login, false);
 		hideActionBar();
		initializeViewElements();
	}
	
	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	@Override
	protected void restoreContextData(Bundle bundle) {
		
	}

	@Override
	protected void saveContextDataInBundle(Bundle bundle) {
		
	}

	@Override
	protected void displayActivity() {
		
	}

	/**
	 * This method will create all widgets for the SSO code form
	 */
	private void initializeViewElements() {
		Log.i(TAG, "Initializing Login Form");
		etSSOCode = (CustomEditText)findViewById(R.id.etSSOCode);
		btnProceedToLogin = (Button)findViewById(R.id.btnProceedToLogin);
		btnProceedToLogin.setOnClickListener(this);
 	}
	
	
	@Override
	public int getBackgroundDrawable() {
		return R.drawable.home_background;
    }
	
	@Override
	protected void handleError(Bundle bundle) {
		
	}

	@Override
	public void onClick(View view) {
		if(ConnectionManager.isConnected(getBaseContext())) {
			if(R.id.btnProceedToLogin == view.getId()) {
				// A blank or whitespace-only code stops here without a message, since
				// validateSSOCode is only reached after this check.
				String ssoCode = StringUtility.trimAndEmptyIsNull(etSSOCode.getText().toString());
				if(ssoCode != null && validateSSOCode(this)){
					List<SamlActionUrl> samlActionUrls = HTTPClients.samlActionUrlList;
					// With no list or no matching token, nothing happens and the user stays on
					// this screen.
					if(!CollectionUtility.isCollectionNullOrEmpty(samlActionUrls)){
						for(SamlActionUrl actionUrl : samlActionUrls){
							if(actionUrl.getToken().toUpperCase().equalsIgnoreCase(ssoCode)){
								// Wrapped in a one-element array to fit the String[] "baseUrl"
								// extra that CompanyCodeSAMLLoginActivity reads. No
								// "request_method" extra is sent, so that screen loads its page by
								// POST.
								String[] baseUrl = {actionUrl.getBaseUrl()};
								Intent intent = new Intent(this, CompanyCodeSAMLLoginActivity.class);
								intent.putExtra("baseUrl", baseUrl);
								intent.putExtra("loginUrl", actionUrl.getLoginUrl());
								startActivity(intent);
								// The loop does not stop at a match, so every entry whose token
								// matches starts its own login screen.
								finish();
							}
						}
					}
				}
				
			}
		}else {
			Log.i(TAG, "No Internet Connection found");
			MessageUtility.showInfoMessage(getView(), getResources().getString(R.string.errorNoInternetFound), "OK");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent pData) {
		super.onActivityResult(requestCode, resultCode, pData);
	}
	
	/**
	 * Returns false and shows an error when the field is missing, has no text or is empty.
	 */
	public boolean validateSSOCode(final Context context) {
		if(etSSOCode == null || etSSOCode.getText() == null|| etSSOCode.getText().toString().length() <= 0) {
			MessageUtility.showErrorMessage(this, context.getResources().getString(R.string.errorSSOCode));
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// getCallingActivity is non-null only when this screen was started for a result, and then
		// back just finishes it.
		if(getCallingActivity() != null){
			finish();
		}else{
			LauncherUtility.showHome(this, NavDrawerItems.HOME);
		}
	}
	
}//class
