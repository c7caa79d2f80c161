package com.ax.ad.cpc.sdk;

/**
 * A loaded native ad; the host draws it and registers its own view on the model.
 */
public interface AxNativeAd {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }
}
