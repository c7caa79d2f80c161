/*
 * String checks and parsing that accept null.
 */
package com.ax.ad.cpc.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 0 when the text is not an integer.
     */
    public static int str2int(String str) {
        try {
            // trim lets " 42 " parse as 42; null, "", "4.2" and out-of-range values fall to 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
