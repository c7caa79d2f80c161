/*
 * Builds explicit intents with their extras for the app's screens and sends every launch through
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 * startActivityWithUri routes a uri by its scheme: http(s) goes to the in-app web view with its
 * header shown, and anything else goes to an external handler.
 */
package com.zenrilor.li.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrilor.li.module.hometab.HomeTabActivity;
import com.zenrilor.li.module.hometab.ProductDetailActivity;
import com.zenrilor.li.module.hometab.ProductListActivity;
import com.zenrilor.li.module.search.SearchActivity;
import com.zenrilor.li.module.webview.WebViewActivity;

/**
 * Opens the app's screens.
 */
public class UiNavigation {

    public static void startHomeActivity(Context context) {
        start(context, new Intent(context, HomeTabActivity.class));
    }

    public static void startProductListActivity(Context context, String topicId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        // Extra keys here are plain strings that the target screen must read under the same names.
        intent.putExtra("topicId", topicId);
        start(context, intent);
    }

    public static void startWebViewActivity(Context context, String url, boolean showHeader, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_SHOW_HEADER, showHeader);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    public static void startSearchActivity(Context context) {
        start(context, new Intent(context, SearchActivity.class));
    }

    public static void startProductDetailActivity(Context context, String id, String goodsId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("goodsId", goodsId);
        start(context, intent);
    }

    /**
     * http(s) pages open in the app's web view; any other uri goes to the app that handles it, if
     * one does.
     */
    public static void startActivityWithUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        String scheme = Uri.parse(uri).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            startWebViewActivity(context, uri, true, null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Without a matching activity the uri is dropped silently rather than letting
        // startActivity throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-Activity context, such as the application, cannot start an activity in an
            // existing task, so a new task is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
