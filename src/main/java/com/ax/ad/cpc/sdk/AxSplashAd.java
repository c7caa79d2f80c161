package com.ax.ad.cpc.sdk;

import android.view.View;

/**
 * A loaded splash ad; setting the listener starts showing it.
 */
public interface AxSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdSkip();

        void onAdTimeOver();

        void onLoadImgError(String msg);
    }
}
