package com.ax.ad.cpc.util;

import android.content.Intent;
import android.net.Uri;

import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.view.AbstractAxView;

import java.util.List;

public class WebUtil {

    /**
     * Requests each tracker URL as given, in the background.
     */
    public static void reportUrl(List<String> urlList) {
        AbstractAxView.reportUrl(urlList, null);
    }

    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AxAdSdk.getContext().startActivity(intent);
    }
}
