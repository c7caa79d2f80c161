/*
 * Hosts the app's bottom tab bar. onCreate sets up the custom tab host over a fragment container,
 * then builds four tabs. Each tab pairs an icon-and-text indicator view with a fragment class and
 * a Bundle whose "url" entry comes from mTabUrl at the same index. The tab host reports upcoming
 * switches back to this activity through onTabWillChange. Leaving needs a second back press within
 * two seconds, and the status bar style is 3 both when set and when queried.
 */
package com.zenrilor.li.module.hometab;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.li.R;
import com.zenrilor.li.module.base.BaseActivity;
import com.zenrilor.li.module.base.SwipeBackActivity;
import com.zenrilor.li.module.webview.WebViewFragment;
import com.zenrilor.li.utils.MYUtils;

@SwipeBackActivity.DisableSwipeBack
public class HomeTabActivity extends BaseActivity implements MYTabHost.OnTabWillChangeListener {
    private MYTabHost mTabHost;
    /**
     * Indicator views are indexed by tab position; refreshTabIcon fills one slot per entry in its
     * tab array.
     */
    private TabBarItemView[] mTabViews = new TabBarItemView[5];
    /**
     * Time of the last back press that only showed the exit hint. It is 0 until the first press.
     */
    private long mBackPressTime;
    private SimpleDraweeView mHomePageBottomBarBg;
    /**
     * Read by tab index in refreshTabIcon, so its order must match the tab array and it needs at
     * least as many entries as there are tabs.
     */
    private String[] mTabUrl = {
        "http://www.shop.example/index.php?r=index/wap",
        "http://www.shop.example/index.php?r=nine/wap",
        "http://www.shop.example/index.php?r=index/lay",
        "http://www.shop.example/index.php?r=user/index"
    };

    /**
     * Describes one tab. The flag setters return this so they can chain onto the constructor;
     * showTopView and badgeNumberMode stay false unless those setters are called.
     */
    private static class TabBarItemInfo {
        int iconResId;
        String text;
        Class<?> fragment;
        boolean showTopView;
        boolean badgeNumberMode;

        TabBarItemInfo(int iconResId, String text, Class<?> fragment) {
            this.iconResId = iconResId;
            this.text = text;
            this.fragment = fragment;
        }

        TabBarItemInfo showTopView() {
            this.showTopView = true;
            return this;
        }

        TabBarItemInfo badgeNumberMode() {
            this.badgeNumberMode = true;
            return this;
        }
    }

    private View mHomePageTabBarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        setStatusBarStyle(3);
        mTabHost = (MYTabHost) findViewById(android.R.id.tabhost);
        mHomePageBottomBarBg = (SimpleDraweeView) findViewById(R.id.homepage_bottom_bar_bg);
        mHomePageTabBarLine = findViewById(R.id.homepage_tabbar_line);
        // setup must run before refreshTabIcon adds tabs. It hands the host the fragment manager
        // and the container id that tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        refreshTabIcon();
    }

    private void refreshTabIcon() {
        // Labels come from a string array resource read at indexes 0 to 3, so the array needs at
        // least four items.
        String[] texts = getResources().getStringArray(R.array.homepage_tab_texts);
        TabBarItemInfo[] tabBarArray = {
                new TabBarItemInfo(R.drawable.icon_tab_bar_home, texts[0], HomeListFragment.class), //首页
                new TabBarItemInfo(R.drawable.icon_tab_bar_category, texts[1], HomeTabFragment.class) //分类
                , new TabBarItemInfo(R.drawable.icon_tab_bar_plus, texts[2], HomeMeiQuanFragment.class) //美圈
                , new TabBarItemInfo(R.drawable.icon_tab_bar_me, texts[3], MyFragment.class) //我的
        };
        for (int i = 0; i < tabBarArray.length; i++) {
            TabBarItemInfo info = tabBarArray[i];
            mTabViews[i] = new TabBarItemView(this);
            mTabViews[i].setDefaultIconAndText(info.iconResId, info.text);
            // The tab tag is the index as a string, for example "2" for the third tab.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator(mTabViews[i]);
            Bundle args = new Bundle();
            // Each tab's fragment receives its page address under the key "url".
            args.putString("url", mTabUrl[i]);
            mTabHost.addTab(tabSpec, info.fragment, args);
        }
        // The listener is registered only after every tab has been added.
        mTabHost.setOnTabWillChangeListener(this);
        mTabHost.setCurrentTab(0); //默认显示Tab 首页
    }

    @Override
    public void onTabWillChange(int willSwitchToTabIndex) {
        int currentTab = mTabHost.getCurrentTab();
        // Only re-selecting the tab already showing gets past this check; a switch to a different
        // tab returns here.
        if (willSwitchToTabIndex != currentTab) {
            return;
        }
        Fragment fragment = mTabHost.getFragment(willSwitchToTabIndex);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof WebViewFragment) {
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t and shows the hint. A second press at t+1500
        // ms passes the 2000 ms check and leaves, while one at t+2500 ms stores a new time
        // instead. Since mBackPressTime starts at 0, the very first press always shows the hint.
        if ((System.currentTimeMillis() - mBackPressTime) <= 2000) {
            super.onBackPressed();
        } else {
            mBackPressTime = System.currentTimeMillis();
            MYUtils.showToastMessage(R.string.home_exit_alert);
        }
    }

    @Override
    public int preferredStatusBarStyle() {
        // Matches the style set in onCreate.
        return 3;
    }
}
