// Stand-in for com.mia.commons.utils.MiaTextUtils (not served by any registry): only the members
// this project calls.
package com.mia.commons.utils;

import com.mia.commons.MiaCommons;

public class MiaTextUtils {

    public static String getString(int resId) {
        return MiaCommons.getContext().getString(resId);
    }
}
