package com.ax.ad.cpc.sdk;

import android.view.View;

/**
 * A loaded banner ad; setting the listener starts showing it.
 */
public interface AxBannerAd {
    View getBannerView();

    void setBannerListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdClose();

        void onLoadImgError(String msg);
    }
}
