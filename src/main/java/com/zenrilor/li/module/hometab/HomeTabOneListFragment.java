/*
 * Shows a pull-to-refresh list of home news items, one page at a time, below a HomeHeaderView, for
 * the category ids passed to newInstance. findViews creates the loading view, adapter and header,
 * so it has to run before setListeners and process. Each fresh load (first show, pull-down or
 * retry on the error view) goes through loadData, which resets paging, bumps mLoadCount, refreshes
 * the header and requests page 1. Load-more requests go through the same requestProductList; its
 * callbacks replace or append rows, move pageCount forward and stop load-more on an empty page or
 * the no-more-data code.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeTabOneListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;

    private String mCids;
    /**
     * Page to request next, from 1; unchanged after an error or empty page, so the next load-more
     * repeats that page.
     */
    private int pageCount;
    private MYAdapter mAdapter;
    private HomeHeaderView mHeaderView;
    /**
     * Guard for one request at a time: set when a request goes out, cleared in onRequestFinish or
     * by loadData.
     */
    private boolean mIsLoading;
    /**
     * When true the load-more listener sends nothing; loadData clears it on each reload.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;

    /**
     * The "cids" string put here is what process reads; a fragment made without these arguments
     * gets null from getArguments().
     */
    public static HomeTabOneListFragment newInstance(String cids) {
        HomeTabOneListFragment frag = new HomeTabOneListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cids", cids);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void findViews(View contentView) {
        mPageLoadingView = (MYPageLoadingView) contentView.findViewById(R.id.product_page_loading_view);
        mRecyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.product_recycler_view);
        initView();
    }

    @Override
    public void setListeners() {
        setListener();
    }

    @Override
    public void process() {
        Bundle args = getArguments();
        mCids = args.getString("cids");
        pageCount = 1;
        this.loadData();
    }

    /**
     * Resetting mIsLoading lets a reload start even while a load-more is in flight; that request
     * becomes stale through the new mLoadCount.
     */
    private void loadData() {
        pageCount = 1;
        mIsLoading = false;
        mIsNoMoreData = false;
        mLoadCount++;
        mHeaderView.refreshHeaderData();
        requestProductList();
    }

    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        // Skipped once the end is reached; requestProductList still ignores it while a page is
        // loading.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }


    private void initView() {

        // Shows the loading state over the list until the first request finishes.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        // A single vertical column with no gap re-balancing.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(gridLayoutManager);
        mAdapter = new MYAdapter(new ArrayList<HomeListItemInfo>());
        mHeaderView = new HomeHeaderView(getContext());
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void requestProductList() {

        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Taken per request: if a reload bumps mLoadCount from 5 to 6 before this reply comes,
        // isStale returns true for it.
        final int loadCount = mLoadCount;

        ProductListApi.getHomeNewsList(pageCount, mCids, new HttpDelegate<HomeListItemDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Shows the content and resets the guard and both loading indicators, letting the
                // next request through.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeListItemDTO productListDTO) {
                super.onRequestSuccess(productListDTO);
                ArrayList<HomeListItemInfo> infos = productListDTO.data;

                // On page 1 the list is replaced, otherwise appended. E.g. pages 1 and 2 with 10
                // items each leave 20 rows and pageCount at 3; an empty page 3 then ends
                // load-more.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(infos);
                } else if (infos != null) {
                    mAdapter.addData(infos);
                }

                if (infos == null || infos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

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
        this.loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        this.loadData();
    }


    @Override
    public int getContentLayout() {
        return R.layout.product_list_fragment;
    }


    /**
     * All items share type 0, registered as its own layout id; getItemView turns that id into a
     * HomeNewsItemView built in code, and convert casts itemView back to it.
     */
    class MYAdapter extends BaseQuickAdapter<HomeListItemInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<HomeListItemInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<HomeListItemInfo>() {
                @Override
                protected int getItemType(HomeListItemInfo item) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeListItemInfo item) {
            HomeNewsItemView itemView = (HomeNewsItemView) helper.itemView;
            itemView.setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeNewsItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
