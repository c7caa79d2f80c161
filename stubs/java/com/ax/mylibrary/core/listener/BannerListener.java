// Stand-in for the ad aggregation SDK (com.ax.mylibrary): listener of the stand-in helpers.
package com.ax.mylibrary.core.listener;

public interface BannerListener {
    void onAdStartRequest(String adSource);

    void onAdLoaded(String adSource);

    void onAdFailed(String adSource, String errorMsg);

    void onAdExpose(String adSource);

    void onAdClicked(String adSource);

    void onAdClose(String adSource);

    void onAdFailedAll();
}
