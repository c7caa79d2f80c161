package com.zenrilor.li.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import com.zenrilor.li.application.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MYUtils {

    /**
     * True in the process named after the package (not in a ":remote"-style process of the app).
     */
    public static boolean isMainProcess() {
        Context context = MyApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showToastMessage(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts below 10000 as they are; larger ones in units of 万 with one decimal, e.g. 12345 gives
     * "1.2万" and 20000 gives "2万".
     */
    public static String formatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(num / 10000.0) + "万";
    }
}
