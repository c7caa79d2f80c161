package com.ax.ad.cpc.sdk;

import android.app.Application;
import android.content.Context;

import com.ax.ad.cpc.util.AxActivityManager;

/**
 * The SDK's application context and the host app's WeChat app id (for mini program ads).
 */
public class AxAdSdk {
    private static Context context;
    private static String wxAppId;

    public static void init(Context context, String wxAppId) {
        AxAdSdk.context = context.getApplicationContext();
        AxAdSdk.wxAppId = wxAppId;
        AxActivityManager.register((Application) AxAdSdk.context);
    }

    public static Context getContext() {
        return context;
    }

    public static String getWxAppId() {
        return wxAppId;
    }
}
