// Stand-in for the ad aggregation SDK (com.ax.mylibrary): a native ad of the project's own SDK.
package com.ax.mylibrary.core.entity;

import android.view.ViewGroup;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ImgBean;
import com.ax.ad.cpc.sdk.AxNativeAd;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host draws the ad from its image URLs, title and description, and registers its view for
 * exposure and click tracking.
 */
public class AxNativeResponse {
    private final AxNativeModel model;

    public AxNativeResponse(AxNativeModel model) {
        this.model = model;
    }

    /** An ArrayList, never null. */
    public List<String> getImageUrl() {
        ArrayList<String> urls = new ArrayList<>();
        for (ImgBean img : model.imgInfos) {
            urls.add(img.url);
        }
        return urls;
    }

    public String getTitle() {
        return model.adTitle;
    }

    public String getDesc() {
        return model.adDesc;
    }

    public void setAxNativeADEventListener(ViewGroup view, final AxNativeADEventListener listener) {
        model.setAdEventListener(view, new AxNativeAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onADExposed();
            }

            @Override
            public void onAdClicked() {
                listener.onADClicked();
            }
        });
    }
}
