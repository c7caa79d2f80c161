/*
 * Caches the manifest's CHANNEL meta-data string in a static field each time refresh runs.
 */
package com.zenrilor.li.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Keeps the distribution channel, read from the manifest meta-data "CHANNEL".
 */
public class ChannelUtil {

    private static String sChannel;

    public static void refresh(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the application has no meta-data block or no CHANNEL entry, and also when
            // the package cannot be found.
            sChannel = info.metaData != null ? info.metaData.getString("CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            sChannel = null;
        }
    }
}
