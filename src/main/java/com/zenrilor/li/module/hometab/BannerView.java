/*
 * A FrameLayout that holds a ViewPager and a row of dots pinned to the bottom centre. Most setters
 * only store values; nothing is shown until start creates a new adapter from the current data.
 * Both the adapter and the dot refresh map a page position to an item by the remainder of dividing
 * by the data size. Auto play is one Runnable that reposts itself and that start and
 * onDetachedFromWindow remove, while the page-change listener recolours the dots.
 */
package com.zenrilor.li.module.hometab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mia.commons.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged banner: one page per item of setData, built by the item adapter, with indicator dots. With
 * loop slide the pages wrap around; with auto play it moves on by itself every few seconds.
 */
public class BannerView extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page moves, used for the first move and every later
     * one.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * Page count the pager reports in loop mode. Starting from the middle, the user can move about
     * half of it in either direction before reaching an end.
     */
    private static final int LOOP_PAGE_COUNT = 10000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<String> mData = new ArrayList<>();
    private boolean mAutoPlay;
    private boolean mLoopSlide;
    private float mAspectRatio;
    /**
     * ARGB colours: half-transparent white for the other dots, opaque white for the selected one.
     */
    private int mDotNormalColor = 0x80FFFFFF;
    private int mDotSelectedColor = 0xFFFFFFFF;
    private ItemAdapter mItemAdapter;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemAdapter {
        View getItemView(Context context, String item, int position);
    }

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Stops reposting when auto play is off or there is at most one page; only start posts
            // it again.
            if (mAutoPlay && getCount() > 1) {
                // Without loop slide the pager stays on the last page, since ViewPager clamps the
                // item to its page count.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = UIUtils.dp2px(8);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots follow both swipes and auto play, since both change the selected page.
                refreshIndicator();
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoopSlide(boolean loopSlide) {
        mLoopSlide = loopSlide;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setItemAdapter(ItemAdapter adapter) {
        mItemAdapter = adapter;
    }

    public void setIndicatorDotColor(int normalColor, int selectedColor) {
        mDotNormalColor = normalColor;
        mDotSelectedColor = selectedColor;
    }

    /**
     * A null list empties the banner.
     */
    public void setData(List<String> data) {
        // The items are copied into mData, so later changes to the caller's list do not reach the
        // banner; start must run to show new data.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Width divided by height of the pages; the height follows the width.
     */
    public void setContentAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        // The new ratio takes effect at the next measure, which requestLayout asks for.
        requestLayout();
    }

    /**
     * Shows the data from its first page and starts auto play when it is on.
     */
    public void start() {
        // Any pending auto-play task is removed first, so calling start again never leaves two
        // tasks running.
        removeCallbacks(mAutoPlayTask);
        // A new adapter makes the pager build every page again from the current data.
        mViewPager.setAdapter(new BannerAdapter());
        int size = mData.size();
        // In loop mode the start page is the multiple of size just below the middle, so it maps to
        // item 0; for example, 3 items give 10000/2/3*3 = 4998, and 4998 % 3 = 0. With empty data
        // getCount equals size, so the division is never reached.
        mViewPager.setCurrentItem(getCount() > size ? LOOP_PAGE_COUNT / 2 / size * size : 0, false);
        mIndicatorLayout.removeAllViews();
        // Dots are built only for two or more items; with a single item the row stays empty.
        for (int i = 0; size > 1 && i < size; i++) {
            View dot = new View(getContext());
            int dotSize = UIUtils.dp2px(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Each dot is 6dp wide with 3dp on each side, which puts neighbouring dots 6dp apart.
            params.leftMargin = params.rightMargin = dotSize / 2;
            mIndicatorLayout.addView(dot, params);
        }
        refreshIndicator();
        // mAutoPlay is read here, so turning it on after start takes effect only at the next
        // start.
        if (mAutoPlay) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the auto-play loop so it stops posting once the view leaves the window.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio set, the height is forced from the width; for example, 1080px wide at ratio
        // 2.0 gives 540px. A ratio of 0 or below keeps the parent's height spec.
        if (mAspectRatio > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getCount() {
        // Loop mode needs at least two items; with one item the pager has a single page and does
        // not wrap.
        return mLoopSlide && mData.size() > 1 ? LOOP_PAGE_COUNT : mData.size();
    }

    private void refreshIndicator() {
        int size = mData.size();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is the current page modulo the item count; for example, page 4999
            // with 3 items lights dot 1. With no dots the loop body never runs, so it never
            // divides by a size of 0.
            dot.setColor(i == mViewPager.getCurrentItem() % size ? mDotSelectedColor : mDotNormalColor);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return BannerView.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pagerPosition) {
            // Maps the pager position back to an item, so the loop pages repeat the items in
            // order.
            final int position = pagerPosition % mData.size();
            // The item adapter is called for every page with no null check, so it must be set
            // before start.
            View view = mItemAdapter.getItemView(getContext(), mData.get(position), position);
            // A page that handles its own taps keeps them.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // The listener receives the item index, not the pager position, and is
                        // read at tap time, so it can be set after start.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned, which isViewFromObject also relies
            // on.
            container.removeView((View) object);
        }
    }
}
