// Stand-in for com.mia.commons.widget.ptr.PullToRefresh (not served by any registry): only the
// members this project calls.
package com.mia.commons.widget.ptr;

import android.content.Context;

/**
 * Holds the application-wide maker of the header that every PullToRefreshBase shows.
 */
public class PullToRefresh {

    public interface HeaderGenerator {
        PullToRefreshHeaderBase makeHeader(Context context);
    }

    private static HeaderGenerator sHeaderGenerator;

    public static void init(HeaderGenerator generator) {
        sHeaderGenerator = generator;
    }

    static PullToRefreshHeaderBase makeHeader(Context context) {
        return sHeaderGenerator == null ? null : sHeaderGenerator.makeHeader(context);
    }
}
