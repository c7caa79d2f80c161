package com.zenrilor.li.model.home;

import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.zenrilor.li.model.MYData;

/**
 * A home banner: from the server (imageUrl, topicId) or, with mADBean set, a native ad.
 */
public class HomeBannerInfo extends MYData {

    public String topicId;
    public String imageUrl;

    /**
     * The native ad shown on this page; set by the app, never read from JSON.
     */
    public transient Object mADBean;

    public String getImageUrl() {
        if (mADBean instanceof AxNativeResponse) {
            // Ads without an image are never made into banners.
            return ((AxNativeResponse) mADBean).getImageUrl().get(0);
        }
        return imageUrl;
    }
}
