/*
 * Adds a 10dp gap above every item of the RecyclerView it decorates, and sets no other offsets.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mia.commons.utils.UIUtils;

public class HomeHotListDecoration extends RecyclerView.ItemDecoration {
    private int middle = UIUtils.dp2px(10);

    public HomeHotListDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // The gap also applies to the first item, so the list starts 10dp below its top edge.
        outRect.top = middle;
    }
}
