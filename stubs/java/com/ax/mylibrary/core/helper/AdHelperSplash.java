// Stand-in for the ad aggregation SDK (com.ax.mylibrary): splash ads from the project's own SDK.
package com.ax.mylibrary.core.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.sdk.AxSplashAd;
import com.ax.mylibrary.AxTogetherManager;
import com.ax.mylibrary.core.listener.SplashListener;

/**
 * Loads a splash ad with a 5 second countdown; the SDK shows it in its own SplashAdActivity
 * (the container is not needed). Skip and time over dismiss it; no ad or any failure is
 * onAdFailedAll.
 */
public class AdHelperSplash {
    public static final AdHelperSplash INSTANCE = new AdHelperSplash();
    static final String SOURCE = "ax";

    public void show(Activity activity, ViewGroup container, final SplashListener listener) {
        if (AxTogetherManager.Companion.isAdStopped()) {
            listener.onAdFailedAll();
            return;
        }
        listener.onAdStartRequest(SOURCE);
        new AxLoader(activity).loadSplashAd(new AdSlot(1080, 1920, 5), new AxLoader.SplashAdListener() {
            @Override
            public void onSplashAdLoad(AxSplashAd splashAd) {
                listener.onAdLoaded(SOURCE);
                splashAd.setSplashInteractionListener(new AxSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdExposure(SOURCE);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked(SOURCE);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onAdDismissed(SOURCE);
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onAdDismissed(SOURCE);
                    }

                    @Override
                    public void onLoadImgError(String msg) {
                        onError(msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                listener.onAdFailed(SOURCE, msg);
                listener.onAdFailedAll();
            }
        });
    }
}
