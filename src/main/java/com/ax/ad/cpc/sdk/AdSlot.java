package com.ax.ad.cpc.sdk;

import java.io.Serializable;

/**
 * What the host asks of an ad: the image size it accepts (dp) and the countdown in seconds
 * (splash; 0 for none), which the splash view counts down in place.
 */
public class AdSlot implements Serializable {
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private int timingNum;

    public AdSlot(int imgAcceptedWidth, int imgAcceptedHeight, int timingNum) {
        this.imgAcceptedWidth = imgAcceptedWidth;
        this.imgAcceptedHeight = imgAcceptedHeight;
        this.timingNum = timingNum;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getTimingNum() {
        return timingNum;
    }

    public void setTimingNum(int timingNum) {
        this.timingNum = timingNum;
    }
}
