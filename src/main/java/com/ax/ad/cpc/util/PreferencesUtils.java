/*
 * Keeps the application's default SharedPreferences in a static field for string reads.
 */
package com.ax.ad.cpc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the app's default SharedPreferences (where the host settings live).
 */
public class PreferencesUtils {
    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        // The application context keeps the static field from holding an activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defaultValue) {
        // initPrefs must run first; before that prefs is null and this call throws
        // NullPointerException.
        return prefs.getString(key, defaultValue);
    }
}
