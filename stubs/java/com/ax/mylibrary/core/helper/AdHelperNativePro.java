// Stand-in for the ad aggregation SDK (com.ax.mylibrary): native ads from the project's own SDK.
package com.ax.mylibrary.core.helper;

import android.app.Activity;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.mylibrary.AxTogetherManager;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.listener.NativeListener;

public class AdHelperNativePro {
    private final Activity activity;

    public AdHelperNativePro(Activity activity) {
        this.activity = activity;
    }

    /** One native ad per call. */
    public void getNative(final NativeListener listener) {
        if (AxTogetherManager.Companion.isAdStopped()) {
            listener.onAdFailedAll();
            return;
        }
        listener.onAdStartRequest(AdHelperSplash.SOURCE);
        new AxLoader(activity).loadNativeAd(new AdSlot(1280, 720, 0), new AxLoader.NativeAdListener() {
            @Override
            public void onNativeAdLoad(AxNativeModel model) {
                listener.onAdLoaded(AdHelperSplash.SOURCE, new AxNativeResponse(model));
            }

            @Override
            public void onError(String msg) {
                listener.onAdFailed(AdHelperSplash.SOURCE, msg);
                listener.onAdFailedAll();
            }
        });
    }
}
