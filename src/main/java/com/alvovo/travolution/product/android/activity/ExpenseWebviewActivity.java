/*
 * Shows a web page in a WebView and lets that page fill its file input with a photo from the
 * camera or the gallery. initializeActivity binds the views, reads the launch metadata (URL,
 * toolbar flag, title), then sets up the WebView, copies the app's HTTP cookies into it and loads
 * the URL. When the page opens a file chooser, a source dialog sends its choice through
 * onActivityResult to the camera or gallery flow, which asks for permissions first when they are
 * missing. The chosen image is downscaled and written to a file, and the Handler callback passes
 * the new file's URI to the page's pending chooser callback. Failures along the way answer that
 * callback with an empty array.
 */
package com.alvovo.travolution.product.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.base.android.activity.BaseHomeActivity;
import com.alvovo.base.http.HTTPClients;
import com.alvovo.base.http.WebServiceURL;
import com.alvovo.travolution.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.expense.WebpageInterface;
import com.alvovo.travolution.expense.android.dialog.AddExpenseDialog;
import com.alvovo.travolution.home.model.NavDrawerItems;
import com.alvovo.travolution.product.models.WebviewActivityMetadata;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.utility.Constants;
import com.alvovo.utility.ExternalStorageUtility;
import com.alvovo.utility.LauncherUtility;
import com.alvovo.utility.PermissionUtility;
import com.alvovo.utility.PictureUtility;
import com.alvovo.utility.StringUtility;
import com.alvovo.widget.dialog.DialogImageSource;

/**
 * Implements Handler.Callback so the image-writing step can report the created file back through
 * handleMessage on this activity.
 */
public class ExpenseWebviewActivity extends BaseHomeActivity implements Handler.Callback {

    /**
     * Target width and height passed to decodeSampledBitmapFromUri when downscaling the chosen
     * picture.
     */
    private static final int REQUIRED_IMAGE_WIDTH  = 1080;
    private static final int REQUIRED_IMAGE_HEIGHT = 720;

    /**
     * Used for the source dialog's result, which showSourceDialog feeds straight into
     * onActivityResult rather than through a started activity.
     */
    private static final int IMAGE_SOURCE_REQUEST_CODE = 10010;

    /**
     * The permission callback switches on these codes to resume the camera or gallery flow after
     * the user answers.
     */
    private static final int    CAMERA_SOURCE_PERMISSION_REQUEST_CODE  = 5555;
    private static final int    GALLERY_SOURCE_PERMISSION_REQUEST_CODE = 5556;

    /**
     * Size limit handed to decodeSampledBitmapFromUri together with the target dimensions.
     */
    private final static double EXPENSE_INVOICE_MAX_SIZE               = (double) 1536;

    private AddExpenseDialog    mAddExpenseDialog;
    private AppBarLayout        appBarLayout;

    private PermissionUtility   mPermissionUtility;

    private WebView             webView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoordinatorLayout   clRootLayout;
    private Toolbar             mToolbar;
    private boolean             isShowActionbar;
    /**
     * Starts empty and is replaced by the metadata URL; a null value from the metadata skips
     * cookie-manager creation and all WebView setup.
     */
    private String              mActionUrl = "";
    private String              mTitle     = "";
    private WebpageInterface    mWebPageInterface;

    private CookieManager       mCookieManager;
    private CookieSyncManager   mSyncManager;

    /**
     * The camera flow checks both permissions together, so both must be granted before capture
     * starts.
     */
    private String[]            cameraSourcePermission  = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private String[]            gallerySourcePermission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * The page's pending file-chooser callback; each one is answered once with a result, an empty
     * array or null, and then cleared.
     */
    private ValueCallback       mFileCallback;
    private Uri                 mSelectedImageUri;
    private Handler             mHandler;

    /**
     * Updated in onPageFinished, so it holds the URL after any redirects; getExpenseBookingId
     * reads it.
     */
    private String              mCurrentLoadedUrl;

    @Override
    protected void initializeActivity(Bundle bundle) {

        // Order matters: init needs the views bound by initView, and setWebview needs mActionUrl
        // and the cookie managers that init sets.
        setContentView(R.layout.activity_expense_webview, true);
        initView();
        init();
        setWebview();
    }

    private void setWebview() {
        if (mActionUrl != null) {
            // A single dialog serves every page load of this client: onPageStarted shows it and
            // onPageFinished dismisses it.
            final ProgressDialog dialog = CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), R.string.cart_search_message, null, true);
            // Cookies are placed and synced before loadUrl so the first request already carries
            // them.
            setCookieInCookieManager();
            mSyncManager.sync();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Scale 1 together with overview mode and a wide viewport makes the page start zoomed
            // out to its full width.
            webView.setInitialScale(1);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setScrollbarFadingEnabled(false);
            // With LOAD_NO_CACHE every load and reload goes to the network instead of the cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Remote debugging is switched on only for debuggable builds on KitKat or later, where
            // the API exists.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the URL itself; the helper
                    // receives mActionUrl to compare the link against.
                    return LauncherUtility.openOtherHostOutside(ExpenseWebviewActivity.this, url, mActionUrl);
                }

                // Stores the final URL so the booking id is read from the page actually shown,
                // then closes the loading dialog.
                public void onPageFinished(WebView view, String url) {
                    mCurrentLoadedUrl = url;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            webView.loadUrl(mActionUrl);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                    // The source dialog is shown first; its choice comes back later through
                    // onActivityResult, so the callback is only stored here.
                    showSourceDialog();

                    // A chooser callback still pending from an earlier request is cancelled with
                    // null before the new one replaces it.
                    if (mFileCallback != null) {
                        mFileCallback.onReceiveValue(null);
                    }

                    ExpenseWebviewActivity.this.mFileCallback = filePathCallback;

                    // True tells the WebView the app handles the chooser and will invoke
                    // filePathCallback itself.
                    return true;
                }
            });
            mWebPageInterface = new WebpageInterface(this);
            // Page scripts reach the interface under this name; onNewIntent later asks it for its
            // add-expense dialog.
            webView.addJavascriptInterface(this.mWebPageInterface, "AndroidWebviewInterface");
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        clRootLayout = (CoordinatorLayout) findViewById(R.id.cl_expense_web_view_root_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_expense_webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_expense_webview);
    }

    private void init() {
        // Without metadata the defaults stay: URL "", toolbar flag false (so the app bar is
        // hidden) and title "".
        WebviewActivityMetadata activityMetadata = getIntent().getParcelableExtra("webview_activity_metadata");
        if (activityMetadata != null) {
            mActionUrl = activityMetadata.getActionUrl();
            isShowActionbar = activityMetadata.isShowActionbar();
            mTitle = activityMetadata.getActionbarTitle();
        }
        setActionBarVisiblity();
        // An empty URL is not null, so the cookie managers are still created when no metadata was
        // passed.
        if (mActionUrl != null) {
            mSyncManager = CookieSyncManager.createInstance(this);
            mCookieManager = CookieManager.getInstance();
        }
        // Pull-to-refresh is turned off; the layout only wraps the WebView.
        mSwipeRefreshLayout.setEnabled(false);

        initPermissionCallback();
    }

    @Override
    protected void saveContextDataInBundle(Bundle outState) {

    }

    @Override
    protected void restoreContextData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveContextDataInSharedPreferences() {

    }

    @Override
    protected void displayActivity() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mTitle);
        }
    }

    @Override
    protected void handleError(Bundle errorData) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_SOURCE_REQUEST_CODE) {
            // Only result code 1 with data counts as a choice; any other code or missing data
            // cancels the pending chooser.
            if (resultCode == 1 && data != null) {
                Bundle bundle = data.getBundleExtra("IMAGE_SOURCE_RESULT");
                String imageSource = "";
                if (bundle != null) {
                    // A missing bundle or key leaves "", which openImagePicker treats as a failed
                    // selection.
                    imageSource = bundle.getString("IMAGE_SOURCE", "");
                }
                openImagePicker(imageSource);
            }
            else {
                handleFileSelectionError();
            }
        }
    }

    private void setCookieInCookieManager() {
        mCookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, so only the copied and fixed cookies below are sent
        // for this session.
        mCookieManager.removeSessionCookie();

        if (HTTPClients.cookieValues != null) {
            // Example: "A=1; B=x=y" splits into "A=1" and " B=x=y"; the split limit of 2 keeps
            // "x=y" as B's value, the trimmed name "B" is checked against the exclude set, and the
            // whole segment is passed to setCookie. Segments without "=" are skipped.
            String[] cookies = HTTPClients.cookieValues.split(";");
            for (String cookie : cookies) {
                String[] array = cookie.split("=", 2);
                if (array.length == 2) {
                    // skip excluded cookies
                    String preFix = StringUtility.trimAndEmptyIsNull(array[0]);
                    if (HTTPClients.excludeCookiesSet.contains(preFix)) {
                        continue;
                    }
                    mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, cookie);
                }
            }
        }

        // set fixed app cookies
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "TRAVCHANNEL=D");
        // Like the line above, each fixed cookie is written after the copied ones, so it replaces
        // a copied cookie of the same name.
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "COUNTRY=IN");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "LANGUAGE=en");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "UR=C");
        mCookieManager.setCookie(WebServiceURL.DOMAIN_NAME, "ISMOBILEAPP=A");
    }

    @Override
    public void onBackPressed() {
        // When started for a result the activity just finishes back to its caller; otherwise it
        // goes to the home screen.
        if(getCallingActivity() != null) {
            finish();
            return;
        }
        LauncherUtility.showHome(this, NavDrawerItems.HOME);
    }

    private void setActionBarVisiblity() {
        if(!isShowActionbar) {
            appBarLayout.setVisibility(View.GONE);
            clRootLayout.setFitsSystemWindows(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web history first; onBackPressed only runs once the WebView has
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent itself is not read: the current page is reloaded and any open add-expense
        // dialog is closed.
        webView.reload();
        dismissAddExpenseDialog(mWebPageInterface.getAddExpenseDialogInstance());
    }

    private void showSourceDialog() {
        DialogImageSource dialogImageSource = new DialogImageSource();
        dialogImageSource.setDialogCallback(new DialogImageSource.DialogCallback() {
            @Override
            public void selectedSourceCallback(int resultCode, Intent data) {
                // Passing the choice through onActivityResult lets the dialog result share the
                // request-code handling above.
                ExpenseWebviewActivity.this.onActivityResult(IMAGE_SOURCE_REQUEST_CODE, resultCode, data);
            }
        });
        dialogImageSource.show(getSupportFragmentManager(), "ImageSourceDialog");
    }

    /**
     * Wraps the chosen URI in a one-element array, then clears the callback so it is never
     * answered twice.
     */
    private void sendResult(){

        Uri [] uriResult;

        uriResult = new Uri [1];
        uriResult[0] = this.mSelectedImageUri;
        if(this.mFileCallback != null){
            this.mFileCallback.onReceiveValue(uriResult);
            this.mFileCallback = null;
        }
    }

    private void handleFileSelectionError(){

        if(this.mFileCallback != null){
            // An empty array tells the page nothing was picked and frees the chooser for the next
            // attempt.
            this.mFileCallback.onReceiveValue(new Uri[0]);
            this.mFileCallback = null;
        }
    }

    private void initPermissionCallback(){
        mPermissionUtility = new PermissionUtility();
        mPermissionUtility.setPermissionCallback(new PermissionUtility.PermissionResultCallback() {
            @Override
            public void executeOnPermissionResult(Bundle result) {

                if(result != null) {

                    // After the user answers, permission is checked again rather than trusting the
                    // result; if it is still missing the chooser is cancelled.
                    switch (result.getInt("permission_request_code")){
                        case CAMERA_SOURCE_PERMISSION_REQUEST_CODE :
                            if(checkPermisssionForCameraSource()) {
                                captureImage();
                            }
                            else {
                                handleFileSelectionError();
                            }
                            break;
                        case GALLERY_SOURCE_PERMISSION_REQUEST_CODE :
                            if(checkPermissionForGallerySource()) {
                                pickImageFromGallery();
                            }
                            else {
                                handleFileSelectionError();
                            }
                            break;
                    }
                }
            }
        });
    }

    private void openImagePicker(String imageSource) {

        // Matching ignores case. An empty source cancels the chooser, while a non-empty value
        // matching neither branch does nothing here.
        if ("ImageSourceCamera".equalsIgnoreCase(imageSource)) {

            captureImage();
        }
        else if ("ImageSourceGallery".equalsIgnoreCase(imageSource)) {

            pickImageFromGallery();
        }
        else if(!StringUtility.isNonEmpty(imageSource)){

            handleFileSelectionError();
        }
    }

    private void captureImage(){

        // When permission is missing the request is made and nothing else happens; the permission
        // callback calls captureImage again once it is granted.
        if (checkPermisssionForCameraSource()) {

            PictureUtility pictureUtility = new PictureUtility();
            pictureUtility.captureImage(new PictureUtility.ImageSelectionCallback() {
                @Override
                public void executeOnImageSelection(Bundle result) {

                    handleCapturedImage(result);
                }

                @Override
                public void executeOnFailure(Bundle result) {

                    handleFileSelectionError();
                }
            });
        }
        else{
            // request permission
            PermissionUtility.requestPermission(PermissionUtility.getPermissionRequestArray(cameraSourcePermission), CAMERA_SOURCE_PERMISSION_REQUEST_CODE);
        }
    }

    private void pickImageFromGallery() {

        if(checkPermissionForGallerySource()) {

            PictureUtility pictureUtility = new PictureUtility();
            pictureUtility.pickImageFromGallery(new PictureUtility.ImageSelectionCallback() {
                @Override
                public void executeOnImageSelection(Bundle result) {

                    // A null result leaves the callback pending; a result without a URI reaches
                    // handleSelectedImage, which ignores null.
                    if (result != null) {

                        Uri uri = result.getParcelable("selected_file_uri");
                        handleSelectedImage(uri);
                    }
                }

                @Override
                public void executeOnFailure(Bundle result) {

                    handleFileSelectionError();
                }
            });
        }
        else
        {
            PermissionUtility.requestPermission(gallerySourcePermission, GALLERY_SOURCE_PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermissionForGallerySource() {
        return PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(), gallerySourcePermission);
    }

    private boolean checkPermisssionForCameraSource() {
        return PermissionUtility.hasPermission(Travolution.getCurrentBaseActivity(), cameraSourcePermission);
    }

    private void handleCapturedImage(Bundle result){

        if(result != null){

            // The camera flow reports its file as a URI string under this key, so it is parsed
            // back into a Uri.
            mSelectedImageUri = Uri.parse(result.getString("captured_image_uri"));
            processSelectedImageUri();
        }
    }

    private void handleSelectedImage(Uri uri){

        if(uri != null){

            this.mSelectedImageUri = uri;
            processSelectedImageUri();
        }
    }

    /**
     * Example: for ".../manage_expense_v2/ABCDEFGHIJKLMNOP/x" the segment after the marker gives
     * "ABCDEFGHIJKL", its first 12 characters. The marker matches case-insensitively. With no
     * loaded URL, no marker, or the marker as the last segment, "" is returned.
     */
    public String getExpenseBookingId() {
        if (StringUtility.isNonEmpty(mCurrentLoadedUrl)) {
            String[] array = mCurrentLoadedUrl.split("/");
            for (int i = 0; i < array.length; i++) {
                if (array[i].equalsIgnoreCase("manage_expense_v2")) {
                    if (++i < array.length) {
                        return array[i].substring(0, 12);
                    }
                }
            }
        }
        return "";
    }

    private void dismissAddExpenseDialog(AddExpenseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void processSelectedImageUri() {
        try {
            // A fresh Handler bound to this callback is made for each image; the writer posts the
            // created-file message to it.
            mHandler = new Handler(this);
            // Decoding downsamples toward the required size and limit. Any exception during decode
            // or write cancels the chooser instead of leaving it pending.
            Bitmap bitmap = PictureUtility.decodeSampledBitmapFromUri(mSelectedImageUri, REQUIRED_IMAGE_WIDTH, REQUIRED_IMAGE_HEIGHT, EXPENSE_INVOICE_MAX_SIZE);
            ExternalStorageUtility.writeImageOnExternalFile(bitmap, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
            handleFileSelectionError();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.getData() != null) {
            Bundle bundle = msg.getData();
            // Only the created-file message completes the selection; other messages leave the
            // chooser callback pending.
            if (msg.arg1 == Constants.CODE_HANDLER_CREATED_FILE) {
                this.mSelectedImageUri = Uri.parse(bundle.getString("created_file_uri"));
                sendResult();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }
}
