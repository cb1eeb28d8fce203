/*
 * Shows the active account's profile page in a WebView that uses the app's HTTP session.
 * initializeActivity reads the profile action URL, clears the WebView cookie store, and copies the
 * session cookies and fixed app cookies into it. It then syncs and only after that loads the page,
 * so the first request already carries the cookies. A progress dialog is shown on each page start
 * and dismissed on each page finish, and links stay inside the WebView. Back goes to the home
 * screen.
 */
package com.alvovo.travolution.user.android.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.SNCookieHeader;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.image.CircularImageView;

import java.util.List;

public class EditUserProfileActivity extends BaseHomeActivity {

	/**
	 * Every cookie below is set for this domain, read from WebServiceURL when the activity object
	 * is created.
	 */
	private String domainName = WebServiceURL.DOMAIN_NAME;
	private String actionUrl;
	private CircularImageView civUserImage;
	private CookieManager mCookieManager;

	private CookieSyncManager mSyncManager;

	@Override
	protected void handleError(Bundle savedInstanceState) {
	}

	@Override
	protected void restoreContextData(Bundle savedInstanceState) {
	}

	@Override
	protected void saveContextDataInBundle(Bundle outState) {
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
	}

	@Override
	protected void initializeActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_user_profile, true);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("Edit Profile");
		}
		final ProgressDialog progressDialog = CommonViewUtility
				.getCustomProcessDialog(
						Travolution.getCurrentBaseActivity(),
						R.string.my_profile_loading_message, null, true);
		// Requires an active account; its profile action URL is the page loaded below.
		actionUrl = Travolution.getActiveAccount().getProfileActionURL();
		mSyncManager = CookieSyncManager.createInstance(this);
		mCookieManager = CookieManager.getInstance();

		setCookieInCookieManager();
		// sync() is called after all cookies are set, so it covers every one of them.
		mSyncManager.sync();

		WebView webView = (WebView) findViewById(R.id.webView);
		// A 1% initial scale with overview mode and a wide viewport opens the page zoomed out to
		// fit its width.
		webView.setInitialScale(1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		webView.setWebViewClient(new WebViewClient() {
			// Loads every navigated URL in this same WebView and returns true, so links never hand
			// off to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Defers to the default handling, which cancels the load on an SSL error.
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
			}
		});
		// The mobile flag is added as the URL's query string with '?'.
		webView.loadUrl(actionUrl + "?isMobileApp=true");
	}

	@Override
	protected void displayActivity() {
		// Blanks the title that initializeActivity set to "Edit Profile", whenever this runs after
		// it.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
		}
	}

	/**
	 * Removes all existing cookies and copies the allowed session cookies from
	 * HTTPClients.cookieValues with their matching SSO pairs. It then adds five fixed cookies,
	 * which are set even when there are no session cookies.
	 */
	private void setCookieInCookieManager() {
		mCookieManager.setAcceptCookie(true);
		mCookieManager.removeAllCookies(null);
		// A header holding a single cookie has no ';' and yields one value.
		if (HTTPClients.cookieValues != null) {
			// Splitting on ';' keeps the leading space of each pair after the first. The exclusion
			// lookup trims the name, but the "NSC" test and setCookie use the pair as split.
			String[] values = HTTPClients.cookieValues.split(";");
			StringBuilder cookieValueBuilder = new StringBuilder();

			List<SNCookieHeader> nsSSOApp = HTTPClients.cookieValue;

			for (String value : values) {
				// Only the first '=' separates name and value; a value without '=' is dropped.
				String[] param = value.split("=", 2);

				// only plain name=value pairs that are neither NSC nor excluded are passed on
				if (param.length != 2 || param[0].contains("NSC")
						|| HTTPClients.excludeCookiesSet
								.contains(StringUtility.trimAndEmptyIsNull(param[0]))) {
					continue;
				}
				// The pair itself is set before the ".appN" checks, so it is kept whether or not
				// an SSO pair follows.
				mCookieManager.setCookie(domainName, value);
				cookieValueBuilder.setLength(0);

				// ".appN" maps to nsSSOApp entry N-1 and needs the list to hold at least N
				// entries. The builder is reset for each value, so each call sends a single pair.
				if (value.contains(".app1")
						&& !CollectionUtility
								.isCollectionNullOrEmpty(nsSSOApp)
						&& nsSSOApp.size() > 0) {
					cookieValueBuilder.append(nsSSOApp.get(0).getCookieParam()
							+ "=" + nsSSOApp.get(0).getCookieValue());
					cookieValueBuilder.append(";");
					mCookieManager.setCookie(domainName,
							cookieValueBuilder.toString());
				} else if (value.contains(".app2")
						&& !CollectionUtility
								.isCollectionNullOrEmpty(nsSSOApp)
						&& nsSSOApp.size() > 1) {
					cookieValueBuilder.append(nsSSOApp.get(1).getCookieParam()
							+ "=" + nsSSOApp.get(1).getCookieValue());
					cookieValueBuilder.append(";");
					mCookieManager.setCookie(domainName,
							cookieValueBuilder.toString());
				} else if (value.contains(".app3")
						&& !CollectionUtility
								.isCollectionNullOrEmpty(nsSSOApp)
						&& nsSSOApp.size() > 2) {
					cookieValueBuilder.append(nsSSOApp.get(2).getCookieParam()
							+ "=" + nsSSOApp.get(2).getCookieValue());
					cookieValueBuilder.append(";");
					mCookieManager.setCookie(domainName,
							cookieValueBuilder.toString());
				} else if (value.contains(".app4")
						&& !CollectionUtility
								.isCollectionNullOrEmpty(nsSSOApp)
						&& nsSSOApp.size() > 3) {
					cookieValueBuilder.append(nsSSOApp.get(3).getCookieParam()
							+ "=" + nsSSOApp.get(3).getCookieValue());
					cookieValueBuilder.append(";");
					mCookieManager.setCookie(domainName,
							cookieValueBuilder.toString());
				} else if (value.contains(".app5")
						&& !CollectionUtility
								.isCollectionNullOrEmpty(nsSSOApp)
						&& nsSSOApp.size() > 4) {
					cookieValueBuilder.append(nsSSOApp.get(4).getCookieParam()
							+ "=" + nsSSOApp.get(4).getCookieValue());
					cookieValueBuilder.append(";");
					mCookieManager.setCookie(domainName,
							cookieValueBuilder.toString());
				}
			}
			// Sends the last value's pair once more. With no match this is an empty string.
			mCookieManager.setCookie(domainName,
					cookieValueBuilder.toString());
		}

		// Set after the copied cookies, so each replaces a copied cookie of the same name.
		mCookieManager.setCookie(domainName,
				"TRAVCHANNEL=M");
		mCookieManager.setCookie(domainName,
				"COUNTRY=IN");
		mCookieManager.setCookie(domainName,
				"LANGUAGE=en");
		mCookieManager.setCookie(domainName,
				"UR=C");
		mCookieManager.setCookie(domainName,
				"ISMOBILEAPP=TRUE");
	}
	
	@Override
	public void onBackPressed() {
		
		// When this activity was started for a result it finishes first; either way the home
		// screen is shown, and the default back action is never run.
		if (getCallingActivity() != null) {
			finish();
		}
		LauncherUtility.showHome(this, NavDrawerItems.HOME);

	}
}
