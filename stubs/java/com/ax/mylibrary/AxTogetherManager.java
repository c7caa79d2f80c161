// Stand-in for the ad aggregation SDK (com.ax.mylibrary), not served by any registry: it hands
// every request on to the project's own ad SDK, com.ax.ad.cpc.
package com.ax.mylibrary;

import android.content.Context;

import com.ax.ad.cpc.sdk.AxAdSdk;

/**
 * Kotlin-style entry point: Companion starts the SDK and can stop all later ad requests.
 */
public class AxTogetherManager {
    public static final Companion Companion = new Companion();

    private static volatile boolean adStopped;

    public static final class Companion {
        public void initialize(Context context, String appId) {
            AxAdSdk.init(context, appId);
        }

        /** Every later request answers onAdFailedAll. */
        public void stopAd() {
            adStopped = true;
        }

        public boolean isAdStopped() {
            return adStopped;
        }
    }
}
