/*
 * Header at the top of the home list, holding a banner carousel, four category shortcuts and four
 * subject slots. refreshHeaderData drives the banner: it fetches banner entries from the server,
 * and when that request finishes it asks the native ad helper for an ad. A loaded ad is put at the
 * front of the list, and refreshBannerView then pushes the image URLs to the BannerView. mBanners
 * is the state shared by the carousel's item adapter, onItemClick and getImageUrl, so a carousel
 * position is an index into that list. Subject slots start hidden and are shown only by
 * refreshActivityView.
 */
package com.zenrilor.li.module.hometab;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ax.ad.cpc.util.LogUtils;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.listener.AxNativeADEventListener;
import com.ax.mylibrary.core.listener.NativeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenrilor.li.R;
import com.zenrilor.li.api.HomeBannerInfoApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.HomeBannerInfoDTO;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.model.home.HomeActivityListInfo;
import com.zenrilor.li.model.home.HomeBannerInfo;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.utils.UiNavigation;
import com.mia.commons.utils.UIUtils;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表的Header，由Banner + 功能区 + 商品区
 */
public class HomeHeaderView extends FrameLayout implements BannerView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.banner_view)
    BannerView mBannerView;
    private ArrayList<HomeBannerInfo> mBanners;
    private HomeTabItemView[] mSubjectViews;
    @BindView(R.id.operation_column_View)
    HomeOperationColumnView mColumnView;

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.home_headre_view, this);
        ButterKnife.bind(this);
        // Auto play is off and looping is on. refreshBannerView calls start() after each data
        // change.
        mBannerView.setAutoPlay(false);
        mBannerView.setLoopSlide(true);
        mBannerView.setOnItemClickListener(this);
        // Each page is built from mBanners by position. A position past the end of the list gets a
        // blank TextView instead of an exception.
        mBannerView.setItemAdapter((itemContext, item, p) -> {
            if (mBanners.size() > p) {
                return initiateBannerView(itemContext, mBanners.get(p));
            }
            return new TextView(itemContext);
        });
        mBannerView.setIndicatorDotColor(0xFFFFFFFF, 0xFFB76EFF);

        // The four category shortcuts share onClick, which maps each view id to a category id.
        findViewById(R.id.category_view_0).setOnClickListener(this);
        findViewById(R.id.category_view_1).setOnClickListener(this);
        findViewById(R.id.category_view_2).setOnClickListener(this);
        findViewById(R.id.category_view_3).setOnClickListener(this);

        // Subject slots are found by the names subject_view_0 to subject_view_3 and start hidden.
        mSubjectViews = new HomeTabItemView[4];
        for (int i = 0; i < mSubjectViews.length; i++) {
            mSubjectViews[i] = findViewById(UIUtils.getIdByName("subject_view_" + i));
            mSubjectViews[i].setVisibility(GONE);
        }
    }

    private View initiateBannerView(Context context, HomeBannerInfo info) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_view, null);
        ImageView imageView = view.findViewById(R.id.banner_image_view);
        TextView adTagView = view.findViewById(R.id.banner_ad_tag_view);
        // Regular entries keep this bundled picture; only ad entries load a remote image over it
        // below.
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pic));
        // The ad tag shows only for entries that carry an ad object.
        adTagView.setVisibility(info.mADBean == null ? GONE : VISIBLE);
        ViewGroup container = view.findViewById(R.id.container);
        if (info.mADBean instanceof AxNativeResponse) {
            Glide.with(HomeHeaderView.this).load(info.getImageUrl()).into(imageView);
            ((AxNativeResponse) info.mADBean).setAxNativeADEventListener(container, new AxNativeADEventListener() {
                @Override
                public void onADExposed() {
                    // do nothing
                }

                @Override
                public void onADStatusChanged() {
                    // do nothing
                }

                @Override
                public void onADError(AdError error) {
                    // do nothing
                }

                @Override
                public void onADClicked() {
                    // do nothing
                }
            });

        } else {
            // Regular pages open the product list for the banner's topicId, the same destination
            // onItemClick uses.
            view.setOnClickListener(v -> UiNavigation.startProductListActivity(getContext(), info.topicId));
        }
        return view;
    }

    public void refreshHeaderData() {
        HomeBannerInfoApi.getHomeBannerInfo(new HttpDelegate<HomeBannerInfoDTO>() {
            @Override
            public void onRequestSuccess(HomeBannerInfoDTO result) {
                super.onRequestSuccess(result);
                // A null or empty result keeps the banners from the previous refresh instead of
                // clearing them.
                ArrayList<HomeBannerInfo> data = result.data;
                if (data != null && !data.isEmpty()) {
                    mBanners = data;
                }
            }

            @Override
            public void onRequestFinish() {
                // The ad request runs only after the banner request ends, so the ad is added to
                // whatever mBanners holds at that point.
                getBannerAdData();
            }

            @Override
            public void onRequestError(BaseDTO data) {
                super.onRequestError(data);
            }
        });
    }

    private void getBannerAdData() {
        // getContext() must be an Activity, or this cast throws ClassCastException.
        new AdHelperNativePro((Activity) getContext()).getNative(new NativeListener() {
            @Override
            public void onAdStartRequest(String providerType) {
                LogUtils.d("onAdStartRequest: " + providerType);
            }

            @Override
            public void onAdFailedAll() {
                LogUtils.d("原生广告全部请求失败了");
                // If every provider fails, the carousel still refreshes with the server entries
                // alone.
                refreshBannerView();
            }

            @Override
            public void onAdFailed(String providerType, String failedMsg) {
                LogUtils.d("原生广告单个提供商请求失败了，" + providerType + ", " + failedMsg);
            }

            @Override
            public void onAdLoaded(String providerType, AxNativeResponse adResponse) {
                // The list is created here when the server returned nothing, so an ad alone can
                // fill the carousel.
                if (mBanners == null) {
                    mBanners = new ArrayList<>();
                }

                // An ad without an image has nothing to show in the carousel, so the banners
                // refresh without it.
                if (adResponse.getImageUrl() == null || adResponse.getImageUrl().isEmpty()) {
                    refreshBannerView();
                    return;
                }

                HomeBannerInfo homeBannerInfo = new HomeBannerInfo();
                homeBannerInfo.mADBean = adResponse;
                // An ad kept from an earlier refresh makes way for this one.
                if (!mBanners.isEmpty() && mBanners.get(0).mADBean != null) {
                    mBanners.remove(0);
                }
                // Both branches put the ad at index 0. For example, server banners [A, B] with an
                // old ad X in front lose X and become [ad, A, B].
                if (mBanners.isEmpty()) {
                    mBanners.add(homeBannerInfo);
                } else {
                    mBanners.add(0, homeBannerInfo);
                }
                // The carousel itself is also bound to the ad here, in addition to the per-page
                // container bound in initiateBannerView.
                adResponse.setAxNativeADEventListener(mBannerView, new AxNativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        // do nothing
                    }

                    @Override
                    public void onADStatusChanged() {
                        // do nothing
                    }

                    @Override
                    public void onADError(AdError error) {
                        // do nothing
                    }

                    @Override
                    public void onADClicked() {
                        // do nothing
                    }
                });
                refreshBannerView();
            }
        });
    }

    private void refreshBannerView() {
        // The carousel is hidden when there are no entries. In that case getImageUrl returns null,
        // and setData receives that null.
        mBannerView.setVisibility(mBanners == null || mBanners.isEmpty() ? GONE : VISIBLE);
        mBannerView.setData(getImageUrl());
        mBannerView.setContentAspectRatio(2.6f);
        mBannerView.start();
    }

    private void refreshActivityView(List<HomeListItemInfo> activityList) {
        // A null or empty list returns early and leaves the slots as they were, which is hidden
        // after construction.
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mSubjectViews.length; i++) {
            HomeTabItemView view = mSubjectViews[i];
            // For example, two items show slots 0 and 1 and hide slots 2 and 3. A null item shows
            // its slot without setting new data.
            if (i < activityList.size()) {
                view.setVisibility(VISIBLE);
                HomeListItemInfo info = activityList.get(i);
                if (info != null) {
                    view.setData(info);
                }
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the banner image URLs in carousel order, or null when there are none. Ad entries
     * contribute their URL like any other entry.
     */
    public ArrayList<String> getImageUrl() {
        if (mBanners == null || mBanners.isEmpty()) {
            return null;
        }
        ArrayList<String> images = new ArrayList<>();
        for (HomeBannerInfo banner : mBanners) {
            images.add(banner.getImageUrl());
        }
        return images;
    }

    private RequestOptions getOptions() {
        return RequestOptions.bitmapTransform(new RoundedCorners(16));
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mBanners directly, the same mapping the item adapter uses.
        HomeBannerInfo banner = mBanners.get(position);
        // Ad pages are ignored here; only regular pages navigate.
        if (banner.mADBean != null) {
            return;
        }
        UiNavigation.startProductListActivity(getContext(), banner.topicId);
    }

    @Override
    public void onClick(View v) {
        HomeActivityListInfo info = (HomeActivityListInfo) v.getTag();
        // Starts at the first category's id, so a view id outside the four cases still opens that
        // category.
        String categoryId = "40";
        switch (v.getId()) {
            case R.id.category_view_0:
                categoryId = "40";
                break;
            case R.id.category_view_1:
                categoryId = "36";
                break;
            case R.id.category_view_2:
                categoryId = "37";
                break;
            case R.id.category_view_3:
                categoryId = "38";
                break;
        }
        UiNavigation.startProductListActivity(getContext(), categoryId);
    }
}
