/*
 * Shows a feedback form in a WebView, using the URL passed in the launching intent. Before the
 * first load, the activity copies the app's HTTP session cookies, plus a fixed set of channel,
 * locale and app cookies, into the WebView cookie store. initializeActivity runs the setup in
 * order: read the intent and cookie managers, find the views, attach pull-to-refresh, then
 * configure and load. The refresh indicator follows page start and finish events. On back, if the
 * WebView has reached a page containing "submit_feedback", the matching entry is removed from the
 * logged-in user's feedback list.
 */
package com.alvovo.travolution.feedback;

import android.content.Intent;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.StringUtility;

import java.util.List;

public class FeedbackWebviewActivity extends BaseHomeActivity {

    private WebView mFeedbackFormWebview;
    private CookieManager mCookieManager;
    private CookieSyncManager mSyncManager;
    /**
     * Loaded by loadPage, and also used as the key to find the FeedbackInfo to remove after
     * submission; it stays null when the intent lacks the extra, and then nothing is loaded.
     */
    private String mFeedbackFormUrl;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mSelectedFeedbackPosition;

    @Override
    protected void initializeActivity(Bundle bundle) {

        // The order matters: configureWebview needs the cookie managers from init and the views
        // from initView, and it starts the first page load.
        setContentView(R.layout.activity_feedback_webview, true);
        init();
        initView();
        setListeners();
        configureWebview();
    }

    @Override
    protected void handleError(Bundle bundle) {

    }

    @Override
    protected void restoreContextData(Bundle bundle) {

    }

    @Override
    protected void saveContextDataInBundle(Bundle bundle) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void displayActivity() {

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        setTitle("Feedback");
    }

    private void init() {

        Intent intent = getIntent();
        if(intent != null) {
            mFeedbackFormUrl = intent.getStringExtra("FEEDBACK_FORM_URL");
            // Integer.MAX_VALUE is the default when the extra is absent.
            mSelectedFeedbackPosition = intent.getIntExtra("FEEDBACK_FORM_POSITION", Integer.MAX_VALUE);
        }
        // The CookieSyncManager instance must exist before configureWebview calls sync on it.
        mSyncManager = CookieSyncManager.createInstance(FeedbackWebviewActivity.this);
        mCookieManager = CookieManager.getInstance();
    }

    private void initView() {

        mFeedbackFormWebview = (WebView) findViewById(R.id.wv_feedback_form);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swl_feedback_webview);
    }

    private void setListeners() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });
    }

    private void configureWebview() {

        setCookieInCookieManager();
        // Syncing after the cookies are written lets the first loadPage request carry them.
        mSyncManager.sync();
        // Cookies are still set and synced even when the WebView is missing, because this guard
        // comes after them.
        if(mFeedbackFormWebview == null)
            return;
        WebSettings feedbackWebviewSettings = mFeedbackFormWebview.getSettings();
        feedbackWebviewSettings.setJavaScriptEnabled(true);
        feedbackWebviewSettings.setDomStorageEnabled(true);
        feedbackWebviewSettings.setLoadWithOverviewMode(true);
        feedbackWebviewSettings.setUseWideViewPort(true);
        // A scale of 1, together with overview mode and the wide viewport, starts the page fully
        // zoomed out so the form fits the screen width.
        mFeedbackFormWebview.setInitialScale(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mFeedbackFormWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            mFeedbackFormWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mFeedbackFormWebview.setScrollbarFadingEnabled(true);
        mFeedbackFormWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Remote debugging of the page is switched on only for debuggable builds on API 19 and
        // above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            feedbackWebviewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client is installed before loadPage so the first load already drives the refresh
        // indicator.
        setWebviewClient();
        loadPage();
    }

    /**
     * This Method set Cookie Values in CookieManager of individual WebView
     */
    private void setCookieInCookieManager() {

        mCookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, so only the cookies written below are sent with this
        // form.
        mCookieManager.removeSessionCookie();
        // A cookie string with no ';' at all, such as a single "A=1", is skipped entirely, and
        // only the fixed cookies below are set.
        if (HTTPClients.cookieValues != null && HTTPClients.cookieValues.indexOf(';') != -1) {
            String cookies[] = HTTPClients.cookieValues.split(";");
            for (String cookieString : cookies) {
                // The limit of 2 keeps '=' inside values, so "T=a=b" gives key "T" and value
                // "a=b"; a part with no '=' is dropped.
                String[] cookiekeyValue = cookieString.split("=", 2);
                if (cookiekeyValue.length == 2) {
                    String key = StringUtility.trimAndEmptyIsNull(cookiekeyValue[0]);
                    // The key is trimmed before the exclusion check, but the untrimmed part, such
                    // as " B=2", is what is stored.
                    if (!HTTPClients.excludeCookiesSet.contains(key)) {
                        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, cookieString);
                    }
                }
            }
        }
        // These fixed cookies are written after the copied ones, so they replace any copied cookie
        // with the same name.
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "TRAVCHANNEL=D");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "COUNTRY=IN");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "LANGUAGE=en");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "UR=C");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "ISMOBILEAPP=A");
    }

    private void setWebviewClient() {
        mFeedbackFormWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The indicator is on from page start until onPageFinished, covering both the
                // first load and swipe reloads.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadPage() {

        if(StringUtility.isNonEmpty(mFeedbackFormUrl)) {
            mFeedbackFormWebview.loadUrl(mFeedbackFormUrl);
        }
    }

    @Override
    public void onBackPressed() {

        // The list is cleaned up before finish, while the WebView still holds its last URL.
        removeFeedbackFormPosition();
        finish();
    }

    /**
     * If the feedback form has been submitted then remove
     * the feedback info from FeedbackInfos list of Feedback Config.
     */
    private void removeFeedbackFormPosition() {

        String currentUrl = mFeedbackFormWebview.getUrl();

        // Reaching a URL that contains "submit_feedback" is taken to mean the form was sent; any
        // other page leaves the list unchanged.
        if(currentUrl == null || !currentUrl.contains("submit_feedback")) {
            return;
        }

        // The list is changed in place, so the removal is seen by everything else holding the
        // user's feedback config.
        List<FeedbackInfo> feedbackInfoList = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getFeedbackConfig().getFeedbackInfos();
        if(feedbackInfoList == null) {
            return;
        }
        // Integer.MAX_VALUE marks "not found", and only the first match is removed: with URLs [a,
        // b, b] and the form URL b, index 1 is removed.
        int removePosition = Integer.MAX_VALUE;
        for (int index = 0; index < feedbackInfoList.size(); index++) {
            FeedbackInfo feedbackInfo = feedbackInfoList.get(index);
            if(feedbackInfo.getFeedbackUrl() != null && feedbackInfo.getFeedbackUrl().equals(mFeedbackFormUrl)) {
                removePosition = index;
                break;
            }
        }
        if(removePosition != Integer.MAX_VALUE) {
            // removePosition is an int, so this removes by index, not by object.
            feedbackInfoList.remove(removePosition);
        }
    }
}
