/*
 * Shows a paged, pull-to-refresh list of products fetched one page at a time with
 * Product99ListApi. loadData starts over from page 1. process, the error view's retry click and
 * the pull-to-refresh gesture all reach it, while reaching the end of the list asks
 * requestProductList for the next page. These paths share four fields. mIsLoading blocks
 * overlapping requests, mIsNoMoreData stops paging, pageCount names the page to fetch, and
 * mLoadCount lets a reply to an older reload be recognized as stale. findViews must run before
 * setListeners, because it creates the adapter that setListeners uses.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.Product99ListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.zenrilor.li.utils.StatusBarCompat;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Product99ListFragment extends BaseFragment
        implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {


    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;

    private MYAdapter mAdapter;
    /**
     * True while a request is pending; requestProductList returns at once while it is set, so
     * repeated load-more calls cannot send the same page twice.
     */
    private boolean mIsLoading;
    /**
     * Set when a page comes back null or empty, or when error code 10006 arrives; load-more then
     * sends nothing until loadData clears it.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;
    /**
     * Page number sent with the next request; loadData resets it to 1 and it grows by one only
     * after a non-empty page.
     */
    private int pageCount;

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.home_page_loading_view);
        mRecyclerView = view.findViewById(R.id.home_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        // The loading state stays up until the first request finishes and onRequestFinish switches
        // to the content.
        mPageLoadingView.showLoading();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);
        StatusBarCompat.adjustTopNavigationHeight(getActivity(), view.findViewById(R.id.header));
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);

        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);


        // Load-more is tied to the inner RecyclerView, so the adapter calls onLoadMoreRequested as
        // the list reaches its end.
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

    @Override
    public void process() {
        loadData();
    }

    private void loadData() {
        pageCount = 1;
        // Clearing mIsLoading lets a refresh go out even while an older request is pending, and
        // raising mLoadCount makes that older request's delegate report itself stale.
        mIsLoading = false;
        mIsNoMoreData = false;
        mLoadCount++;
        requestProductList();
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Captured per request so isStale can compare it with the live counter, e.g. a page-2
        // request sent at count 1 is stale once a refresh raises the count to 2.
        final int loadCount = mLoadCount;
        Product99ListApi.getProduct99List(pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                mIsLoading = false;
                // Ends every pending UI wait together: the load-more footer, the full-page loader
                // and the pull-to-refresh header.
                mAdapter.loadMoreComplete();
                mPageLoadingView.showContent();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO productListDTO) {
                super.onRequestSuccess(productListDTO);
                ArrayList<MYProductInfo> list = productListDTO.data.productInfos;
                // Page 1 replaces the list and later pages append. For example, a first reply of
                // 20 items replaces the data and moves pageCount to 2, and an empty reply for page
                // 3 then ends paging and leaves pageCount at 3.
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
                    pageCount = pageCount + 1;
                    mIsNoMoreData = false;
                }

            }

            @Override
            public void onRequestError(BaseDTO baseDTO) {
                // A null DTO, as passed from onNetworkFailure, or any code other than 10006 shows
                // the load-more failure state; 10006 ends paging just as an empty page does.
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
    public void onRefresh(PullToRefreshBase view) {
        loadData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.product_99_list_fragment;
    }


    /**
     * Every item maps to the single type 0, which is also registered as its layout id; getItemView
     * catches that id and builds a HomeHotProductItemView in code instead of inflating a layout.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {

        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> list) {
            super(list);

            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo entity) {
                    return TYPE_PRODUCT;
                }
            });

            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, MYProductInfo item) {
            ((HomeHotProductItemView) baseViewHolder.itemView).setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeHotProductItemView(parent.getContext());
            }
            // Any other id falls back to the base class inflation.
            return super.getItemView(layoutResId, parent);
        }
    }

}
