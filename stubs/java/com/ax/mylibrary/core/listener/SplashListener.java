// Stand-in for the ad aggregation SDK (com.ax.mylibrary): listener of the stand-in helpers.
package com.ax.mylibrary.core.listener;

public interface SplashListener {
    void onAdStartRequest(String adSource);

    void onAdLoaded(String adSource);

    void onAdFailed(String adSource, String errorMsg);

    void onAdExposure(String adSource);

    void onAdClicked(String adSource);

    /** Skip or time over. */
    void onAdDismissed(String adSource);

    void onAdFailedAll();
}
