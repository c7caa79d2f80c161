/*
 * Binds a CategoryProductListFragment to its layout: the constructor looks up the page loading
 * view and the pull-to-refresh list in source by id and stores them in the fragment's fields, and
 * unbind clears those fields and the held target.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilor.li.R;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

public class CategoryProductListFragment_ViewBinding implements Unbinder {
  private CategoryProductListFragment target;

  public CategoryProductListFragment_ViewBinding(CategoryProductListFragment target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is of another type.
    target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.home_page_loading_view, "field 'mPageLoadingView'", MYPageLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryProductListFragment target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageLoadingView = null;
    target.mRecyclerView = null;
  }
}
