/*
 * A text-only pull-to-refresh header that overrides the base header's three state hooks, each of
 * which only replaces the one label.
 */
package com.zenrilor.li.uiwidget.ptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mia.commons.widget.ptr.PullToRefreshHeaderBase;
import com.zenrilor.li.R;

/**
 * The app's pull-to-refresh header: a line of text telling the user what releasing will do.
 */
public class PullToRefreshHeader extends PullToRefreshHeaderBase {

    private final TextView mTextView;

    public PullToRefreshHeader(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(getResources().getColor(R.color.text_gray));
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets the idle text at construction, so the header is not blank before the first pull.
        onReset();
    }

    @Override
    public void onPull(float ratio) {
        // A ratio at or above 1, such as 1.0 or 1.3, shows the release text; anything below, such
        // as 0.6, keeps the pull text.
        mTextView.setText(ratio >= 1 ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshing() {
        mTextView.setText("正在刷新…");
    }

    @Override
    public void onReset() {
        mTextView.setText("下拉刷新");
    }
}
