/*
 * A tab bar cell showing an icon and a title, a badge drawn as a count or a dot, and an optional
 * top image that replaces icon and title while the tab is selected. setIcon stores the tab's icon
 * data and redraws the cell. setSelected redraws the icon and, in top-view mode, swaps in the top
 * image with a grow-in animation. In that mode the icon keeps the unselected image and the
 * selected image loads asynchronously into the top view; otherwise the icon switches between the
 * two images. Badge visibility depends on both the last count and the number-or-dot mode.
 */
package com.zenrilor.li.module.hometab;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.li.R;
import com.zenrilor.li.model.MYTabBarIcon;
import com.mia.commons.image.ImageLoader;

public class TabBarItemView extends FrameLayout {

    private SimpleDraweeView mIconView;
    private TextView mTextView;


    /**
     * Icon data from the last setIcon call; it is null until then, and both refresh methods do
     * nothing while it is null.
     */
    private MYTabBarIcon mIcon;


    // Badge
    private boolean mBadgeNumberMode = true;
    private TextView mBadgeNumberView;
    private View mBadgeDotView;

    public TabBarItemView(Context context) {
        this(context, null);
    }

    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tab_bar_item, this);
        mIconView = (SimpleDraweeView) findViewById(R.id.tab_item_icon);
        mTextView = (TextView) findViewById(R.id.tab_item_text);

        mBadgeNumberView = (TextView) findViewById(R.id.tab_item_badge_number);
        mBadgeDotView = findViewById(R.id.tab_item_badge_dot);
        mTopView = (ImageView) findViewById(R.id.tab_item_top_view);
        // Starts with the badge hidden, since a count of 0 hides both the number and the dot.
        setBadgeNumber(0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshIcon();
        if (mShowTopViewWhenSelected) {
            showTopView(selected);
        }
    }

    public void setDefaultIconAndText(int placeholder, String text) {
        mTextView.setText(text);
        // This placeholder shows until setIcon is called; refreshIcon then clears it and loads the
        // real image.
        mIconView.getHierarchy().setPlaceholderImage(placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    private boolean mShowTopViewWhenSelected;

    public void showTopViewWhenSelected(boolean show) {
        mShowTopViewWhenSelected = show;
        // Applies the mode at once, so the top view appears immediately if the tab is already
        // selected.
        showTopView(show && isSelected());
    }

    /**
     * Takes effect on the next setBadgeNumber call, which is what reapplies badge visibility.
     */
    public void setBadgeNumberMode(boolean badgeNumberMode) {
        this.mBadgeNumberMode = badgeNumberMode;
    }

    public void setBadgeNumber(int number) {
        // Counts above 99 read "99+", so 150 shows "99+"; a count of 0 or less still sets the text
        // but hides the badge.
        mBadgeNumberView.setText(number > 99 ? "99+" : "" + number);
        showBadge(number > 0);
    }

    private void showBadge(boolean show) {
        // At most one of the two badge views is visible: the number in number mode, the dot
        // otherwise.
        mBadgeNumberView.setVisibility(show && mBadgeNumberMode ? VISIBLE : GONE);
        mBadgeDotView.setVisibility(show && !mBadgeNumberMode ? VISIBLE : GONE);
    }

    private ImageView mTopView;

    private void showTopView(boolean show) {
        mTopView.setVisibility(show ? VISIBLE : GONE);
        mIconView.setVisibility(show ? View.GONE : View.VISIBLE);
        mTextView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {   // 显示有动画
            executeTopViewAnimation();
        }
    }

    private void executeTopViewAnimation() {
        // Three evenly spaced keyframes (0, 0, 1) keep the top view at zero scale for the first
        // half of the 300 ms, then grow it to full size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mTopView, pvhX, pvhY).setDuration(300);
        animator.start();
    }

    public void setIcon(MYTabBarIcon icon) {
        mIcon = icon;
        refreshIcon();
        refreshText();
    }

    public void setTopViewBgColor(int color) {
        mTopView.setBackgroundColor(color);
    }

    public void setTextViewColor(ColorStateList textColor) {
        mTextView.setTextColor(textColor);
    }

    private void refreshText() {
        if (mIcon == null) {
            return;
        }
        if (!TextUtils.isEmpty(mIcon.title)) {
            mTextView.setText(mIcon.title);
        }
    }

    private void refreshIcon() {
        if (mIcon == null) {
            return;
        }
        // Removes the placeholder from setDefaultIconAndText once real icon data exists.
        mIconView.getHierarchy().setPlaceholderImage(null);
        if (mShowTopViewWhenSelected) {
            mIconView.setAspectRatio(1f);
            ImageLoader.displayImage(mIcon.imageUnselected, mIconView);
            // 异步加载topImage, 根据情况显示
            if (mIcon.imageSelected != null) {
                loadTopViewImage(mIcon.imageSelected);
            }
        } else {
            String url;
            // Falls back to the unselected image when no selected image is given.
            if (isSelected() && mIcon.imageSelected != null) {
                url = mIcon.imageSelected;
            } else {
                url = mIcon.imageUnselected;
            }
            mIconView.setAspectRatio(1f);
            ImageLoader.displayImage(url, mIconView);
        }
    }

    private void loadTopViewImage(String url) {
        ImageLoader.loadImage(url, new ImageLoader.ImagePreloadListener() {
            @Override
            public void onLoadingSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    // Marking the bitmap as xhdpi makes the ImageView scale it as an
                    // extra-high-density image, whatever density it was decoded with.
                    if (bitmap.getDensity() != DisplayMetrics.DENSITY_XHIGH) {
                        bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
                    }
                    mTopView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingFailed() {
            }
        });
    }

}
