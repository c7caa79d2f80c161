// Stand-in for the ad aggregation SDK (com.ax.mylibrary): listener of the stand-in helpers.
package com.ax.mylibrary.core.listener;

import com.qq.e.comm.util.AdError;

public interface AxNativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
