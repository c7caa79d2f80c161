package com.ax.ad.cpc.sketch.request;

public enum CancelCause {
    /** A newer displayImage call on the same view took over. */
    BE_REPLACED
}
