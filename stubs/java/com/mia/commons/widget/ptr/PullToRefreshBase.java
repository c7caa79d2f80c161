// Stand-in for com.mia.commons.widget.ptr.PullToRefreshBase (not served by any registry): only the
// members this project calls.
package com.mia.commons.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header from PullToRefresh's generator above a refreshable view. Pulling down while the view is
 * at its top opens the header by half the finger's travel; letting go once it is fully open keeps
 * it open and calls onRefresh once, until refreshComplete hides it. A shorter pull closes it.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    private static final float RESISTANCE = 0.5f;

    private final PullToRefreshHeaderBase mHeader;
    private final int mRefreshHeight;
    private final int mTouchSlop;
    private boolean mPtrEnabled;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mHeader = PullToRefresh.makeHeader(context);
        if (mHeader != null) {
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            mHeader.setVisibility(GONE);
        }
        addView(createRefreshableView(context, attrs), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down opens the header. */
    protected abstract boolean isReadyForPull();

    public void setPtrEnabled(boolean enabled) {
        mPtrEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mPulling = false;
        setHeaderHeight(0);
        if (mHeader != null) {
            mHeader.onReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPtrEnabled || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPtrEnabled || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture to see the pull.
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mPulling = true;
                }
                if (mPulling) {
                    int distance = (int) (Math.max(0, event.getY() - mDownY) * RESISTANCE);
                    setHeaderHeight(distance);
                    if (mHeader != null) {
                        mHeader.onPull((float) distance / mRefreshHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    boolean refresh = event.getActionMasked() == MotionEvent.ACTION_UP
                            && (event.getY() - mDownY) * RESISTANCE >= mRefreshHeight;
                    if (refresh) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        if (mHeader != null) {
            mHeader.onRefreshing();
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        if (mHeader == null || mHeader.getLayoutParams().height == height) {
            return;
        }
        mHeader.getLayoutParams().height = height;
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
        mHeader.requestLayout();
    }
}
