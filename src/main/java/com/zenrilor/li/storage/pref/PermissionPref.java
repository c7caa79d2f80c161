/*
 * Two one-way flags kept in the private "permission_pref" preferences. Each save method only
 * writes true, and each getter reads false until its save has run, so neither flag can be cleared
 * through this class.
 */
package com.zenrilor.li.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrilor.li.application.MyApplication;

/**
 * Whether the user agreed to the protocol and privacy policy, and whether permissions were asked.
 */
public class PermissionPref {

    private static final String PREF_NAME = "permission_pref";
    private static final String KEY_AGREE_PROTOCOL_PRIVACY = "agree_protocol_privacy";
    private static final String KEY_REQUEST_PERMISSION = "request_permission";

    /**
     * Looked up from the application context on each call, so the class keeps no state of its own.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreeProtocolPrivacy() {
        return prefs().getBoolean(KEY_AGREE_PROTOCOL_PRIVACY, false);
    }

    public static void saveAgreeProtocolPrivacyState() {
        prefs().edit().putBoolean(KEY_AGREE_PROTOCOL_PRIVACY, true).apply();
    }

    public static boolean isRequestPermission() {
        return prefs().getBoolean(KEY_REQUEST_PERMISSION, false);
    }

    public static void saveRequestPermissionState() {
        prefs().edit().putBoolean(KEY_REQUEST_PERMISSION, true).apply();
    }
}
