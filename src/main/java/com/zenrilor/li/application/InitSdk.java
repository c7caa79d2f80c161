/*
 * Starts the advertising SDKs through one lazily created instance. It opens the preferences store,
 * reads a saved ad host with a built-in default, hands that host to the ad config, and then
 * initializes the combined ad manager with the application context.
 */
package com.zenrilor.li.application;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.ax.ad.cpc.util.PreferencesUtils;
import com.ax.mylibrary.AxTogetherManager;

public class InitSdk {

    private static InitSdk initSdk;

    public static InitSdk getInstance() {
        if (initSdk == null) {
            initSdk = new InitSdk();
        }
        return initSdk;
    }

    public void initializeAllSdk() {
        initAxAd();
    }

    private void initAxAd() {
        // Preferences must be initialized here before getString reads the stored host key.
        PreferencesUtils.initPrefs(MyApplication.getInstance().getApplicationContext());
        String sp = PreferencesUtils.getString("spAdHostKey",
                "http://service-host.example/");
        AxAdConfig.getInstance().setHost(sp);
        AxTogetherManager.Companion.initialize(MyApplication.getInstance().getApplicationContext(), "YOUR_APP_ID");
    }
}
