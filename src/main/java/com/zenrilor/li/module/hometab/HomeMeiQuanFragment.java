/*
 * Shows a paged list of influencers below a fixed header, with pull-to-refresh and load-more.
 * loadData resets paging and starts page 1; requestDaRenList sends one request at a time for
 * pageCount, and its callback either replaces the list (page 1) or appends, then advances
 * pageCount or marks the end. mIsLoading, mIsNoMoreData and pageCount are shared by the refresh,
 * retry and load-more paths, and mLoadCount lets the callback tell a reply to an older reload from
 * one to the latest.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.DaRenListDTO;
import com.zenrilor.li.model.DaRenInfo;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.zenrilor.li.utils.StatusBarCompat;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美圈 tab: paged list of influencers under a MeiQuanHeaderView, with pull-to-refresh and
 * load-more in the same scheme as the other lists.
 */
public class HomeMeiQuanFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * Page to request next; starts at 1 and grows by one after each non-empty page.
     */
    private int pageCount;
    private boolean mIsLoading;
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;

    @Override
    public int getContentLayout() {
        return R.layout.mei_quan_fragment;
    }

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.product_page_loading_view);
        mRecyclerView = view.findViewById(R.id.product_recycler_view);
        // The loading view switches to mRecyclerView once showContent is called, which the
        // request's finish callback does.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(getContext()));
        // A single-column staggered grid gives each row the full width.
        mRecyclerView.getRefreshableView().setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new MYAdapter(new ArrayList<DaRenInfo>());
        // The header is added through the adapter, so it scrolls together with the rows.
        mAdapter.addHeaderView(new MeiQuanHeaderView(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        StatusBarCompat.adjustTopNavigationHeight(getActivity(), view.findViewById(R.id.header));
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once the end is reached, load-more requests nothing; a request already in flight
                // is caught by the mIsLoading check in requestDaRenList.
                if (!mIsNoMoreData) {
                    requestDaRenList();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    @Override
    public void process() {
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing mIsLoading lets a refresh send its request even while an older one is still
        // out; the mLoadCount bump below marks that older reply as stale.
        mIsLoading = false;
        mIsNoMoreData = false;
        mLoadCount++;
        requestDaRenList();
    }

    private void requestDaRenList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Captured per request so isStale can compare it with the counter at reply time.
        final int loadCount = mLoadCount;
        ProductListApi.getHomeDaRenList(pageCount, new HttpDelegate<DaRenListDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(DaRenListDTO result) {
                super.onRequestSuccess(result);
                ArrayList<DaRenInfo> list = result.data;
                // Page 1 replaces the whole list; later pages append. Example: page 1 brings 10
                // rows, so pageCount becomes 2; page 2 brings an empty list, so the end is marked
                // and pageCount stays 2.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(list);
                } else if (list != null) {
                    mAdapter.addData(list);
                }
                if (list == null || list.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            // Error code 10006 ends load-more the same way an empty page does; any other error,
            // and a network failure routed here with null, shows the load-more failure state so
            // the user can retry.
            @Override
            public void onRequestError(BaseDTO baseDTO) {
                // 10006: no more data
                if (baseDTO != null && baseDTO.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                onRequestError(null);
            }
        });
    }

    @Override
    public void onErrorRefreshClick() {
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadData();
    }

    class MYAdapter extends BaseQuickAdapter<DaRenInfo, BaseViewHolder> {
        private int TYPE_DA_REN = 0;

        public MYAdapter(List<DaRenInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<DaRenInfo>() {
                @Override
                protected int getItemType(DaRenInfo item) {
                    return TYPE_DA_REN;
                }
            });
            // Type 0 is registered with layout id 0, which getItemView turns into a
            // HomeDaRenItemView.
            getMultiTypeDelegate().registerItemType(TYPE_DA_REN, TYPE_DA_REN);
        }

        /**
         * The cast holds because every item has type 0, for which getItemView builds a
         * HomeDaRenItemView.
         */
        @Override
        protected void convert(BaseViewHolder helper, DaRenInfo item) {
            ((HomeDaRenItemView) helper.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // Any other id goes to the library's default, which inflates it as a layout.
            if (TYPE_DA_REN == layoutResId) {
                return new HomeDaRenItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
