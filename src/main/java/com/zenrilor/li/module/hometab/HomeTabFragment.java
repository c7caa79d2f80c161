/*
 * Shows a category screen as a swipeable pager with a tab strip whose pages come from the server.
 * process creates the pager adapter and then requests the category list. From the response, the
 * subcategories of any category with cid "3" become mTabs, which the adapter reads for its count,
 * titles and page fragments. While no tabs have loaded, a page loading view shows progress or a
 * network error in place of the pager. After a pause of an hour or more, the next resume jumps
 * back to the first page and reloads the list, and activity results are passed on to the current
 * page's fragment.
 */
package com.zenrilor.li.module.hometab;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrilor.li.R;
import com.zenrilor.li.api.CategoryListApi;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.CategoryListDTO;
import com.zenrilor.li.model.MYCategoryInfo;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.BaseFragment;
import com.zenrilor.li.module.homepage.TabFragmentPagerAdapter;
import com.zenrilor.li.network.HttpDelegate;
import com.zenrilor.li.uiwidget.MYImage;
import com.zenrilor.li.uiwidget.MYPageLoadingView;
import com.zenrilor.li.uiwidget.PagerSlidingTabStrip;
import com.zenrilor.li.utils.StatusBarCompat;
import com.zenrilor.li.utils.UiNavigation;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeTabFragment extends BaseFragment implements View.OnClickListener {
    private static final int NavigationTextNormalColor = 0xffffffff;
    private static final int NavigationTextSelectedColor = 0xffffffff;
    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    private static final long SWITCH_TO_FIRST_TAB_INTERVAL = 1000 * 60 * 60; //1 hour
    /**
     * Boxed so that null can mean the fragment has not been paused yet, which makes
     * switchToFirstTabIfNeed skip its check.
     */
    private Long mOnPauseTime;
    private View mTabHeadView;
    private PagerSlidingTabStrip mTabLayout;
    private View mTabLayoutArea;
    private ViewPager mViewPager;
    /**
     * Index of the page last selected in the pager; it picks the fragment that receives activity
     * results.
     */
    private int mCurrentItem;
    private TabAdapter mAdapter;

    private View mTabHeadContainerView;
    private View mSearchEntryView;
    private MYPageLoadingView mPageLoadingView;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void findViews(View rootView) {
        mTabLayoutArea = rootView.findViewById(R.id.tab_layout_area);
        mTabLayout = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mTabHeadContainerView = rootView.findViewById(R.id.home_tab_head_container_view);
        mTabHeadView = rootView.findViewById(R.id.home_tab_head_view);
        mSearchEntryView = rootView.findViewById(R.id.search_keyword);
        mPageLoadingView = (MYPageLoadingView) rootView.findViewById(R.id.page_view);
        // The pager is the content that the loading view swaps with its loading and error states.
        mPageLoadingView.setContentView(mViewPager);
        // The head view is cast to LinearLayout here, so the layout must declare that view as a
        // LinearLayout.
        StatusBarCompat.adjustTopNavigationHeight(getActivity(), (LinearLayout) mTabHeadView);
    }

    @Override
    public void setListeners() {
        mSearchEntryView.setOnClickListener(this);
        // Registers this fragment with the loading view; onEventErrorRefresh reloads the tab list.
        mPageLoadingView.subscribeRefreshEvent(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
                MYCategoryInfo.SubCategoryInfo itemInfo = mTabs.get(position);
            }
        });
    }

    @Override
    public void process() {
        // The adapter is created before any tabs exist. getCount returns 0 while mTabs is null, so
        // the pager starts empty.
        mAdapter = new TabAdapter(mViewPager, getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        requestNavigationTab();
    }

    public void onEventErrorRefresh() {
        requestNavigationTab();
    }

    private void requestNavigationTab() {
        // The loading state appears only for the first load; later reloads keep the current pages
        // visible.
        if (mTabs == null && mPageLoadingView != null) {
            mPageLoadingView.showLoading();
        }
        CategoryListApi.getCategoryList(new HttpDelegate<CategoryListDTO>() {
            @Override
            protected boolean needShowError() {
                // The delegate does not report errors itself; onRequestError decides what to show.
                return false;
            }

            @Override
            public void onRequestSuccess(CategoryListDTO data) {
                // The response can arrive after the fragment has left its activity, and then no
                // views are touched.
                if(getActivity()==null){
                    return;
                }
                mPageLoadingView.showContent();
                // Each category with cid "3" is passed in turn to navigationTabLoadDone, so when
                // there are several, the last one whose list differs ends up in mTabs.
                for(MYCategoryInfo categoryInfo:data.data){
                    if(categoryInfo.cid.equals("3")){
                        navigationTabLoadDone(categoryInfo.subcategories);
                    }
                }
            }

            @Override
            public void onRequestError(BaseDTO error) {
                // Before any tabs exist, a failure replaces the loading state with the retry.
                if (mTabs == null) {
                    mPageLoadingView.showNetworkError();
                }
            }

            @Override
            public void onNetworkFailure(Exception e) {
                // A network failure takes the same path as a server error, with no error object.
                onRequestError(null);
            }
        });
    }

    private void navigationTabLoadDone(ArrayList<MYCategoryInfo.SubCategoryInfo> tabs) {
        // Returning when the list is unchanged avoids tearing down and recreating every page
        // fragment on each reload.
        if (!isNavigationTabChanged(tabs)) return;
        if (mTabs != null) {
            // Old page fragments are removed using the old count before mTabs is replaced, because
            // the new list may have a different size.
            mAdapter.removeAllFragment(mTabs.size());
        }
        mTabs = tabs;
        // Because getItemPosition returns POSITION_NONE, this call makes the pager drop every page
        // and rebuild them from the new list.
        mAdapter.notifyDataSetChanged();
        // Rebinding the strip rebuilds its tab titles from the new adapter data.
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Two lists match only if both are non-null, have the same size, and their items are equal at
     * each position by SubCategoryInfo.equals. A null on either side counts as changed, and so do
     * the same items in a different order.
     */
    private boolean isNavigationTabChanged(ArrayList<MYCategoryInfo.SubCategoryInfo> remoteTabs) {
        if (mTabs == null || remoteTabs == null) {
            return true;
        }
        if (mTabs.size() != remoteTabs.size()) {
            return true;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            MYCategoryInfo.SubCategoryInfo local = mTabs.get(i);
            MYCategoryInfo.SubCategoryInfo remote = remoteTabs.get(i);
            if (!local.equals(remote)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        switchToFirstTabIfNeed();
        ((BaseActivity) getActivity()).setStatusBarStyle(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void switchToFirstTabIfNeed() {
        // There is nothing to check before the first pause or while no tabs are loaded.
        if (mOnPauseTime == null || mTabs == null || mTabs.isEmpty()) {
            return;
        }
        // Example: paused at time t and resumed at t+3,600,000 ms, the difference meets the
        // threshold and the reset runs; resuming at t+3,599,999 ms does not.
        if (System.currentTimeMillis() - mOnPauseTime >= SWITCH_TO_FIRST_TAB_INTERVAL) {
            // Passing false switches pages without the scroll animation.
            mViewPager.setCurrentItem(0, false);
            requestNavigationTab();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_keyword) {
            UiNavigation.startSearchActivity(getContext());
        }
    }

    private void onTabSelected(final int tab, Serializable extra) {
        // The page switch is posted to the pager's message queue instead of running inside this
        // call. It happens only when the fragment is visible and has tabs.
        if (isVisible() && mTabs != null && !mTabs.isEmpty()) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(tab);
                }
            });
        }
        // With no tabs loaded, a selection triggers a request for the tab list instead.
        if (mTabs == null) {
            requestNavigationTab();
        }
    }

    private ArrayList<MYCategoryInfo.SubCategoryInfo> mTabs;

    /**
     * Page source for the pager. Its count, titles and fragments all read the enclosing fragment's
     * mTabs, so they follow the list last assigned in navigationTabLoadDone.
     */
    private class TabAdapter extends TabFragmentPagerAdapter implements PagerSlidingTabStrip.MYImageTabProvider {

        public TabAdapter(ViewPager viewPager, FragmentManager fragmentManager) {
            super(viewPager, fragmentManager);
        }

        @Override
        public BaseFragment getItemFragment(int position) {
            MYCategoryInfo.SubCategoryInfo itemInfo = mTabs.get(position);
            // An entry with a null or empty subcategory id gets the home list page; any other
            // entry gets a product list for its id.
            if(itemInfo==null || TextUtils.isEmpty(itemInfo.subcid)) {
                return HomeListFragment.newInstance();
            }
            BaseFragment categoryFragment = CategoryProductListFragment.newInstance(itemInfo.subcid);
            return categoryFragment;
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MYCategoryInfo.SubCategoryInfo itemInfo = mTabs.get(position);
            return itemInfo.scname;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a full rebuild on notifyDataSetChanged, which
            // navigationTabLoadDone relies on after swapping lists.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public MYImage getPageIconImage(int position) {
            return null;
        }

        @Override
        public MYImage getPageIconSelectedImage(int position) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page at mCurrentItem is the last position reported by onPageSelected.
        Fragment fragment = mAdapter.findFragment(mCurrentItem);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
