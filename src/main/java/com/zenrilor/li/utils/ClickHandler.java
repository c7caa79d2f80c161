/*
 * A singleton tap counter for a hidden settings entry. handleClick counts taps inside a two-second
 * window opened by the first tap. On the fifth tap it shows a dialog that edits the ad host stored
 * in default shared preferences.
 */
package com.zenrilor.li.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.ax.ad.cpc.sdk.AxAdConfig;

/**
 * Five taps within two seconds open an input for the ad host; the value is saved under
 * "spAdHostKey" and applied to the ad SDK at once.
 */
public class ClickHandler {

    public static final ClickHandler INSTANCE = new ClickHandler();

    private static final String AD_HOST_KEY = "spAdHostKey";
    private static final int CLICK_COUNT = 5;
    private static final long CLICK_INTERVAL = 2000;

    private int mCount;
    private long mFirstClickTime;

    private ClickHandler() {
    }

    public void handleClick(Context context) {
        long now = SystemClock.uptimeMillis();
        // A new window starts on the first tap, or when more than 2000 ms have passed since the
        // window's first tap. For example, taps at 0, 500, 1000, 1500 and 1900 ms open the dialog,
        // but a fifth tap at 2100 ms restarts the count at 1.
        if (mCount == 0 || now - mFirstClickTime > CLICK_INTERVAL) {
            mFirstClickTime = now;
            mCount = 0;
        }
        if (++mCount == CLICK_COUNT) {
            // Reset so that the next taps begin a fresh round.
            mCount = 0;
            showAdHostDialog(context);
        }
    }

    private void showAdHostDialog(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(prefs.getString(AD_HOST_KEY, ""));
        new AlertDialog.Builder(context)
                .setTitle("广告服务地址")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String host = input.getText().toString().trim();
                    // Blank input, after trimming, leaves both the saved value and the SDK host
                    // unchanged.
                    if (!TextUtils.isEmpty(host)) {
                        prefs.edit().putString(AD_HOST_KEY, host).apply();
                        AxAdConfig.getInstance().setHost(host);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
