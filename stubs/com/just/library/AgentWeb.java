/*
 * Stand-in for AgentWeb (com.just.library, a WebView wrapper that no registry here serves),
 * written from the app's caller WebViewHolder. It builds a real android.webkit.WebView, with a thin
 * progress bar over it, inside the given parent and drives it:
 *     AgentWeb.with(activity).setAgentWebParent(parent, lp).useDefaultIndicator()
 *             .defaultProgressBarColor().setWebViewClient(client).additionalHttpHeader(k, v)
 *             .createAgentWeb().ready().go(url);
 * then getWebCreator().get(), getLoader().loadUrl(url), getWebLifeCycle().onResume()/onPause(),
 * getAgentWebSettings().getWebSettings(), back() and clearWebCache().
 */
package com.just.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {

    private final WebView mWebView;
    private final Map<String, String> mHeaders;

    private AgentWeb(WebView webView, Map<String, String> headers) {
        mWebView = webView;
        mHeaders = headers;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The WebView's creator: get() gives the WebView. */
    public interface WebCreator {
        WebView get();
    }

    /** Loads pages with the extra headers given to the builder. */
    public interface Loader {
        void loadUrl(String url);
    }

    /** Passes the host's lifecycle on to the WebView. */
    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public interface AgentWebSettings {
        WebSettings getWebSettings();
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public Loader getLoader() {
        return url -> mWebView.loadUrl(url, mHeaders);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                mWebView.destroy();
            }
        };
    }

    public AgentWebSettings getAgentWebSettings() {
        return mWebView::getSettings;
    }

    /** Goes one page back when the WebView can; says whether it did. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void clearWebCache() {
        mWebView.clearCache(true);
    }

    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private int mIndicatorColor = Color.parseColor("#1aad19");
        private WebViewClient mWebViewClient;
        private final Map<String, String> mHeaders = new HashMap<>();

        Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public Builder defaultProgressBarColor() {
            mIndicatorColor = Color.parseColor("#1aad19");
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public Builder additionalHttpHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(mActivity);
            WebView webView = new WebView(mActivity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
            frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mIndicator) {
                final ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                if (bar.getProgressDrawable() != null) {
                    bar.getProgressDrawable().setTint(mIndicatorColor);
                }
                int h = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            if (mParent != null) {
                mParent.addView(frame, mLayoutParams != null ? mLayoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new PreAgentWeb(new AgentWeb(webView, mHeaders));
        }
    }

    /** What createAgentWeb() gives: ready() then go(url) loads the first page. */
    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) {
                mAgentWeb.getLoader().loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
