/*
 * Shows a category's products in a two-column staggered grid, loaded page by page through
 * ProductListApi, with pull-to-refresh and load-more. findViews reads the category id and builds
 * the list and adapter, setListeners wires retry, refresh and load-more, and process starts the
 * first load. Every load goes through requestProductList, whose callbacks share pageCount,
 * mIsLoading and mIsNoMoreData with the rest of the class. loadData resets that state to page 1
 * and bumps mLoadCount, and each successful reply either replaces the list (page 1) or appends to
 * it.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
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
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener  {
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so a
     * failed request asks for the same page again.
     */
    private int pageCount;
    @BindView(R.id.home_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.home_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;
    /**
     * Set while a request is outstanding, so a load-more that fires during a fetch sends no second
     * request.
     */
    private boolean mIsLoading;
    /**
     * Once true, load-more triggers do nothing until loadData resets it.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;
    private MYAdapter mAdapter;
    private String mCids;

    /**
     * The category id reaches the fragment only through the "cid" argument, which findViews reads.
     */
    public static CategoryProductListFragment newInstance(String cid) {
        CategoryProductListFragment frag = new CategoryProductListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cid", cid);
        frag.setArguments(arguments);
        return frag;
    }

    /**
     * Every item maps to type 0, and that type is registered with 0 as its layout id, so
     * getItemView receives 0 and builds a HomeProductItemView in code instead of inflating a
     * layout; that is why convert can cast itemView without checking.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo model) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }

        @Override
        protected void convert(BaseViewHolder holder, MYProductInfo item) {
            HomeProductItemView productItemView = (HomeProductItemView) holder.itemView;
            productItemView.setData(item);
        }
    }

    @Override
    public void findViews(View rootView) {
        mPageLoadingView = rootView.findViewById(R.id.home_page_loading_view);
        mRecyclerView = rootView.findViewById(R.id.home_recycler_view);
        // getArguments() is null unless arguments were set, as newInstance does, so a fragment
        // built without them fails here.
        mCids = getArguments().getString("cid");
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
        // Going back to page 1 makes the next success replace the list instead of appending.
        // mIsLoading is cleared so a request still in flight cannot block the reload; its reply
        // fails isStale because mLoadCount has moved on.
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
        // The loading view wraps the list and shows its loading state until the first request
        // finishes and onRequestFinish calls showContent.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, items of different heights stay where they were laid out instead
        // of being shifted between the two columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Snapshot of the reload counter this request belongs to; isStale compares it with the
        // current value.
        final int loadCount = mLoadCount;
        ProductListApi.getCategoryProductList(mCids, pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Clears the busy flag and stops both the load-more footer and the pull-to-refresh
                // spinner, whichever of them started this request.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO result) {
                super.onRequestSuccess(result);
                ArrayList<MYProductInfo> productInfos = result.data.productInfos;
                // Page 1 replaces the whole list, which is how refresh and retry discard old
                // items; later pages append. Example: page 1 returns 20 items, pageCount becomes 2
                // and the next load-more asks for page 2; if page 3 comes back empty,
                // mIsNoMoreData is set and pageCount stays 3.
                if (pageCount == 1) {
                    mAdapter.getData().clear();
                    mAdapter.setNewData(productInfos);
                } else if (productInfos != null) {
                    mAdapter.addData(productInfos);
                }

                if (productInfos == null || productInfos.isEmpty()) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    pageCount++;
                    mIsNoMoreData = false;
                }
            }

            @Override
            public void onRequestError(BaseDTO model) {
                // Error code 10006 ends paging just like an empty page. Any other error, including
                // a network failure passed in as null, shows the load-more failure footer and
                // leaves pageCount unchanged, so the next attempt requests the same page.
                if (model != null && model.code == 10006) {//没有更多数据了
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // Passing null always takes the loadMoreFail branch of onRequestError.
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
        return R.layout.hot_product_list_fragment;
    }

}
