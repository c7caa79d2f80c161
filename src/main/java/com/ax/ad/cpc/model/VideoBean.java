package com.ax.ad.cpc.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad video ("video_url"); videoUrl stays null when there is none.
 */
public class VideoBean implements Serializable {
    public String videoUrl;

    public VideoBean(JSONObject data) {
        if (data != null) {
            videoUrl = data.optString("video_url", null);
        }
    }
}
