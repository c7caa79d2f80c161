// Stand-in for the ad aggregation SDK (com.ax.mylibrary), not served by any registry: it hands
// every request on to the project's own ad SDK, com.ax.ad.cpc.
package com.ax.mylibrary;

import android.content.Context;

import com.ax.ad.cpc.sdk.AxAdSdk;

/**
 * Kotlin-style entry points: Companion starts the SDK, Companion_2 stops all later ad requests.
 */
public class AxTogetherManager {
    public static final Companion Companion = new Companion();
    public static final Companion_2 Companion_2 = new Companion_2();

    private static volatile boolean adStopped;

    public static final class Companion {
        public void initialize(Context context, String appId) {
            AxAdSdk.init(context, appId);
        }
    }

    public static final class Companion_2 {
        /** Every later request answers onAdFailedAll. */
        public void stopAd() {
            adStopped = true;
        }

        public boolean isAdStopped() {
            return adStopped;
        }
    }
}
