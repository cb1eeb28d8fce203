/*
 * Hosts one WebView that loads a URL picked from the launching intent and signed in with the app's
 * HTTP session cookies. initializeActivity first picks a product, and sometimes a URL, from
 * webview metadata, a selected drawer item or a product index. A trip search query, or else the
 * product's config, may then replace that URL. When a URL results, cookies from
 * HTTPClients.cookieValues go into the CookieManager before the first load. The WebViewClient
 * keeps navigation inside the view and shows a progress dialog for each page.
 */
package com.alvovo.travolution.product.android.activity;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.config.ProductConfig;
import com.alvovo.travolution.product.models.Product;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.travolution.trip.models.search.TripSearchQuery;
import com.alvovo.travolution.trip.utility.TripHttpUtility;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.utility.UserUtility;

public class DefaultProductWebViewActivity extends BaseHomeActivity {

    /**
     * URL the WebView loads; when it is still null after initializeActivity, no web view setup or
     * load happens.
     */
    private String actionUrl;
    private CookieSyncManager mSyncManager;
    private CookieManager mCookieManager;
    private Product applicableProduct;
    /**
     * When true, "?isMobileApp=true" is appended at load time; only the metadata branch can clear
     * it.
     */
    private boolean isProduct = true;
    /**
     * Read only by setActionBarVisiblity, which runs only in the metadata branch.
     */
    private boolean showActionbar = true;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout clRootLayout;

    /**
     * Intent key for an int index into Product.values(); a missing extra gives 0, the first
     * product.
     */
    public static final String APPLICABLE_PRODUCT = "ApplicableProduct";

    @Override
    protected void initializeActivity(Bundle bundle) {
        setContentView(R.layout.activity_default_web_view, true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Product.CAR.getDisplayString());
        }
        final WebView webView = (WebView) findViewById(R.id.webView);
        clRootLayout = (CoordinatorLayout) findViewById(R.id.cl_default_web_view_root_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_default_webview);
        WebviewActivityMetadata webviewActivityMetadata =(WebviewActivityMetadata)getIntent().getParcelableExtra("webview_activity_metadata");
        if (getIntent() != null && webviewActivityMetadata != null) {

            // A URL set here is replaced further down when a trip query is present or a
            // ProductConfig is found for applicableProduct.
            actionUrl= webviewActivityMetadata.getActionUrl();
            showActionbar =webviewActivityMetadata.isShowActionbar();
            isProduct= webviewActivityMetadata.isProduct();
            setActionBarVisiblity();

        }else if (getIntent().getParcelableExtra("SELECTED_NAV_ITEM") != null) {
            selectedItem = (NavDrawerItems) getIntent().getParcelableExtra("SELECTED_NAV_ITEM");
            if (selectedItem != null) {
                applicableProduct = selectedItem.getProduct();
                // UPDATE_BALANCE is the only drawer item that sets a URL directly; other items
                // rely on the product config lookup below.
                if (selectedItem == NavDrawerItems.UPDATE_BALANCE) {
                    actionUrl = Travolution.getActiveAccount().getUploadBalanceUrl();
                }
            }

        } else {
            int productItemId = getIntent().getIntExtra(APPLICABLE_PRODUCT, 0);
            // For example, index 2 with five products selects values()[2]; an index of 5 or more
            // leaves applicableProduct unset.
            if (productItemId < Product.values().length) {
                applicableProduct = Product.values()[productItemId];
            }
        }
        // A trip search query overrides every branch above, setting both the product and the URL.
        if (getIntent().getParcelableExtra("TRIP_SEARCH_QUERY") != null) {
            TripSearchQuery query = (TripSearchQuery) getIntent().getParcelableExtra("TRIP_SEARCH_QUERY");
            applicableProduct = query.getQueryType();
            // getURLString reads applicableProduct, so the assignment just above must come first.
            actionUrl = getURLString(query);
        } else {
            ProductConfig productConfig = UserUtility.getProductConfig(applicableProduct);
            if (productConfig != null) {
                actionUrl = productConfig.getSearchUrl();
            }
        }

        if (actionUrl != null) {
            // The cookie managers are created only when something will load, and must exist before
            // setCookieInCookieManager and sync run.
            mSyncManager = CookieSyncManager.createInstance(this);
            mCookieManager = CookieManager.getInstance();
        }
        if (actionUrl != null) {

            // One dialog is created here and reused by the client callbacks for every page load in
            // this view.
            final ProgressDialog dialog = CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), R.string.cart_search_message, null, true);
            setCookieInCookieManager();
            // Syncs after the cookies are written so they are in place before loadUrl.
            mSyncManager.sync();
            webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach WebAppInterface through the global name "Android".
            webView.addJavascriptInterface(new WebAppInterface(this, applicableProduct), "Android");
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // A 1 percent initial scale combined with overview mode and a wide viewport makes the
            // WebView zoom out to fit the page width.
            webView.setInitialScale(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setScrollbarFadingEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Remote debugging of page contents is turned on only for debuggable builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // A URL carrying isShowTrip=true loads nothing; instead it fetches the active
                    // account's active trip by its booking id.
                    if(url.contains("isShowTrip=true")) {
                        TripHttpUtility.fetchTripRequest(Travolution.getCurrentBaseActivity(),Travolution.getActiveAccount().getActiveTrip().getTripBookingId(),true,true);
                    } else if(!url.contains("car_bookingDetails")
                            && !LauncherUtility.openOtherHostOutside(DefaultProductWebViewActivity.this, url, actionUrl)){
                        // Reached only when the URL lacks car_bookingDetails and
                        // openOtherHostOutside, given actionUrl, returns false; such URLs load in
                        // this same view.
                        view.loadUrl(url);
                    }
                    // Returning true marks every URL as handled here, so URLs skipped above are
                    // never loaded by the WebView itself.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The isShowing check keeps redirects, which start several pages in a row,
                    // from showing the dialog again.
                    if(dialog != null && !dialog.isShowing())
                        dialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Skips the dismiss once the activity is finishing.
                    if(dialog != null && dialog.isShowing() && !isFinishing())
                        dialog.dismiss();

                }
            });

            if (isProduct) {
                webView.loadUrl(actionUrl + "?isMobileApp=true");
            } else {
                webView.loadUrl(actionUrl);
            }

        }
    }

    /**
     * Nothing is restored; every value is rebuilt from the intent in initializeActivity.
     */
    @Override
    protected void restoreContextData(Bundle bundle) {

    }

    @Override
    protected void displayActivity() {
        // Clears the car title set during initialization.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void handleError(Bundle bundle) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {

    }

    /**
     * Starts from the "requisition.search.url" system property, falling back to a string resource.
     * Only CAR adds path segments, so any other product gets the base URL unchanged. For example,
     * sequence 3, item id 1, ref trip 45 and requisition 9 append nav,
     * travel_requisitions_car_search, 3, 1, 45, 9.
     */
    public String getURLString(TripSearchQuery query) {
        Uri.Builder builder = Uri.parse(System.getProperty("requisition.search.url", getString(R.string.requisition_search_base_url))).buildUpon();
        if (applicableProduct == Product.CAR) {
            String url = "nav/travel_requisitions_car_search/" + query.getSequenceNumber() + "/" + query.getQueryType().getItemId() + "/" + query.getRefTripId() + "/" + query.getRequisitionQueryId();
            if (StringUtility.trimAndEmptyIsNull(url) != null) {
                // Splitting on "/" gives each piece its own appendPath call, because appendPath
                // would encode a slash inside a single segment.
                String appendedUrl[] = url.split("\\/");
                for (String string : appendedUrl) {
                    builder.appendPath(string);
                }
            }
        }
        return builder.toString();
    }

    private void setCookieInCookieManager() {
        /**
         * this method will punch the cookies in cookiemanager at runtime
         */
        mCookieManager.setAcceptCookie(true);
        // Session cookies left from earlier loads are cleared before the app's own cookies are
        // added.
        mCookieManager.removeSessionCookie();

        if (HTTPClients.cookieValues != null) {
            if (HTTPClients.cookieValues.length() > 0) {
                // For example, "a=1; b=x=y" gives "a=1" and " b=x=y". Split limit 2 keeps "x=y"
                // whole as the value. The key is trimmed only for the exclusion check, and the
                // untrimmed piece is what gets stored.
                String[] cookieValueArr = HTTPClients.cookieValues.split(";");
                int length = cookieValueArr.length;
                for (int i = 0; i < length; i++) {
                    String individualCookie = cookieValueArr[i];

                    String[] cookieKeyAndVal = individualCookie.split("=", 2);
                    // Pieces with no "=" are skipped.
                    if (cookieKeyAndVal.length == 2) {
                        if (!HTTPClients.excludeCookiesSet.contains(StringUtility.trimAndEmptyIsNull(cookieKeyAndVal[0]))) {
                            if (StringUtility.isNonEmpty(WebServiceURL.DOMAIN_NAME)) {
                                mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, individualCookie);
                            }
                        }
                    }
                }
            }
        }

        if (StringUtility.isNonEmpty(WebServiceURL.DOMAIN_NAME)) {
            // The fixed cookies are written after the copied ones, so a copied cookie with the
            // same name is overwritten by them.
            mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "TRAVCHANNEL=D");
            mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "COUNTRY=IN");
            mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "LANGUAGE=en");
            mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "UR=C");
            mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "ISMOBILEAPP=A");
        }
    }

    @Override
    public void onBackPressed() {
        // When started for a result, back returns to the caller; otherwise it goes to the home
        // screen instead of the default back behaviour.
        if (getCallingActivity() != null) {
            finish();
            return;
        }
        LauncherUtility.showHome(this, NavDrawerItems.HOME);
    }

    /**
     * Can only hide the app bar, never show it again. Turning off fitsSystemWindows lets the
     * content take the space the bar leaves.
     */
    private void setActionBarVisiblity(){
        if(!showActionbar){
            appBarLayout.setVisibility(View.GONE);
            clRootLayout.setFitsSystemWindows(false);
        }
    }

}
