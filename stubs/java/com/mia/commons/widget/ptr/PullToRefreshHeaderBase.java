// Stand-in for the pull-to-refresh header base of com.mia.commons (not served by any registry):
// only the members this project uses.
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view shown above the list while it is pulled down and while it refreshes. PullToRefreshBase
 * sets its height to the pulled distance and tells it the state through the three hooks below.
 */
public abstract class PullToRefreshHeaderBase extends FrameLayout {

    public PullToRefreshHeaderBase(Context context) {
        super(context);
    }

    /** While pulling: ratio is the pulled distance over the refresh height; 1 or more refreshes on release. */
    public void onPull(float ratio) {
    }

    /** The list is refreshing; the header stays shown until refreshComplete. */
    public void onRefreshing() {
    }

    /** The header was hidden again. */
    public void onReset() {
    }
}
