/*
 * Spaces the cards of a two-column staggered grid. The gutter is wide on the outer edge and narrow
 * toward the middle, so the two columns meet with an even gap.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mia.commons.utils.UIUtils;

public class HomeListDecoration extends RecyclerView.ItemDecoration {

    /**
     * With these values the outer edge gets 12dp, each inner edge gets 3dp, so the gap between
     * columns is 6dp, and the top gap is also 6dp.
     */
    private int middle = UIUtils.dp2px(12F);
    private int halfMiddle = UIUtils.dp2px(3F);

    public HomeListDecoration(Context context) {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        // Only the three card view types get offsets, so other items such as the header view stay
        // flush.
        if (view instanceof HomeProductItemView
                || view instanceof HomeTabItemView
                || view instanceof HomeShuItemView) {
            outRect.top = halfMiddle * 2;
            // Span index 0 is the left column and index 1 is the right column.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = middle;
                outRect.right = halfMiddle;
            } else {
                outRect.left = halfMiddle;
                outRect.right = middle;
            }
        }
    }

}
