/*
 * Hosts a WebView that runs a single sign-on web page and turns its result into a native login
 * request. Setup reads the login URL, base URLs, request method and back flag from the intent,
 * presets cookies for the login host, then loads the page by GET or by POSTing "is_mobile=true&".
 * The client intercepts sso_login URLs on a known host, parses their path and query into a
 * LoginFormModel and sends it through AuthHttpUtility. When a page under a base URL finishes, its
 * cookies go to HTTPClients.cookieValues, its host to WebServiceURL.DOMAIN_NAME, and a session
 * login is requested.
 */
package com.alvovo.travolution.auth.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.base.http.AlvovoHttpClient;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.auth.models.LoginFormModel;
import com.alvovo.travolution.auth.utility.AuthHttpUtility;
import com.alvovo.travolution.whitelabel.models.WhitelabelConfig;
import com.alvovo.utility.AnimationUtility;
import com.alvovo.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

	public class CompanyCodeSAMLLoginActivity extends BaseActivity {
	 private static final String TAG = CompanyCodeSAMLLoginActivity.class.getName();
	 private WebView mWebView;
	 private CookieManager mCookieManager;
	 /**
	  * Login page URL from the "loginUrl" extra; its host receives the preset cookies and counts
	  * as a known host in isTrustedHost.
	  */
	 private String actionUrl;
	 /**
	  * URL prefixes from the "baseUrl" extra. When null, finished pages never start the
	  * cookie-based login, and only the login host counts as known.
	  */
	 private String[] baseUrl;
	 private ProgressDialog dialog;
	 /**
	  * Only a case-insensitive match with GET loads the page by GET; a null, empty or other value
	  * sends a POST.
	  */
	 private String requestMethod;
	 /**
	  * When true, back opens UserBranchIdentificationActivity instead of the default back
	  * behaviour.
	  */
	 private boolean isTakeBackToPreviousScreen;
	 
	 @Override
	    protected void initializeActivity(Bundle savedInstanceState) {
	        mCookieManager = CookieManager.getInstance();
			// Shown before anything loads; onPageStarted shows it again and onPageFinished or the
			// sso_login branch dismisses it.
			dialog = ProgressDialog.show(this, "Please Wait", getString(R.string.cart_search_message), true);
	        mWebView = new WebView(this);
	        WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
	        mWebView.setWebViewClient(new MyWebViewClient());
	        StringBuilder params = new StringBuilder().append("is_mobile=true").append("&");
	        actionUrl = getIntent().getStringExtra("loginUrl");
	        baseUrl = getIntent().getStringArrayExtra("baseUrl");
	        requestMethod = getIntent().getStringExtra("request_method");
	        isTakeBackToPreviousScreen = getIntent().getBooleanExtra("take_to_previous_screen",false);
	        // Must come after actionUrl is read, because the cookie host is taken from it, and
	        // before the load, so the first request carries the cookies.
	        setCookieInCookieManager();
	        setTitle(actionUrl);
	        if(StringUtility.isNonEmpty(requestMethod) && requestMethod.equalsIgnoreCase(AlvovoHttpClient.RequestMethod.GET.toString())){
	        	mWebView.loadUrl(actionUrl);
	        }
	        else{
	        	// Sends the POST body built above to the login URL.
	        	mWebView.postUrl(actionUrl, EncodingUtils.getBytes(params.toString(), "BASE64"));
	        }
	        setContentView(mWebView);
	    }
	 
	    @Override
	    protected void saveContextDataInSharedPreferences() {}
	 
	    @Override
	    protected void restoreContextData(Bundle bundle) {}
	 
	    @Override
	    protected void saveContextDataInBundle(Bundle bundle) {}
	 
	    @Override
	    protected void displayActivity() {}
	 
	    @Override
	    protected void handleError(Bundle bundle) {}
	    
	    private class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	
	        	// Only URLs containing "sso_login" whose host matches the login or a base URL are
	        	// intercepted. Every other URL is loaded again in this same WebView and true is
	        	// returned.
	        	if(url.contains("sso_login") && isTrustedHost(url)){
		        	String ssoLoginUrl = url.substring(0,url.indexOf('?'));
		        	String[] parts = ssoLoginUrl.split("/");
		        	Uri uri = Uri.parse(url);
		        	HashMap<String, String> requestParams = new HashMap<String, String>();
		        	// Query parameters with a null name or value are dropped. A repeated name
		        	// keeps the value getQueryParameter returns, which is the first one.
		        	for(String parameterName : uri.getQueryParameterNames()){
		        		if(null != parameterName){
		        			String value = uri.getQueryParameter(parameterName);
		        			if(value != null){
		        				requestParams.put(parameterName, value);
		        			}
		        		}
		        	}
		        	String domainName = parts[2];
		        	LoginFormModel loginFormModel = new LoginFormModel();
		        	loginFormModel.setSSOLogin(true);
		        	loginFormModel.setRequestMap(requestParams);
		        	loginFormModel.setParentUserKey(parts[6]);
		        	loginFormModel.setAction(parts[5]);
		        	WhitelabelConfig domain = new WhitelabelConfig();
		    		// The group member name is a fixed string; only the domain name comes from the
		    		// URL.
		    		domain.setGroupMemberName("Local-India");
		    		domain.setDomainName(domainName);
		    		loginFormModel.setDomainName(domain);
		    		List<WhitelabelConfig> whitelabelConfigList = new ArrayList<WhitelabelConfig>();
		    		whitelabelConfigList.add(domain);
		    		// With an active account, both the global domain and the account domain switch
		    		// to the sso host before the request is made.
		    		if(null != Travolution.getActiveAccount()){
		    			WebServiceURL.DOMAIN_NAME = domainName;
		    			Travolution.getActiveAccount().setDomainName(domain);
		    		}
		    		if(dialog != null && dialog.isShowing()){
		    			dialog.dismiss();
		    		}
		    		// The dialog is dismissed first. The request then runs with this activity and
		    		// a null third argument.
		    		AuthHttpUtility.makeLogInRequest(CompanyCodeSAMLLoginActivity.this, loginFormModel, null);
		    		// Returning false lets the WebView go on loading the sso_login URL itself
		    		// after the request starts.
		    		return false;
	        	}
	        	else{
	        		mWebView.loadUrl(url);
	        	}
	            return true;
	        }
	        
	        @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // Shows the dialog again for each new page. Any exception from show is only
                // printed, so page loading goes on.
                if(dialog != null && !dialog.isShowing()){
                	try{
                		dialog.show();
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
            }
	        
	        @Override
			public void onPageFinished(WebView view, String url) {
			    CookieManager cookieManager = CookieManager.getInstance();
			    String cookies = cookieManager.getCookie(url);
			    // Holds the last matching base URL prefix, or "" when none matches.
			    String checkUrl = getBaseUrl(url);
			    if(baseUrl != null){ 
			    	// Runs only for pages under a base URL that have cookies. It runs again for
			    	// every such page, each time sending another login request.
			    	if(StringUtility.isNonEmpty(checkUrl) && cookies != null){
			        	String[] cookieArray = cookies.split(";");
			        	StringBuilder cookieBuilder = new StringBuilder();
			        	for(String cookie : cookieArray){
			        		// A limit of 2 keeps any "=" inside a value. Entries without "=", or
			        		// whose name is in excludeCookiesSet, are skipped. Example: "a=1; b=2"
			        		// yields "a=1;" and " b=2;", and the second name keeps its leading
			        		// space.
			        		String[] keyValue = cookie.split("=", 2);
			        		if(keyValue.length == 2 && !HTTPClients.excludeCookiesSet.contains(keyValue[0])){
				        		cookieBuilder.append(cookie);
					        	cookieBuilder.append(";");
				        	}
			        	}
		        		// Replaces, rather than appends to, the shared cookie string in
		        		// HTTPClients.
		        		HTTPClients.cookieValues = cookieBuilder.toString();
			        	String []split = checkUrl.split("/");
			        	// The host is taken from the matched base URL, as in the sso_login example
			        	// above.
			        	String domainName =split[2];
			        	WebServiceURL.DOMAIN_NAME=domainName;
			        	WhitelabelConfig domainConfig = new WhitelabelConfig();
			        	domainConfig.setDomainName(WebServiceURL.DOMAIN_NAME);
		        		LoginFormModel loginFormModel = new LoginFormModel();
		        		loginFormModel.setDomainName(domainConfig);
		        		loginFormModel.setSessionId("A");
		        		// The request carries only the domain and session id "A", and runs on the
		        		// current base activity rather than this one.
		        		AuthHttpUtility.makeLogInRequest(Travolution.getCurrentBaseActivity(), loginFormModel, null);
					}
			    }
			    Log.d(TAG, "Cookies present: " + (cookies != null));
			    // The dialog is dismissed whether or not the page matched a base URL.
			    if(dialog != null && dialog.isShowing()){
			    	try{
			    		dialog.dismiss();
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			    }
			}
	        
	        @Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        	  // The default WebViewClient handling cancels the load, so a page with a
	        	  // certificate error is not shown.
	        	  super.onReceivedSslError(view, handler, error);
			}

	    }
	    
	    private void setCookieInCookieManager(){
	    	mCookieManager.setAcceptCookie(true);
	    	String domainName = null;
	    	if(StringUtility.isNonEmpty(actionUrl)){
	    		String [] split = actionUrl.split("/");
	    		if(split.length > 2  && StringUtility.isNonEmpty(split[2])){
	    			domainName = split[2];
	    			if(null != domainName && StringUtility.isNonEmpty(domainName)){
	    				mCookieManager.setCookie(domainName, "TRAVCHANNEL=D");
	    				mCookieManager.setCookie(domainName, "COUNTRY=IN");
	    				mCookieManager.setCookie(domainName, "LANGUAGE=en");
	    				mCookieManager.setCookie(domainName, "UR=C");
	    				mCookieManager.setCookie(domainName, "ISMOBILEAPP=A");
	    			}
	    		}
	    	}
	    }
	    
	    /**
	     * Compares the URL's host, ignoring case, with the login URL's host and then with each
	     * base URL's host. A URL without a host returns false.
	     */
	    private boolean isTrustedHost(String url){
	    	String host = Uri.parse(url).getHost();
	    	if(host == null){
	    		return false;
	    	}
	    	if(StringUtility.isNonEmpty(actionUrl) && host.equalsIgnoreCase(Uri.parse(actionUrl).getHost())){
	    		return true;
	    	}
	    	if(baseUrl != null){
	    		for(String strBaseUrl : baseUrl){
	    			if(strBaseUrl != null && host.equalsIgnoreCase(Uri.parse(strBaseUrl).getHost())){
	    				return true;
	    			}
	    		}
	    	}
	    	return false;
	    }
	    
	    /**
	     * Every base URL is checked, so when several are prefixes of url, the last one in the
	     * array wins.
	     */
	    private String getBaseUrl(String url){
	    	String base = "";
	    	if(baseUrl != null){
		    	for(String strBaseUrl : baseUrl){
		    		if(url.startsWith(strBaseUrl)){
		    			base = strBaseUrl;
		    		}
		    	}
	    	}
	    	return base;
	    }
	    
	    @Override
	    public void onBackPressed() {
	    	if(isTakeBackToPreviousScreen){
	    		Intent userIdentificationIntent = new Intent(this, UserBranchIdentificationActivity.class);
	    		AnimationUtility.startBackButtonActivity(this, userIdentificationIntent);
	    	}
	    	else{
	    		super.onBackPressed();
	    	}
	    }
}
