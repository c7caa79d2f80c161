package com.ax.ad.cpc.contract;

/**
 * Ids of the views the SDK builds in code (it has no R).
 */
public class ViewIDConstants {
    public static final int ID_FULL_CONTENT = 0x00AD0001;
    public static final int ID_FULL_IMAGE = 0x00AD0002;
    public static final int ID_VIDEO_VIEW = 0x00AD0003;
    public static final int ID_FULL_TIMING = 0x00AD0004;
    public static final int ID_FULL_LOGO = 0x00AD0005;
    public static final int ID_BANNER_CONTENT = 0x00AD0011;
    public static final int ID_BANNER_IMAGE = 0x00AD0012;
    public static final int ID_BANNER_CLOSE = 0x00AD0013;
    public static final int ID_BANNER_LOGO = 0x00AD0014;
}
