package com.ax.ad.cpc.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The app a download ad installs: its name ("app_name") and APK address ("url").
 */
public class DownloadBean implements Serializable {
    public String appName;
    public String url;

    public DownloadBean(JSONObject data) {
        if (data != null) {
            appName = data.optString("app_name", null);
            url = data.optString("url", null);
        }
    }
}
