/*
 * Shows the car search web page inside a WebView and keeps the page's session in step with the
 * app's own HTTP client. initializeActivity reads the search URL from the logged-in user's car
 * product config. It copies the client's cookies plus a fixed set into the WebView cookie store,
 * then configures the WebView. Finally it loads the URL with isMobileApp=true, or restores a saved
 * WebView state when webViewBundle is set. The WebViewClient keeps navigation inside this view. It
 * shares one progress dialog, shown when a page starts and dismissed when it finishes.
 */
package com.alvovo.travolution.car.android.activity;

import android.app.ProgressDialog;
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
import com.alvovo.base.utils.WebAppInterface;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.car.config.CarConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;

public class CarSearchActivity extends BaseHomeActivity {

    /**
     * Created by initializeActivity. The anonymous WebViewClient's callbacks act on the WebView
     * instance they receive.
     */
    WebView webView = null;

    /**
     * Not set in this class, so the client callbacks null-check it before ending a refresh.
     */
    SwipeRefreshLayout swipeLayout;
    private Bundle webViewBundle;
    /**
     * Cookie domain that setCookieInCookieManager writes every cookie under.
     */
    private String domainName = WebServiceURL.DOMAIN_NAME ;

    private CarConfig carConfig;
    private String actionUrl;

    private CookieSyncManager mSyncManager;
    private CookieManager mCookieManager;

    public CarSearchActivity(){

    }

    public CarSearchActivity(CarConfig carConfig) {
    }

    @Override
    protected void displayActivity() {
        getSupportActionBar().setTitle(R.string.EMPTY_STRING);
    }

    @Override
    protected void handleError(Bundle params) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle outBundle) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void initializeActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_search);
        // Created once per activity and captured by the WebViewClient below, so all page loads
        // share this dialog.
        final ProgressDialog dialog = CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), R.string.cart_search_message, null, true);
        carConfig = (CarConfig) Travolution.getActiveAccount().getLoggedUser().getUserConfig().getProductConfig(Product.CAR) ;
        actionUrl = carConfig.getSearchUrl();

        // createInstance must run before the sync call below. Cookies are set and synced before
        // any loadUrl, so the first request already carries them.
        mSyncManager = CookieSyncManager.createInstance(CarSearchActivity.this);
        mCookieManager = CookieManager.getInstance();

        setCookieInCookieManager();
        mSyncManager.sync();

        webView = (WebView)findViewById(R.id.webView);

        // Scale 1 together with overview mode and wide viewport lets the WebView zoom the page out
        // to fit the screen width.
        webView.setInitialScale(1);

        if(Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Exposes the WebAppInterface object to page scripts under the global name Android.
        webView.addJavascriptInterface(new WebAppInterface(this, Product.CAR), "Android");

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Appends a marker to the default user agent so the server can tell requests come from the
        // app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " AlvovoAndroidApp");

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setScrollbarFadingEnabled(false);
        // No cache, so each load is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Always returns true, so the WebView never navigates on its own. A URL is loaded
                // here only if it lacks car_bookingDetails and openOtherHostOutside returns false
                // for it against actionUrl. Otherwise nothing is loaded in this view.
                if(!url.contains("car_bookingDetails") && !LauncherUtility.openOtherHostOutside(CarSearchActivity.this, url, actionUrl)) {
                    webView.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start shows the shared dialog if it is hidden. onPageFinished hides it
                // again.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

                if(swipeLayout != null && swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if(swipeLayout != null && swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        if(webViewBundle != null){
            webView.restoreState(webViewBundle);
        } else {
            webView.loadUrl(actionUrl + "?isMobileApp=true");
        }
    }

    /**
     * Turns on cookies and drops session cookies. Then it copies the cookies from
     * HTTPClients.cookieValues and sets the fixed cookies last.
     */
    private void setCookieInCookieManager() {
        mCookieManager.setAcceptCookie(true);
        mCookieManager.removeSessionCookie();

        // copy the HTTP client's cookies into the WebView, skipping excluded ones
        if(HTTPClients.cookieValues != null && HTTPClients.cookieValues.indexOf(';') != -1) {
            // This loop runs only when the string holds at least one ';'. A single cookie with no
            // separator is not copied. Example: "A=1; B=x=y" gives "A=1" and " B=x=y". The limit
            // of 2 keeps "x=y" whole as the value. The name is trimmed only for the exclusion
            // check, and the untrimmed pair is what gets stored.
            String cookiePairs[] = HTTPClients.cookieValues.split(";");
            for(String cookiePair : cookiePairs) {
                String cookiePairValue[] = cookiePair.split("=", 2);
                if(cookiePairValue.length == 2 && !HTTPClients.excludeCookiesSet.contains(StringUtility.trimAndEmptyIsNull(cookiePairValue[0]))) {
                    mCookieManager.setCookie(domainName, cookiePair);
                }
            }
        }

        // Set after the copied cookies, so these values are applied last for the domain.
        mCookieManager.setCookie(domainName, "TRAVCHANNEL=D");
        mCookieManager.setCookie(domainName, "COUNTRY=IN");
        mCookieManager.setCookie(domainName, "LANGUAGE=en");
        mCookieManager.setCookie(domainName, "UR=C");
        mCookieManager.setCookie(domainName, "ISMOBILEAPP=TRUE");
    }

}
