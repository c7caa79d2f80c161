// Stand-in for com.mia.commons (not served by any registry): only the members this project calls.
package com.mia.commons;

import android.content.Context;

/**
 * Holds the application context that UIUtils and MiaTextUtils read resources from.
 */
public class MiaCommons {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
