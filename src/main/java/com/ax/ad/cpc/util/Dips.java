package com.ax.ad.cpc.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to pixels with the system display metrics (the SDK's views are built without a theme).
 */
public class Dips {

    public static int asIntPixels(float dips) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                Resources.getSystem().getDisplayMetrics()));
    }
}
