/*
 * Displays a web page whose address arrives in the fragment arguments and keeps link navigation
 * inside its own WebView. onCreateView reads the address, makes sure it has a scheme, starts the
 * activity's progress dialog, then attaches an anonymous WebViewClient before loading the page.
 * That client dismisses the dialog one second after a page finishes, or immediately on a load
 * error. AppWebViewClients is a separate client that shows and hides a ProgressBar and its
 * container instead of the dialog.
 */
package com.Dralato.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.Dralato.R;
import com.Dralato.base.BaseFragment;

public class WebFragment extends BaseFragment {
    WebView web_view_;
    String TAG = "WEBSITE_DATA", WEB = "", TITLE = "";
    private ProgressDialog progress_bar;
    LinearLayout progress_bar_linear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webpage, container, false);
        progress_bar_linear = view.findViewById(R.id.progress_bar_linear);
        web_view_ = view.findViewById(R.id.web_view_);
        // getArguments() must be non-null and must contain "WEBSITE". Otherwise WEB is null and
        // the contains check below throws.
        TITLE = getArguments().getString("TITLE");
        WEB = getArguments().getString("WEBSITE");
        if (!WEB.contains("https://") && !WEB.contains("http://")) {
            WEB = "https://" + WEB;
        }
        Log.e("webiosyee", "--" + WEB);
        // Started before the client is attached and the load begins, so onPageFinished or
        // onReceivedError always has a dialog to dismiss.
        baseActivity.startProgressDialog();
        web_view_.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "Processing webview url click...");
                view.loadUrl(url);
                // Returning true after loadUrl keeps clicked links in this WebView rather than
                // handing them to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "Finished loading URL: " + url);

                // Keeps the dialog up for one more second after each page finishes.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        baseActivity.stopProgressDialog();
                    }
                }, 1000);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                baseActivity.stopProgressDialog();
            }
        });

        web_view_.loadUrl(WEB);
        return view;
    }

    class AppWebViewClients extends WebViewClient {
        private ProgressBar progressBar;
        private LinearLayout progress_bar_linear;

        public AppWebViewClients(ProgressBar progressBar, LinearLayout progress_bar_linear) {
            this.progressBar = progressBar;
            this.progress_bar_linear = progress_bar_linear;
            // The bar is shown as soon as the client is created; onPageFinished hides both the bar
            // and its container.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // On the first link click this client replaces itself with a plain WebViewClient and
            // enables JavaScript. Later pages therefore no longer reach this class's
            // onPageFinished.
            view.setWebViewClient(new WebViewClient());
            view.getSettings().setJavaScriptEnabled(true);
            view.loadUrl(url);
            Log.e("websiteee", "-1-");
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progress_bar_linear.setVisibility(View.GONE);
            Log.e("websiteee", "-2-");
        }
    }
}
