/*
 * Binds ProductListActivity's page loading view and pull-to-refresh list to their ids in a source
 * view, and sets both fields back to null on unbind.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilor.li.R;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class ProductListActivity_ViewBinding implements Unbinder {
    private ProductListActivity target;

    public ProductListActivity_ViewBinding(ProductListActivity target) {
        // When no source is given, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type; the string names the field in the error
        // raised when it does not.
        target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.product_page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductListActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageLoadingView = null;
        target.mRecyclerView = null;
    }
}
