/*
 * One shared holder of the host that AxLoader puts in front of request paths.
 */
package com.ax.ad.cpc.sdk;

/**
 * The ad server's address, ending with '/'.
 */
public class AxAdConfig {
    private static final AxAdConfig INSTANCE = new AxAdConfig();

    /**
     * Null until setHost is called.
     */
    private String host;

    public static AxAdConfig getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
