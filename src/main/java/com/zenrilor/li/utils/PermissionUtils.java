/*
 * Decides which of two runtime permissions, phone state and external storage write, still need to
 * be asked for. Such a list is passed to ActivityCompat for the system dialog.
 */
package com.zenrilor.li.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrilor.li.application.MyApplication;
import com.zenrilor.li.storage.pref.PermissionPref;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The permissions not granted yet, or null when all are granted or the user was asked once
     * already (the start does not ask again).
     */
    public static String[] getRequestPermissions() {
        // Once PermissionPref records that the request was made, null is returned even if
        // permissions remain denied.
        if (PermissionPref.isRequestPermission()) {
            return null;
        }
        Context context = MyApplication.getInstance();
        List<String> permissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        // An empty list becomes null, so callers only need to test for null. For example, with
        // only storage denied the result is a one-element array.
        return permissions.isEmpty() ? null : permissions.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
