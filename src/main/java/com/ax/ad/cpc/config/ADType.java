package com.ax.ad.cpc.config;

/**
 * Kind of creative an ad view reports to its listener.
 */
public class ADType {
    public static final int H5 = 1;
}
