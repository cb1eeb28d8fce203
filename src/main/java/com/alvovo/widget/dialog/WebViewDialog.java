/*
 * Shows a web page inside a dialog fragment. onCreateView inflates its own layout and wires the
 * close button, then reads the title and URL from the arguments through initializeDataElements and
 * loads that URL into the ZWebView. A progress dialog opens while each page loads and closes when
 * the page finishes. onDestroyView stops any load and dismisses that progress dialog, so neither
 * outlives the view.
 */
package com.alvovo.widget.dialog;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvovo.mercury.R;
import com.alvovo.travolution.Travolution;
import com.alvovo.utility.CommonViewUtility;
import com.alvovo.widget.ZWebView;

public class WebViewDialog extends BaseDialogFragment {
    /**
     * Fallback URL, kept only when the fragment has no arguments bundle.
     */
    private String webViewURL  = "https://www.company.example";
    public static final String TARGET_URL="TargetUrl" ;

    protected ProgressBar pbLoadingPage;
    protected ZWebView wvPage;
    /**
     * Held so onDestroyView can dismiss the progress dialog that onCreateView creates.
     */
    private ProgressDialog loadingDialog;

    @Override
    public void initializeDataElements() {
        // When arguments exist but lack the TargetUrl key, getString gives null, and onCreateView
        // then skips loading any page.
        if(getArguments()!=null){
            Bundle args = getArguments();
            dialogTitleString = args.getString("DialogTitle");
            webViewURL = args.getString(TARGET_URL);
        }
        // These scroll and header flags are set whether or not arguments exist.
        isShowScroll=false;
        isHideHeader=true;
    }

    @Nullable
    @Override
    public Bundle getFragmentInstanceState() {
        return null;
    }
    @Override
    public void restoreFragmentState(Bundle args) {

    }
    @Override
    public View generateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_web_view,container,false);
        ivCloseButton=(ImageButton) view.findViewById(R.id.ivCloseButton);
        tvDialogHeading = (TextView) view.findViewById(R.id.tvDialogHeading);
        pbLoadingPage =(ProgressBar) view.findViewById(R.id.pbLoadingPage);
        wvPage=(ZWebView) view.findViewById(R.id.wvPage);
        ivCloseButton.setImageResource(R.drawable.ic_close);
        ivCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dismiss();
            }
        });
        // Runs after the views are bound, so the title it reads can go into tvDialogHeading on the
        // next line.
        initializeDataElements();
        tvDialogHeading.setText(dialogTitleString);

        if (webViewURL != null) {
            final ProgressDialog dialog = CommonViewUtility.getCustomProcessDialog(Travolution.getCurrentBaseActivity(), R.string.cart_search_message, null, true);
            loadingDialog = dialog;
            // One progress dialog instance is shown on every page start and dismissed on every
            // page finish, including pages reached through the redirect handling below.
            wvPage.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            dialog.show();
                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            dialog.dismiss();

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loading every link in this same view keeps navigation inside the
                            // dialog instead of handing the URL elsewhere.
                            view.loadUrl(url);
                            return true;
                        }
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            super.onReceivedSslError(view, handler, error);
                        }

                    });
            wvPage.loadUrl(webViewURL);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Halts any page still loading when the dialog's view is torn down.
        if (wvPage != null) {
            wvPage.stopLoading();
        }
        // Dismissing here covers a close during loading, when onPageFinished may not have run.
        // Clearing the field keeps a later call from touching the old dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }
}
