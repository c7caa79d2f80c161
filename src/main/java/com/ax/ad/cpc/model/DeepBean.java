package com.ax.ad.cpc.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep link of an ad ("deep_url") and the trackers reported once it opens ("deep_trackers").
 */
public class DeepBean implements Serializable {
    public String deepUrl;
    public List<String> deepTrackers = new ArrayList<>();

    public DeepBean(JSONObject data) {
        if (data == null) {
            return;
        }
        deepUrl = data.optString("deep_url", null);
        JSONArray trackers = data.optJSONArray("deep_trackers");
        for (int i = 0; trackers != null && i < trackers.length(); i++) {
            deepTrackers.add(trackers.optString(i));
        }
    }
}
