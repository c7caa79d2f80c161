/*
 * A horizontal scroller holding one text tab per adapter page, rebuilt each time setViewPager is
 * called. Tapping a tab sets the pager's current item. The page-change listener then feeds the
 * selected position into updateSelection, which recolours every tab and scrolls the chosen one to
 * the left edge.
 */
package com.zenrilor.li.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrilor.li.R;

/**
 * A scrolling row of tabs, one per page of the ViewPager, titled by the adapter's page titles. A
 * tapped tab selects its page; the current page's tab is highlighted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters whose tabs may carry an icon, normal and selected.
     */
    public interface MYImageTabProvider {
        MYImage getPageIconImage(int position);

        MYImage getPageIconSelectedImage(int position);
    }

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * A single listener instance, so setViewPager can remove it before adding it, and calling
     * setViewPager twice does not register it twice.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The tab container stretches to the strip's full width when the tabs together are
        // narrower than the strip.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(mPageListener);
        viewPager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp of horizontal padding converted to pixels, e.g. 36 px at a density of 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Copied into a final local, so each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.app_color : R.color.text_dark));
        }
        // Skips scrolling when there is no tab at that position, such as position 0 on an empty
        // strip.
        if (position < mTabsContainer.getChildCount()) {
            smoothScrollTo(mTabsContainer.getChildAt(position).getLeft(), 0);
        }
    }
}
