/*
 * Binds the header's banner and operation-column fields from a root view and clears them again on
 * unbind. Each lookup throws if the view is missing or has the wrong type. The one-argument
 * constructor uses the header itself as the root.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrilor.li.R;

public class HomeHeaderView_ViewBinding implements Unbinder {
    private HomeHeaderView target;

    public HomeHeaderView_ViewBinding(HomeHeaderView target) {
        this(target, target);
    }

    public HomeHeaderView_ViewBinding(HomeHeaderView target, View source) {
        this.target = target;

        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
        target.mColumnView = Utils.findRequiredViewAsType(source, R.id.operation_column_View, "field 'mColumnView'", HomeOperationColumnView.class);
    }

    @Override
    public void unbind() {
        HomeHeaderView target = this.target;
        // A second unbind throws, because target is nulled after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBannerView = null;
        target.mColumnView = null;
    }
}
