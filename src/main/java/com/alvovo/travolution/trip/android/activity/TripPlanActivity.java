/*
 * Shows a trip's itinerary-planning page in a WebView, using the Trip passed in the intent.
 * initializeActivity builds the page URL and copies the app's HTTP cookies into the WebView cookie
 * store before the first load. It then configures the WebView and installs a client that shows a
 * progress dialog while each page loads. Links to the requisition search are not loaded; they
 * trigger a trip-request fetch for the account's active trip instead.
 */
package com.alvovo.travolution.trip.android.activity;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.trip.models.Trip;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.StringUtility;

public class TripPlanActivity extends BaseHomeActivity {
	public static final String APPLICABLE_PRODUCT  = "ApplicableProduct";

	/**
	 * Stays null when the trip has no plan-itinerary URL; in that case no cookies are set and
	 * nothing is loaded.
	 */
	private String actionUrl;
	private CookieManager mCookieManager;
    private CookieSyncManager mSyncManager;
    private SwipeRefreshLayout containerView;
    private Trip trip;
    /**
     * Raw intent string; only "Y" in any case, after trimming, adds the create-trip suffix to the
     * URL.
     */
    private String isFromCreateTrip;

    @Override
	protected void initializeActivity(Bundle b) {
		setContentView(R.layout.activity_default_web_view,true);

		if(getSupportActionBar()!=null){
			getSupportActionBar().setTitle(Product.CAR.getDisplayString());
		}
		WebView webView = (WebView) findViewById(R.id.webView);
		containerView = (SwipeRefreshLayout) findViewById(R.id.containerView);
		// Pull-to-refresh is switched off; the layout only hosts the WebView.
		containerView.setEnabled(false);
		// The intent must carry a Trip under "Trip", because the URL is read from it right away.
		trip = (Trip) getIntent().getParcelableExtra("Trip");
		isFromCreateTrip = getIntent().getStringExtra("isFromCreateTrip");
		actionUrl = trip.getPlanItineraryUrl();
		if (actionUrl != null) {
			// For example, a plan URL ending "/plan" becomes ".../plan/trip_itn", and with
			// isFromCreateTrip " y " it becomes ".../plan/trip_itn/isFromCreateTrip".
			actionUrl = actionUrl+"/trip_itn";
		}
		if (actionUrl != null && (StringUtility.trimAndEmptyIsNull(isFromCreateTrip) != null) &&
				"Y".equalsIgnoreCase(StringUtility.trimAndEmptyIsNull(isFromCreateTrip))) {
			actionUrl = actionUrl+"/isFromCreateTrip";
		}
		if (actionUrl != null) {
			mSyncManager = CookieSyncManager.createInstance(this);
			mCookieManager = CookieManager.getInstance();
			// Declared final so the WebViewClient callbacks below can show and dismiss the same
			// dialog on every page load.
			final ProgressDialog dialog = CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), R.string.cart_search_message, null, true);
			// Cookies are set and synced before loadUrl so the first request already carries the
			// app session.
			setCookieInCookieManager();
			mSyncManager.sync();
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			// Together with overview mode and wide viewport, the page starts zoomed out to fit the
			// view's width.
			webView.setInitialScale(1);
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			} else {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			webView.setScrollbarFadingEnabled(false);
			// Each page is fetched from the network rather than from the WebView cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Enable remote debugging via chrome://inspect
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// On Lollipop and later, mixed content is blocked by default; compatibility mode
				// lets a secure page load some insecure subresources.
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every URL returns true, so the WebView never navigates on its own. A
					// requisition-search link fetches the request for the active account's trip,
					// not this.trip. Any other link is loaded into the same view.
					if (url.contains("travel_requisitions/search")) {
						TripHttpUtility.fetchTripRequest(Travolution.getCurrentBaseActivity(), Travolution.getActiveAccount().getActiveTrip().getTripBookingId(), true, true);
					} else {
						view.loadUrl(url);
					}
					return true;
				}
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// show the loading dialog
					if (dialog != null) {
						// The isShowing checks keep redirects and repeated page-start or
						// page-finish calls from showing or dismissing the dialog twice.
						if(!dialog.isShowing()) {
							dialog.show();
						}
					}
				}

				public void onPageFinished(WebView view, String url) {
					// dismiss the loading dialog
					if (dialog != null) {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			});
			if (StringUtility.isNonEmpty(actionUrl)) {
				webView.loadUrl(actionUrl);
			}
		}

	}

	@Override
	protected void handleError(Bundle b) {
		
	}

	@Override
	protected void restoreContextData(Bundle b) {
		
	}

	@Override
	protected void saveContextDataInBundle(Bundle b) {
		
	}

	@Override
	protected void saveContextDataInSharedPreferences() {
		
	}

	@Override
	protected void displayActivity() {
		// This title and the product title set in initializeActivity go to the same action bar, so
		// the call that runs later is the one that shows.
		if(getSupportActionBar() != null){
			getSupportActionBar().setTitle("Plan Trip");
		}
	}

	/**
	 * Clears session cookies, then copies each name=value pair from HTTPClients.cookieValues onto
	 * DOMAIN_NAME unless its trimmed name is excluded. The string is parsed only when it contains
	 * ';', and a pair is split at its first '=' only; a pair without '=' is skipped.
	 */
	private void setCookieInCookieManager() {
		mCookieManager.setAcceptCookie(true);
		mCookieManager.removeSessionCookie();
		if ((HTTPClients.cookieValues != null) && (HTTPClients.cookieValues.indexOf(';') != -1)) {
			// For example, "a=1; b=2=3; c" sets "a=1" and " b=2=3" (name "b", value "2=3") and
			// skips "c". The pair is passed untrimmed, with its leading space.
			String[] cookieArray = HTTPClients.cookieValues.split(";");
			for (String cookie : cookieArray) {
				String[] cookieNameValue = cookie.split("=", 2);
				if (cookieNameValue.length == 2) {
					if (!HTTPClients.excludeCookiesSet.contains(StringUtility.trimAndEmptyIsNull(cookieNameValue[0]))) {
						mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, cookie);
					}
				}
			}
		}
		// These fixed cookies are set after the copied ones, so they are always present and
		// replace any copied cookie of the same name on this domain.
		mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "TRAVCHANNEL=D");
		mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "COUNTRY=IN");
		mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "LANGUAGE=en");
		mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "UR=C");
		mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "ISMOBILEAPP=A");
	}
}
