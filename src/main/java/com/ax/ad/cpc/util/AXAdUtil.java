/*
 * Hands out runtime-generated view ids through View.generateViewId.
 */
package com.ax.ad.cpc.util;

import android.view.View;

public class AXAdUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }
}
