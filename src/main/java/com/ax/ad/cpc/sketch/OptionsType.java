package com.ax.ad.cpc.sketch;

/**
 * Named display options of AxImageView.
 */
public enum OptionsType {
    GIF
}
