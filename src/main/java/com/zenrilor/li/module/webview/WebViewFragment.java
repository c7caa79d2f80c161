/*
 * Hosts a JavaScript-enabled WebView and forwards its page loads, history changes, titles,
 * progress, window closes and prompt() calls to one WebViewActionListener. setListeners and
 * process both use the WebView that findViews looks up, so findViews must run first. process then
 * loads the url that newInstance stored in the arguments. evaluateJsWithPrompt completes the loop:
 * it wraps page script in prompt, so the script's value comes back through onJsPrompt.
 */
package com.zenrilor.li.module.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrilor.li.R;
import com.zenrilor.li.module.base.BaseFragment;

/**
 * Shows the page given by the "url" argument and reports its events to a WebViewActionListener.
 * A page's prompt(type, params) reaches the listener as onJsResult(type, params).
 */
public class WebViewFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and process for the page address.
     */
    private static final String ARG_URL = "url";

    public boolean isPtrEnabled;
    private WebView mWebView;
    private WebViewActionListener mListener;

    public interface WebViewActionListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageChanged(String url);

        void onJsResult(String type, String params);

        void onReceivedTitle(String url, String title);

        void onProgressChanged(int newProgress);

        void onCloseWindow();
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before the page starts loading, because every client callback below calls this
     * listener directly.
     */
    public void setActionListener(WebViewActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    public void findViews(View contentView) {
        mWebView = (WebView) contentView.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setListeners() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mListener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(url);
            }

            // Reported on each history update, reloads included; isReload is not passed on.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                mListener.onPageChanged(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Passes the WebView's current url, because the title callback itself carries
                // none.
                mListener.onReceivedTitle(view.getUrl(), title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mListener.onProgressChanged(newProgress);
            }

            @Override
            public void onCloseWindow(WebView window) {
                mListener.onCloseWindow();
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Confirming at once closes the prompt without showing any dialog, and returning
                // true tells the WebView the prompt was handled. The prompt's message becomes the
                // type and its default value becomes the payload.
                result.confirm();
                mListener.onJsResult(message, defaultValue);
                return true;
            }
        });
    }

    @Override
    public void process() {
        mWebView.loadUrl(getArguments().getString(ARG_URL));
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    /**
     * Runs js in the page and hands its value to onJsResult(type, value) through prompt.
     */
    public void evaluateJsWithPrompt(String type, String js) {
        // For example, type "title" with js "document.title" runs prompt('title', document.title),
        // which reaches onJsPrompt with message "title" and the page title as defaultValue.
        mWebView.evaluateJavascript("prompt('" + type + "', " + js + ")", null);
    }
}
