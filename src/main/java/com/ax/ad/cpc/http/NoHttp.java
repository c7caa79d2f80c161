package com.ax.ad.cpc.http;

/**
 * Connection settings of the SDK's requests.
 */
public class NoHttp {
    private static int defaultConnectTimeout = 10 * 1000;

    /**
     * In milliseconds; applies to the requests started after this call.
     */
    public static void setDefaultConnectTimeout(int timeout) {
        defaultConnectTimeout = timeout;
    }

    public static int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }
}
