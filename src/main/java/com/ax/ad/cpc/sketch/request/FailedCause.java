/*
 * Why an AxImageView display request failed, given to onFailed.
 */
package com.ax.ad.cpc.sketch.request;

public enum FailedCause {
    URI_INVALID,
    DOWNLOAD_FAILED,
    DECODE_FAILED
}
