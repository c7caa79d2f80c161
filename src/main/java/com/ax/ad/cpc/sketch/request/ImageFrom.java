/*
 * Where a shown image came from; AxImageView always reports NETWORK.
 */
package com.ax.ad.cpc.sketch.request;

public enum ImageFrom {
    NETWORK
}
