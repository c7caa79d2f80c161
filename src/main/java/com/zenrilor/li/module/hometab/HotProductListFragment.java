/*
 * Lists products for a fixed category in a vertical list with pull-to-refresh and page-by-page
 * loading. findViews builds the loading view, list, adapter and header spacing, and must run
 * before setListeners and process, which use them. Every fresh load goes through loadData, which
 * resets paging, bumps mLoadCount and requests page 1. Later pages come from load-more through the
 * same requestProductList, whose callbacks replace or append rows, advance pageCount and stop
 * load-more at an empty page or the no-more-data code.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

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
import com.zenrilor.li.utils.StatusBarCompat;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HotProductListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    private MYPageLoadingView mPageLoadingView;
    private PullToRefreshRecyclerView mRecyclerView;

    private String mCids;
    /**
     * Next page to request, from 1; it stays put after an error or empty page, so the next attempt
     * asks for the same page.
     */
    private int pageCount;
    private MYAdapter mAdapter;
    private boolean mIsLoading;
    /**
     * Blocks load-more once the end is reached, until loadData clears it.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;

    @Override
    public void findViews(View contentView) {
        mPageLoadingView = (MYPageLoadingView) contentView.findViewById(R.id.home_page_loading_view);
        mRecyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.home_recycler_view);
        // The list is hidden behind a loading state until onRequestFinish calls showContent.
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(llm);
        mAdapter = new MYAdapter(new ArrayList<MYProductInfo>());
        mRecyclerView.setAdapter(mAdapter);

        // Passes the view with id header to StatusBarCompat so the top area is sized for the
        // status bar.
        StatusBarCompat.adjustTopNavigationHeight(getActivity(), contentView.findViewById(R.id.header));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListeners() {
        mPageLoadingView.setOnErrorRefreshClickListener(this);
        mRecyclerView.setPtrEnabled(true);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter.setEnableLoadMore(true);
        // Skipped once there is no more data; requestProductList also ignores it while a request
        // is out.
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
        this.loadData();
    }

    private void loadData() {
        // The category is fixed here and not read from arguments, and each reload sets it again
        // before requesting page 1.
        mCids = "3";
        pageCount = 1;
        // Cleared so a reload goes out even while a load-more is pending; bumping mLoadCount makes
        // that pending request stale.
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
        // isStale compares this copy with the field when the reply arrives, e.g. sent at 2, then a
        // pull-down makes it 3, so it is stale.
        final int loadCount = mLoadCount;

        // Unlike the home lists, this call takes the category before the page number.
        ProductListApi.getCategoryProductList(mCids, pageCount, new HttpDelegate<HomeProductListDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Frees the guard and stops the footer and pull-down spinner so the next request
                // can go out.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeProductListDTO productListDTO) {
                super.onRequestSuccess(productListDTO);
                // Reads through data, so the reply's data must be present; only productInfos may
                // be null or empty.
                ArrayList<MYProductInfo> productInfos = productListDTO.data.productInfos;

                // Page 1 replaces the rows and later pages append. E.g. a 15-item first page moves
                // pageCount to 2; an empty page 2 ends load-more and leaves pageCount at 2.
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
        return R.layout.hot_product_list_fragment;
    }


    /**
     * Every product maps to type 0, registered as its own layout id; getItemView builds a
     * HomeHotProductItemView in code for that id, which lets convert cast itemView to it.
     */
    class MYAdapter extends BaseQuickAdapter<MYProductInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;

        public MYAdapter(List<MYProductInfo> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<MYProductInfo>() {
                @Override
                protected int getItemType(MYProductInfo item) {
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, MYProductInfo item) {
            HomeHotProductItemView itemView = (HomeHotProductItemView) helper.itemView;
            itemView.setData(item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeHotProductItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }
}
