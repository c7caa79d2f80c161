/*
 * Shows a pull-to-refresh, page-by-page list of home news items under a HomeHeaderView, for the
 * category ids given to newInstance. findViews builds the views, adapter and header, and must run
 * before setListeners and process, which both use them. loadData starts each fresh load (first
 * show, pull-down, error retry): it resets paging, bumps mLoadCount, refreshes the header and asks
 * for page 1. Scrolling near the end asks for later pages through the same requestProductList,
 * whose callbacks append rows, advance pageCount and end load-more once a page comes back empty or
 * with the no-more-data code.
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

public class HomeTabListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    MYPageLoadingView mPageLoadingView;

    PullToRefreshRecyclerView mRecyclerView;

    private String mCids;
    /**
     * Next page to ask for, starting at 1; it only moves on after a non-empty page, so a failed or
     * empty load-more asks for the same page again.
     */
    private int pageCount;
    private MYAdapter mAdapter;
    private HomeHeaderView mHeaderView;
    /**
     * True while a request is out; requestProductList ignores calls until onRequestFinish clears
     * it, so one page is never asked for twice at once.
     */
    private boolean mIsLoading;
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;

    /**
     * process reads "cids" back from this bundle, so the fragment must be built here: without
     * arguments getArguments() returns null.
     */
    public static HomeTabListFragment newInstance(String cids) {
        HomeTabListFragment frag = new HomeTabListFragment();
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
     * mIsLoading is cleared first so a refresh goes out even while a load-more is pending; the
     * bumped mLoadCount marks that older request stale.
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
        // requestProductList's own mIsLoading check also stops repeats while a page is still on
        // its way.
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

        // The spinner covers the list until onRequestFinish calls showContent.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(gridLayoutManager);
        // The adapter starts empty; rows arrive only through setNewData and addData in the
        // callbacks, below the header.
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
        // isStale compares this copy with the field when the reply arrives, e.g. sent at 3, then a
        // pull-down makes it 4, so the reply is stale.
        final int loadCount = mLoadCount;

        ProductListApi.getHomeNewsList(pageCount, mCids, new HttpDelegate<HomeListItemDTO>() {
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
            public void onRequestSuccess(HomeListItemDTO productListDTO) {
                super.onRequestSuccess(productListDTO);
                ArrayList<HomeListItemInfo> infos = productListDTO.data;

                // Page 1 replaces the rows, later pages append. E.g. a 20-item first page fills
                // the list and moves pageCount to 2; if page 2 comes back empty the footer shows
                // the end and pageCount stays 2.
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
     * Each item maps to type 0, which is also registered as its layout id; getItemView catches
     * that id and builds a HomeNewsItemView in code instead of inflating, which is why convert can
     * cast itemView.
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
