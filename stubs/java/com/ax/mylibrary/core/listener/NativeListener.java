// Stand-in for the ad aggregation SDK (com.ax.mylibrary): listener of the stand-in helpers.
package com.ax.mylibrary.core.listener;

import com.ax.mylibrary.core.entity.AxNativeResponse;

public interface NativeListener {
    void onAdStartRequest(String adSource);

    void onAdLoaded(String adSource, AxNativeResponse adResponse);

    void onAdFailed(String adSource, String errorMsg);

    void onAdFailedAll();
}
