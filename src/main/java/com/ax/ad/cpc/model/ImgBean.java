/*
 * Holds one image address parsed from an ad's JSON.
 */
package com.ax.ad.cpc.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad image ("url").
 */
public class ImgBean implements Serializable {
    public String url;

    public ImgBean(JSONObject data) {
        if (data != null) {
            // A missing "url" key leaves null, not an empty string.
            url = data.optString("url", null);
        }
    }
}
