// Stand-in for BaseRecyclerViewAdapterHelper's MultiTypeDelegate (not served by any registry):
// only the members this project calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Tells BaseQuickAdapter the view type of each item and the layout id registered for each type.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public void registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    public int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}
