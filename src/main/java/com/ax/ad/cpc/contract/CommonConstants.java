/*
 * One main-thread Handler that background work posts its results through.
 */
package com.ax.ad.cpc.contract;

import android.os.Handler;
import android.os.Looper;

public class CommonConstants {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
}
