/*
 * A frame that covers a caller-supplied content view with a panel holding a spinner and a line of
 * text, shown while loading or after an error. showLoading builds and adds the panel the first
 * time it is called. showNetworkError reuses that panel with the spinner hidden, and showContent
 * hides the panel and reveals the content again. A tap on the panel's text calls the listener
 * first and then the subscriber's method by reflection.
 */
package com.zenrilor.li.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrilor.li.R;

import java.lang.reflect.Method;

/**
 * Covers the content view with a loading panel until showContent. The panel's retry text calls the
 * OnErrorRefreshClickListener and the public onEventErrorRefresh() of the subscribed object.
 */
public class MYPageLoadingView extends FrameLayout {

    public interface OnErrorRefreshClickListener {
        void onErrorRefreshClick();
    }

    /**
     * This class never adds this view; it only toggles its visibility. It is made INVISIBLE rather
     * than GONE, so it keeps its layout space.
     */
    private View mContentView;
    private View mLoadingView;
    /**
     * mProgressView and mRetryView are set only by createLoadingView, so they are non-null once
     * showLoading has run.
     */
    private View mProgressView;
    private TextView mRetryView;
    private OnErrorRefreshClickListener mListener;
    private Object mSubscriber;

    public MYPageLoadingView(Context context) {
        this(context, null);
    }

    public MYPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
            addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mLoadingView.setVisibility(VISIBLE);
        // Reset each time, because showNetworkError hides the spinner and changes the text on the
        // same panel.
        mProgressView.setVisibility(VISIBLE);
        mRetryView.setText("加载中，点击重试");
        if (mContentView != null) {
            mContentView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The panel without its spinner, telling that the load failed; its text still retries.
     */
    public void showNetworkError() {
        // Calling showLoading first guarantees the panel exists and the content is hidden before
        // the error state is applied on top.
        showLoading();
        mProgressView.setVisibility(GONE);
        mRetryView.setText("加载失败，点击重试");
    }

    public void showContent() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
    }

    public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
        mListener = listener;
    }

    public void subscribeRefreshEvent(Object subscriber) {
        mSubscriber = subscriber;
    }

    private View createLoadingView() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(getResources().getColor(R.color.white));
        // Clickable, so taps on the panel do not reach the views beneath it.
        panel.setClickable(true);
        mProgressView = new ProgressBar(getContext());
        panel.addView(mProgressView);
        TextView retry = new TextView(getContext());
        mRetryView = retry;
        retry.setTextColor(getResources().getColor(R.color.text_gray));
        retry.setPadding(0, 24, 0, 24);
        retry.setOnClickListener(v -> onRetry());
        panel.addView(retry);
        return panel;
    }

    private void onRetry() {
        if (mListener != null) {
            mListener.onErrorRefreshClick();
        }
        if (mSubscriber != null) {
            try {
                // getMethod finds only public methods with no parameters, inherited ones included.
                Method method = mSubscriber.getClass().getMethod("onEventErrorRefresh");
                method.invoke(mSubscriber);
            } catch (Exception ignored) {
                // The subscriber has no public onEventErrorRefresh().
            }
        }
    }
}
