// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by any registry): only
// the members this project calls.
package com.chad.library.adapter.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: an optional header row first (the views given to
 * addHeaderView, stacked), then one row per item made by getItemView and filled by convert, then,
 * once load-more is set up and there are items, a load-more footer row. When the footer shows it
 * asks the listener for the next page; loadMoreComplete lets it ask again, loadMoreFail shows a
 * retry that asks on a tap, loadMoreEnd shows the end of the data until setNewData. Header and
 * footer span every column of a StaggeredGridLayoutManager.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOAD_MORE_VIEW = 0x10000222;

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_FAIL = 2;
    private static final int STATUS_END = 3;

    protected List<T> mData;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private LinearLayout mHeaderLayout;
    private boolean mLoadMoreEnable;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mLoadMoreRecyclerView;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    public BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH helper, T item);

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items and lets the footer ask for more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Unlike the library, whose setNewData also turns load-more back on when a listener is
        // set, this stub leaves mLoadMoreEnable as it was.
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        notifyDataSetChanged();
    }

    /** Ends a load round; the footer asks again the next time it shows. A failure or the end stays. */
    public void loadMoreComplete() {
        // The library's loadMoreComplete returns the footer to its default state even after
        // loadMoreEnd or loadMoreFail. This stub changes only a footer that is loading.
        if (mLoadMoreStatus == STATUS_LOADING) {
            setLoadMoreStatus(STATUS_DEFAULT);
        }
    }

    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int index = position - headerCount;
        if (index >= mData.size()) {
            return LOAD_MORE_VIEW;
        }
        return mMultiTypeDelegate == null ? 0 : mMultiTypeDelegate.getDefItemViewType(mData, index);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() != null) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            view = mHeaderLayout;
            setFullSpan(parent, view);
        } else if (viewType == LOAD_MORE_VIEW) {
            view = createLoadMoreView(parent);
            setFullSpan(parent, view);
        } else {
            int layoutResId = mMultiTypeDelegate == null ? 0 : mMultiTypeDelegate.getLayoutId(viewType);
            view = getItemView(layoutResId, parent);
        }
        // This stub always builds a plain BaseViewHolder and casts it to VH. The library creates
        // the adapter's own BaseViewHolder subclass through reflection, so a subclass holder type
        // is never instantiated here.
        return (VH) new BaseViewHolder(view);
    }

    /** Makes an item's view; the default inflates the layout registered for its type. */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOAD_MORE_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
            if (mLoadMoreStatus == STATUS_DEFAULT) {
                // Asked after this layout pass, so the listener may change the adapter.
                mLoadMoreRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        requestLoadMore();
                    }
                });
            }
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    private void requestLoadMore() {
        if (mLoadMoreStatus != STATUS_DEFAULT && mLoadMoreStatus != STATUS_FAIL
                || getLoadMoreViewCount() == 0) {
            return;
        }
        setLoadMoreStatus(STATUS_LOADING);
        mRequestLoadMoreListener.onLoadMoreRequested();
    }

    private void setFullSpan(ViewGroup parent, View view) {
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        } else {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == STATUS_FAIL) {
                    requestLoadMore();
                }
            }
        });
        return view;
    }

    private void bindLoadMoreView(TextView view) {
        if (mLoadMoreStatus == STATUS_FAIL) {
            view.setText("加载失败，点击重试");
        } else if (mLoadMoreStatus == STATUS_END) {
            view.setText("没有更多了");
        } else {
            view.setText("正在加载...");
        }
    }
}
