/*
 * Measures and empties the app's internal and external cache folders by walking them recursively.
 * getTotalCacheSize sums the file lengths and formats the total. clearAllCache deletes everything
 * inside both folders but keeps the folders themselves.
 */
package com.zenrilor.li.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The app's cache: its internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, which getFolderSize counts as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // This check also ends the recursion: a plain file lists as null, so the call returns here
        // and its caller deletes it.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Runs after the child's own contents are removed, because a directory that still
            // holds files is not deleted.
            child.delete();
        }
    }

    /**
     * Bytes shown in KB, MB or GB with at most two decimals, e.g. 1536 gives "1.5 KB".
     */
    private static String getFormatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        double kiloByte = size / 1024.0;
        // Below 1024 KB the value stays in KB, so 0 bytes shows "0 KB".
        if (kiloByte < 1024) {
            return format.format(kiloByte) + " KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format.format(megaByte) + " MB";
        }
        return format.format(megaByte / 1024) + " GB";
    }
}
