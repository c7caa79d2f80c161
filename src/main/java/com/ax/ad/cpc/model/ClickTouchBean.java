package com.ax.ad.cpc.model;

import java.io.Serializable;

/**
 * Where and when the last touch on an ad went down and up (view coordinates, epoch millis).
 */
public class ClickTouchBean implements Serializable {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public long downTime;
    public long upTime;
}
