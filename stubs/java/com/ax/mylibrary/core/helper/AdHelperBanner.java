// Stand-in for the ad aggregation SDK (com.ax.mylibrary): banner ads from the project's own SDK.
package com.ax.mylibrary.core.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxBannerAd;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.mylibrary.AxTogetherManager;
import com.ax.mylibrary.core.listener.BannerListener;

/**
 * Puts a 320x50 dp banner into the container.
 */
public class AdHelperBanner {
    public static final AdHelperBanner INSTANCE = new AdHelperBanner();

    public void show(Activity activity, ViewGroup container, final BannerListener listener) {
        if (AxTogetherManager.Companion.isAdStopped()) {
            listener.onAdFailedAll();
            return;
        }
        listener.onAdStartRequest(AdHelperSplash.SOURCE);
        new AxLoader(activity).loadBannerAd(new AdSlot(320, 50, 0), new AxLoader.BannerAdListener() {
            @Override
            public void onBannerAdLoad(AxBannerAd bannerAd) {
                container.removeAllViews();
                container.addView(bannerAd.getBannerView());
                listener.onAdLoaded(AdHelperSplash.SOURCE);
                bannerAd.setBannerListener(new AxBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdExpose(AdHelperSplash.SOURCE);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked(AdHelperSplash.SOURCE);
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose(AdHelperSplash.SOURCE);
                    }

                    @Override
                    public void onLoadImgError(String msg) {
                        onError(msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                listener.onAdFailed(AdHelperSplash.SOURCE, msg);
                listener.onAdFailedAll();
            }
        });
    }
}
