package com.ax.ad.cpc.sdk;

import android.view.View;

/**
 * A loaded native ad; the host draws it and registers its own view on the model.
 */
public interface AxNativeAd {
    View getView();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }
}
