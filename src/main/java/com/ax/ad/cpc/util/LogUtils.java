/*
 * Writes to android.util.Log under the tag "AxAd"; i takes the caller's tag instead.
 */
package com.ax.ad.cpc.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AxAd";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // String.valueOf turns a null message into the text "null", so logging still happens.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
