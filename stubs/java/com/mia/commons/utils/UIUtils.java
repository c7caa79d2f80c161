// Stand-in for com.mia.commons.utils.UIUtils (not served by any registry): only the members this
// project calls.
package com.mia.commons.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mia.commons.MiaCommons;

public class UIUtils {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(MiaCommons.getContext(), colorResId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * MiaCommons.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The id resource of that name in the application's own package, 0 if there is none. */
    public static int getIdByName(String name) {
        Context context = MiaCommons.getContext();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
