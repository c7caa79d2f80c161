/*
 * Common server response envelope holding a status code, a message and an image URL. Its check
 * methods classify the code.
 */
package com.zenrilor.li.dto;

import java.io.Serializable;

public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
    public String image_url;

    public boolean isSucceeded() {
        // Three codes count as success, 0, 200 and 1000; every other code, including 1004, 900 and
        // 2000, is a failure.
        return (code == 0) || (code == 200) || (code == 1000);
    }

    public boolean isSessionFailure() {
        return code == 1004;
    }

    /**
     * 是否服务器维护
     */
    public boolean isServerRepair() {
        return code == 900;
    }

    /**
     * 是否未登录
     */
    public boolean isNotLogin() {
        return code == 2000;
    }

}
