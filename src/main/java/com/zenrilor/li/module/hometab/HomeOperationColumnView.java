package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home header's row of category shortcuts (category_view_0..3, declared in home_headre_view);
 * HomeHeaderView handles their taps.
 */
public class HomeOperationColumnView extends LinearLayout {

    public HomeOperationColumnView(Context context) {
        this(context, null);
    }

    public HomeOperationColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
