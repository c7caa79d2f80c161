/*
 * Lists the items of one topic, paging through ProductListApi.getHomeVideoList with
 * pull-to-refresh and load-more; the topic id comes from the "topicId" intent extra. onCreate
 * binds the views, builds the list and adapter, attaches listeners and starts the first load, and
 * this order matters. setListener needs the adapter made in initView, and initView needs the bound
 * views. The first load, the retry click and pull-to-refresh all go through loadData, which resets
 * paging to page 1, while load-more calls requestProductList directly. Shared flags keep requests
 * from overlapping, stop paging at the end and mark replies to superseded reloads as stale.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.zenrilor.li.utils.StatusBarCompat;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener {

    @BindView(R.id.product_page_loading_view)
    MYPageLoadingView mPageLoadingView;
    @BindView(R.id.product_recycler_view)
    PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * Topic sent with every page request; it is null when the extra is missing and is passed on
     * unchanged.
     */
    private String mTopicId;
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply to a request sent before the latest one is dropped.
    private int mLoadCount;
    /**
     * Blocks a second request while one is pending; loadData clears it so that an older request
     * can never block a reload.
     */
    private boolean mIsLoading;
    /**
     * Next page to request; loadData resets it to 1 and only a non-empty page raises it.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mei_quan_fragment);
        ButterKnife.bind(this);
        mTopicId = getIntent().getStringExtra("topicId");
        initView();
        setListener();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status bar style on every resume, using the same value that
        // preferredStatusBarStyle reports.
        StatusBarCompat.setStatusBarStyle(getWindow(), 2);
    }

    @Override
    public int preferredStatusBarStyle() {
        return 2;
    }

    private void loadData() {
        pageCount = 1;
        // Resets the paging state; the increment of mLoadCount below is what turns a reply still
        // pending from the previous load into a stale one.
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
                // mIsNoMoreData stops paging here, and requestProductList adds its own guard
                // against a request already in flight.
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());
    }

    private void initView() {
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();
        // A staggered grid with one span lays items out as a single vertical column;
        // GAP_HANDLING_NONE keeps the manager from moving items to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.getRefreshableView().addItemDecoration(new HomeHotListDecoration(this));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        mAdapter = new MYAdapter(new ArrayList<HomeListItemInfo>());
        mRecyclerView.setAdapter(mAdapter);
        StatusBarCompat.adjustTopNavigationHeight(this, findViewById(R.id.header));
    }

    private void requestProductList() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Snapshot of the reload counter: if loadData runs before this reply arrives, the two
        // values differ and isStale returns true.
        final int loadCount = mLoadCount;
        ProductListApi.getHomeVideoList(mTopicId, pageCount, new HttpDelegate<HomeListItemDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // Switches the first-load spinner to the content and releases the in-flight guard,
                // the load-more footer and the refresh header.
                mPageLoadingView.showContent();
                mIsLoading = false;
                mAdapter.loadMoreComplete();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onRequestSuccess(HomeListItemDTO homeVideoListDTO) {
                super.onRequestSuccess(homeVideoListDTO);
                ArrayList<HomeListItemInfo> list = homeVideoListDTO.data;
                // Page 1 replaces the list, so a refresh drops the old rows, and later non-null
                // pages are appended. If pages 1 and 2 return items, pageCount is 3; an empty page
                // 3 then ends load-more and leaves pageCount at 3.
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
                // Code 10006 ends paging as if an empty page had come back; every other error, and
                // a network failure passed in as null, shows the load-more failure state.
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

    /**
     * All items share view type 0, which is also the registered layout id; getItemView turns that
     * id into a HomeTabItemView built in code.
     */
    class MYAdapter extends BaseQuickAdapter<HomeListItemInfo, BaseViewHolder> {


        private int TYPE_PRODUCT = 0;


        public MYAdapter(List<HomeListItemInfo> list) {
            super(list);

            setMultiTypeDelegate(new MultiTypeDelegate<HomeListItemInfo>() {
                @Override
                protected int getItemType(HomeListItemInfo entity) {
                    return TYPE_PRODUCT;
                }
            });

            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);

        }

        @Override
        protected void convert(BaseViewHolder helper, HomeListItemInfo item) {
            ((HomeTabItemView) helper.itemView).setData(item);

        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT == layoutResId) {
                return new HomeTabItemView(parent.getContext());
            }
            // Other ids fall back to inflating a layout.
            return super.getItemView(layoutResId, parent);
        }
    }
}
