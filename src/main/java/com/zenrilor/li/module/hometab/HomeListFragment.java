/*
 * Shows the home feed as a two-column staggered grid below a header view, loading products page by
 * page and mixing native ads into each page. loadData resets paging and runs on first display, on
 * pull-to-refresh and on the error retry. requestProductList fetches the page at pageCount. On
 * success, addAdToListData decides how many ads to ask for, getAdData fetches them one after
 * another, and addAdAndListToAdapter merges ads with products and hands the page to the adapter.
 * mIsLoading stays set across this whole chain, so load-more cannot start a second request while a
 * page is in progress.
 */
package com.zenrilor.li.module.hometab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ax.ad.cpc.util.LogUtils;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenrilor.li.R;
import com.zenrilor.li.api.ProductListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.zenrilor.li.utils.StatusBarCompat;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends BaseFragment implements MYPageLoadingView.OnErrorRefreshClickListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    /**
     * Set when a page request starts. Cleared only by addAdAndListToAdapter or onRequestError.
     */
    private boolean mIsLoading;
    /**
     * The next page to request. It starts at 1 and grows only after a non-empty page has been
     * added.
     */
    private int pageCount;
    private PullToRefreshRecyclerView mRecyclerView;
    private MYAdapter mAdapter;
    /**
     * Set when a page comes back empty or fails with code 10006. While it is set, load-more
     * requests are skipped.
     */
    private boolean mIsNoMoreData;
    // Counts the reloads: a reply or ad to a request sent before the latest one is dropped.
    private int mLoadCount;
    private MYPageLoadingView mPageLoadingView;
    private HomeHeaderView mHeaderView;
    /**
     * The latest page of products. The ad count and the merge step both read it after the reply
     * arrives.
     */
    private ArrayList<HomeListItemInfo> arrayList;
    /**
     * Ads gathered for the current page. It is null after a reload and is emptied after each
     * merge.
     */
    private List<AxNativeResponse> mAdDatas;
    /**
     * One ad slot for every 10 positions in a page.
     */
    private int adAverage = 10;

    public static HomeListFragment newInstance() {
        return new HomeListFragment();
    }

    @Override
    public int getContentLayout() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void findViews(View view) {
        mPageLoadingView = view.findViewById(R.id.home_page_loading_view);
        mRecyclerView = view.findViewById(R.id.home_recycler_view);
        mPageLoadingView.setContentView(mRecyclerView);
        mPageLoadingView.showLoading();

        // Two columns, whose span index HomeListDecoration uses to pick the side gutters.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.getRefreshableView().addItemDecoration(new HomeListDecoration(getContext()));
        mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);

        mAdapter = new MYAdapter(new ArrayList<HomeListItemInfo>());
        mHeaderView = new HomeHeaderView(getContext());
        mAdapter.addHeaderView(mHeaderView);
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
                if (!mIsNoMoreData) {
                    requestProductList();
                }
            }
        }, mRecyclerView.getRefreshableView());

    }

    @Override
    public void process() {
        // The first load of the screen goes through the same reset as a refresh.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity)getActivity()).setStatusBarStyle(3);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every refresh starts again from page 1. The loading flag is cleared here so a refresh is
     * never blocked by the previous request, whose reply is then dropped.
     */
    private void loadData() {
        pageCount = 1;
        mIsLoading = false;
        mIsNoMoreData = false;
        mLoadCount++;
        mAdDatas = null;
        mHeaderView.refreshHeaderData();
        requestProductList();
    }

    private void requestProductList() {
        // Load-more can fire again while the ad chain for the last page is still running. This
        // guard keeps pages from being requested twice.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        // Captured per request so isStale can tell whether a newer reload has started since this
        // request was sent.
        final int loadCount = mLoadCount;
        ProductListApi.getHomeList(pageCount, new HttpDelegate<HomeListItemDTO>() {
            @Override
            protected boolean isStale() {
                return loadCount != mLoadCount;
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                // The loading flag stays set until the page is added with its ads.
                mRecyclerView.refreshComplete();
                mPageLoadingView.showContent();
            }

            @Override
            public void onRequestSuccess(HomeListItemDTO result) {
                super.onRequestSuccess(result);
                arrayList = result.data;

                // the list is handed to the adapter together with the ads in addAdAndListToAdapter
                addAdToListData();
            }

            @Override
            public void onRequestError(BaseDTO error) {
                // Error code 10006 is treated as the end of the list. Any other error, or a
                // network failure, marks the load-more as failed so the user can retry it.
                if (error != null && error.code == 10006) {
                    mIsNoMoreData = true;
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreFail();
                }
                mIsLoading = false;
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A network failure is handled as an error with no body, which leads to
                // loadMoreFail.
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


    class MYAdapter extends BaseQuickAdapter<HomeListItemInfo, BaseViewHolder> {
        private int TYPE_PRODUCT = 0;
        private int AD_PRODUCT = 1;

        public MYAdapter(List<HomeListItemInfo> data) {
            super(data);
            // The row type is chosen by whether the item carries ad data, not by any field of its
            // own.
            setMultiTypeDelegate(new MultiTypeDelegate<HomeListItemInfo>() {
                @Override
                protected int getItemType(HomeListItemInfo info) {
                    if (info.mAdData!= null) {
                        return AD_PRODUCT;
                    }
                    return TYPE_PRODUCT;
                }
            });
            getMultiTypeDelegate().registerItemType(AD_PRODUCT, R.layout.layout_ad_big_view);
            // Layout id 0 is registered for products as a marker. getItemView sees it and builds a
            // HomeShuItemView in code instead of inflating a layout.
            getMultiTypeDelegate().registerItemType(TYPE_PRODUCT, TYPE_PRODUCT);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeListItemInfo item) {
            // If the image URL, title or description is empty, that view is cleared.
            if (helper.getItemViewType() == AD_PRODUCT){
                final AxNativeResponse adData = (AxNativeResponse) item.mAdData;
                if (adData==null){
                    return;
                }
                ViewGroup container = helper.getView(R.id.ad_container);
                ImageView image = helper.getView(R.id.ad_image);
                TextView tvTitle = helper.getView(R.id.ad_title);
                TextView tvContent = helper.getView(R.id.ad_tv_content);
                String imgUrl = "";
                // Only the first image URL of the ad is used. With no URLs, imgUrl stays empty and
                // the image is cleared.
                ArrayList<String> imageurl = (ArrayList<String>) adData.getImageUrl();
                if (imageurl.size() > 0) {
                    imgUrl = imageurl.get(0);
                }
                if (null != imgUrl && !imgUrl.equals("") ) {
                    Glide.with(HomeListFragment.this.getContext()).load(imgUrl).into(image);
                } else {
                    Glide.with(HomeListFragment.this.getContext()).clear(image);
                }

                String title = adData.getTitle();
                if (null != title && !title.equals("")) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setText("");
                }

                String desc = adData.getDesc();
                if (null != desc && !desc.equals("")) {
                    tvContent.setText(desc);
                } else {
                    tvContent.setText("");
                }


                // The event listener is bound to the ad's container view, and its callbacks take
                // no action here.
                adData.setAxNativeADEventListener(container, new AxNativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADError(AdError adError) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            }else {

                ((HomeShuItemView) helper.itemView).setData(item);
            }

        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (TYPE_PRODUCT== layoutResId) {
                return new HomeShuItemView(parent.getContext());
            }
            return super.getItemView(layoutResId, parent);
        }
    }

    private void addAdToListData() {
        int size = 0 ;
        if (arrayList!=null&&!arrayList.isEmpty()){
            // The ad count is the product count divided by adAverage, using integer division. For
            // example, 25 products ask for 2 ads, and 9 products ask for none.
            size =  arrayList.size()/adAverage;
        }
        getAdData(size);
    }


    private void  getAdData(final int adCount) {
        // When no ads are wanted, the page is merged at once. The chain below also ends here when
        // its count reaches zero.
        if (adCount <= 0) {
            addAdAndListToAdapter();
        } else {
            final int loadCount = mLoadCount;
            // Each ad is requested with a new helper, and the next one is requested only after
            // this one has loaded or failed for every provider.
            AdHelperNativePro helper = new AdHelperNativePro(getActivity());
            helper.getNative(new NativeListener() {
                @Override
                public void onAdStartRequest(String adProviderType) {
                    LogUtils.d("onAdStartRequest: " + adProviderType);
                }

                @Override
                public void onAdFailedAll() {
                    LogUtils.d("原生广告全部请求失败了");
                    // A callback from before the latest reload is dropped, so its page never
                    // reaches the adapter.
                    if (loadCount != mLoadCount) {
                        return;
                    }
                    // A failed slot uses up one requested ad without adding one. For example, if 2
                    // are asked for, the first fails and the second loads, the page gets 1 ad.
                    if (mAdDatas == null) {
                        mAdDatas = new ArrayList<>();
                    }
                    // The count is at least 1 here, so the chain always continues and ends in the
                    // merge.
                    if (adCount - 1 >= 0) {
                        getAdData(adCount - 1);
                    }
                }

                @Override
                public void onAdFailed(String adProviderType, String errorMsg) {
                    LogUtils.d("原生广告单个提供商请求失败了，" + adProviderType + ", " + errorMsg);
                }

                @Override
                public void onAdLoaded(String adProviderType, AxNativeResponse data) {
                    if (loadCount != mLoadCount) {
                        return;
                    }
                    if (mAdDatas==null){
                        mAdDatas = new ArrayList<>();
                    }
                    mAdDatas.add(data);
                    if (adCount-1>=0){
                        getAdData(adCount - 1);
                    }
                }
            });

        }
    }

    private void addAdAndListToAdapter(){
        ArrayList<HomeListItemInfo> listItemInfos = new ArrayList<>();
        if ( mAdDatas == null) {
            mAdDatas = new ArrayList<>();
        }
        // The loop covers products plus ads. For example, with 25 products and 2 ads, i runs 0 to
        // 26: ads go at i = 10 and i = 20, and products fill the remaining 25 positions.
        int listSize = arrayList == null ? 0 : arrayList.size();
        int times = 0; // 已经经过的广告位数量
        for (int i = 0; i < listSize + mAdDatas.size(); i++) {
            HomeListItemInfo listItemInfo = new HomeListItemInfo();
            LogUtils.d("广告取模:  i= "+i+" adAverage= "+adAverage+" 取模结果= "+i % adAverage+"  相除= "+i / adAverage);
            // A slot whose ad did not load holds the next product instead.
            if (i != 0 && i % adAverage == 0 && mAdDatas.size() >= i / adAverage) {  // 每 adAverage 个位置放一个广告
                // The ad slot i = 10k takes ad k - 1. times counts the ads placed so far, so
                // product positions shift back by that many.
                int adPosition = (i / adAverage) - 1;
                times = adPosition + 1;
                AxNativeResponse adData = mAdDatas.get(adPosition);
                listItemInfo.mAdData = adData;
                listItemInfos.add(listItemInfo);
            } else {
                // Keeps the product index inside arrayList. If it is outside, the new empty
                // HomeListItemInfo created above is added instead.
                if (listSize - 1 + times >= i) {
                    listItemInfo = arrayList.get(i - times);
                }
                listItemInfos.add(listItemInfo);
            }
        }
        // Emptied so the next page starts with no leftover ads.
        mAdDatas.clear();

        // Page 1 replaces the adapter contents, so a refresh drops the old list. Later pages are
        // appended.
        if (pageCount == 1) {
            mAdapter.getData().clear();
            mAdapter.setNewData(listItemInfos);
        } else {
            mAdapter.addData(listItemInfos);
        }

        // An empty page ends paging. A non-empty page moves pageCount on, so the next load-more
        // asks for the following page.
        if (arrayList == null || arrayList.isEmpty()) {
            mIsNoMoreData = true;
            mAdapter.loadMoreEnd();
        } else {
            pageCount++;
            mIsNoMoreData = false;
        }
        mIsLoading = false;
        mAdapter.loadMoreComplete();
    }
}
