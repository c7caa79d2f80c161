// Stand-in for the ad aggregation SDK (com.ax.mylibrary): the project's own SDK has no
// interstitial ads, so every load fails.
package com.ax.mylibrary.core.helper;

import android.app.Activity;

import com.ax.mylibrary.core.listener.InterListener;

public class AdHelperInter {
    private final InterListener listener;

    public AdHelperInter(Activity activity, InterListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailedAll();
    }
}
