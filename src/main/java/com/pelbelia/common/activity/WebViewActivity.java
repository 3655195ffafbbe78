/*
 * Shows one web page whose address arrives as the "url" extra. main() wires the back button,
 * enables JavaScript and DOM storage, keeps http and https navigation inside the WebView, mirrors
 * loading progress and the page title into the bar, and then loads the address; the back key walks
 * the page history before it leaves the screen.
 */
package com.pelbelia.common.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * 网页
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;

    /**
     * Starting an activity from a non-Activity context, such as the Application, needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void forward2(Context context, String url) {
        forward(context, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mTitle = findViewById(R.id.titleView);
        mProgressBar = findViewById(R.id.progressBar);
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the button also steps back through page history
                // first.
                onBackPressed();
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // Returning true stops the WebView from loading other schemes, and nothing else
                // here opens them.
                return !"http".equals(scheme) && !"https".equals(scheme);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next page
                // starts loading.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title keeps the previous one.
                if (!TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before AbsActivity.onDestroy notifies listeners and
            // finishes the teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
