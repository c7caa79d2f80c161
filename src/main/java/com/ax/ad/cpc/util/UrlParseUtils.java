package com.ax.ad.cpc.util;

import com.ax.ad.cpc.model.ClickTouchBean;

public class UrlParseUtils {

    /**
     * Fills the click macros of a tracker URL from the touch: __DOWN_X__, __DOWN_Y__, __UP_X__,
     * __UP_Y__ (coordinates of the press and release), __DOWN_TIME__, __UP_TIME__ (their times in
     * ms) and __TS__ (the click time, that of the release).
     */
    public static String replaceClick(String url, ClickTouchBean bean) {
        return url.replace("__DOWN_X__", String.valueOf(bean.downX))
                .replace("__DOWN_Y__", String.valueOf(bean.downY))
                .replace("__UP_X__", String.valueOf(bean.upX))
                .replace("__UP_Y__", String.valueOf(bean.upY))
                .replace("__DOWN_TIME__", String.valueOf(bean.downTime))
                .replace("__UP_TIME__", String.valueOf(bean.upTime))
                .replace("__TS__", String.valueOf(bean.upTime));
    }
}
