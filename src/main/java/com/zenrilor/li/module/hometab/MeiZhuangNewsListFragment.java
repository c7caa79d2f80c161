/*
 * Shows a news list in a single-column staggered layout, loaded page by page through
 * ProductListApi.getNewsList, with pull-to-refresh and load-more. findViews builds the list and
 * adapter, setListeners wires retry, refresh and load-more, and process starts the first load.
 * Every load goes through requestProductList, whose callbacks share pageCount, mIsLoading and
 * mIsNoMoreData with the rest of the class. loadData resets that state to page 1 and bumps
 * mLoadCount, and each successful reply either replaces the list (page 1) or appends to it.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeNewsListDTO;
import com.zenrilor.li.model.NewsItemInfo;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MeiZhuangNewsListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener  {
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so a
     * failed request retries the same page.
     */
    private int pageCount;
    @BindView(R.id.home_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.home_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;
    /**
     * Guards against a second request while one is outstanding, for example when load-more fires
     * during a fetch.
     */
    private boolean mIsLoading;
    /**
     * Once true, load-more triggers are ignored until loadData resets it.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;
    private MYAdapter mAdapter;
    private String mCids;


    /**
     * Every item maps to type 0, registered with 0 as its layout id, so getItemView receives 0 and
     * builds a HomeNewsItemView in code instead of inflating a layout; convert relies on this when
     * it casts itemView.
     */
    class MYAdapter extends BaseQuickAdapter<NewsItemInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<NewsItemInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<NewsItemInfo>() {
                @Override
                protected int getItemType(NewsItemInfo model) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeNewsItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }

        @Override
        protected void convert(BaseViewHolder holder, NewsItemInfo item) {
            HomeNewsItemView newsItem = (HomeNewsItemView) holder.itemView;
            newsItem.setData(item);
        }
    }

    @Override
    public void findViews(View rootView) {
        mPageLoadingView = rootView.findViewById(R.id.home_page_loading_view);
        mRecyclerView = rootView.findViewById(R.id.home_recycler_view);
        mCids = "3";
        // initView creates mAdapter, which setListener dereferences, so findViews has to run
        // before setListeners.
        initView();
    }

    @Override
    public void setListeners() {
        setListener();
    }

    @Override
    public void process() {
        loadData();
    }

    private void loadData() {
        // Page 1 makes the next success replace the list. mIsLoading is cleared so a request still
        // in flight cannot block the reload; that request's reply fails isStale because mLoadCount
        // has changed.
        pageCount = 1;
        mIsLoading = false;
        mIsNoMoreData = false;
        mLoadCount++;
        requestProductList();
    }

    private void setListener() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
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
        // The loading view wraps the list and shows its loading state until onRequestFinish calls
        // showContent.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new MYAdapter(new ArrayList<NewsItemInfo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Snapshot of the reload counter this request belongs to, checked by isStale.
        final int loadCount = mLoadCount;
        ProductListApi.getNewsList(pageCount, new HttpDelegate<HomeNewsListDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Clears the busy flag and stops both the load-more footer and the pull-to-refresh
                // spinner, whichever started the request.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeNewsListDTO result) {
                super.onRequestSuccess(result);
                ArrayList<NewsItemInfo> newslist = result.newslist;
                // Page 1 replaces the list and later pages append. Example: page 1 returns 10
                // items and pageCount becomes 2; an empty or null page 2 then sets mIsNoMoreData,
                // calls loadMoreEnd and leaves pageCount at 2.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(newslist);
                } else if (newslist != null) {
                    mAdapter.addData(newslist);
                }

                if (newslist == null || newslist.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO model) {
                // Error code 10006 ends paging like an empty page; any other error, or a network
                // failure passed in as null, shows the load-more failure footer and keeps
                // pageCount for the next attempt.
                if (model != null && model.code == 10006) {//没有更多数据了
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

    @Override
    public int getContentLayout() {
        return R.layout.home_news_list_fragment;
    }

}
