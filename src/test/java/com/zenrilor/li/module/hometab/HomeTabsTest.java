/*
 * Exercises the home tabs' screens against the test server, with one scenario per test. The
 * scenarios are the home feed with its ads and paging, a reload whose ad calls are held back, the
 * header banners and shortcuts, the category tab with its failure retry and one-hour reset, and
 * the influencer tab. Each test starts from a fresh HomeTabActivity whose home fragment has
 * finished its first load, and it switches tabs through showTab. The Screens helpers wait for list
 * contents, pull, page and read the intents screens start. The category test edits the server's
 * data through reflection and undoes the edits in a finally block.
 */
package com.zenrilor.li.module.hometab;

import static com.zenrilor.li.TestServer.requests;
import static com.zenrilor.li.module.hometab.Screens.awaitHome;
import static com.zenrilor.li.module.hometab.Screens.awaitItems;
import static com.zenrilor.li.module.hometab.Screens.data;
import static com.zenrilor.li.module.hometab.Screens.itemView;
import static com.zenrilor.li.module.hometab.Screens.nextStarted;
import static com.zenrilor.li.module.hometab.Screens.recycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.homepage.TabFragmentPagerAdapter;
import com.zenrilor.li.module.search.SearchActivity;
import com.zenrilor.li.module.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeTabsTest {
    private HomeTabActivity mActivity;
    private MYTabHost mTabHost;
    // Base URL of the test server. Expected image and page URLs are built on it.
    private String mHost;

    @Before
    public void openHome() {
        TestServer.pointAppAtServer();
        TestServer.server().clearRequests();
        mHost = TestServer.server().baseUrl();
        mActivity = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        mTabHost = mActivity.findViewById(android.R.id.tabhost);
        // Each test begins only after the home tab's first load, so later waits see settled data.
        awaitHome(mTabHost.getFragment(0).getView());
    }

    // Switches tab without a click, idles 100 ms so the fragment's view exists, and returns that
    // view.
    private View showTab(int index) {
        mTabHost.setCurrentTab(index);
        TestServer.idleFor(100);
        return mTabHost.getFragment(index).getView();
    }

    @Test
    public void homeFeedPagesInTwoColumnsWithAnAdEveryTenItems() {
        View root = showTab(0);
        RecyclerView list = recycler(root, R.id.home_recycler_view);
        HomeListFragment feed = (HomeListFragment) mTabHost.getFragment(0);
        // A second refresh is fired while the first load runs. The count of 13 below shows page 1
        // is added only once: 12 topics plus one ad cell.
        feed.onRefresh(null);
        Screens.refreshWhileLoading(feed);
        // Page 1, once: twelve topics, the native ad in the eleventh cell.
        awaitItems(list, 13);
        List<?> items = data(list);
        for (int i = 0; i < items.size(); i++) {
            // Only index 10, the eleventh cell, may carry ad data. Every other cell must have a
            // null mAdData.
            assertEquals("cell " + i, i == 10, ((HomeListItemInfo) items.get(i)).mAdData != null);
        }
        // Positions 1 and 2 land in spans 0 and 1, which shows the grid has two columns.
        assertEquals(0, ((StaggeredGridLayoutManager.LayoutParams) itemView(list, 1).getLayoutParams()).getSpanIndex());
        assertEquals(1, ((StaggeredGridLayoutManager.LayoutParams) itemView(list, 2).getLayoutParams()).getSpanIndex());
        assertTrue(itemView(list, 1) instanceof HomeShuItemView);

        // Cleared so the /meiquan requests below are only those the pull causes.
        TestServer.server().clearRequests();
        ViewPager banners = (ViewPager) ((ViewGroup) root.findViewById(R.id.banner_view)).getChildAt(0);
        // The current banner adapter is kept so that a replaced adapter can show the header was
        // reloaded.
        Object shownBanners = banners.getAdapter();
        Screens.pull(list);
        assertTrue(TestServer.idleUntil(() -> !requests("/meiquan").isEmpty()));
        // A pull restarts paging from content_id 0.
        assertEquals("0", requests("/meiquan").get(0).query.get("content_id"));
        // The pull reloads the list and the header, each with its ad.
        assertTrue(TestServer.idleUntil(() -> data(list) != items && banners.getAdapter() != shownBanners));
        awaitItems(list, 13);

        // Page 2 appends the last four topics, page 3 answers 10006 and paging ends.
        Screens.pageToEnd(list);
        // 13 items from page 1 plus 4 from page 2 give 17. The last appended topic has id 35737.
        assertEquals(17, data(list).size());
        assertEquals("35737", ((HomeListItemInfo) data(list).get(16)).id);
        List<String> cursors = new ArrayList<>();
        requests("/meiquan").forEach(r -> cursors.add(r.query.get("content_id")));
        // Exactly three feed requests were made since the clear, with these cursors in this order:
        // the pull, page 2 and page 3.
        assertEquals(Arrays.asList("0", "35734", "35744"), cursors);

        list.scrollToPosition(0);
        TestServer.idleFor(100);
        // Position 1 is the first topic cell. It opens a web view on the server's page/f1.html
        // with the topic-detail title.
        itemView(list, 1).performClick();
        Intent topic = nextStarted(WebViewActivity.class);
        assertEquals(mHost + "page/f1.html", topic.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("话题详情", topic.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }

    @Test
    public void feedAddsAPageWithItsAdsAndAnAdSlotWithoutAnAdKeepsItsTopic() throws Exception {
        RecyclerView list = recycler(showTab(0), R.id.home_recycler_view);
        // A separate server for ad calls. MockWebServer holds a request until a response is
        // enqueued, so the reload stays pending until then.
        MockWebServer ads = new MockWebServer();
        AxAdConfig.getInstance().setHost(ads.url("/").toString());
        TestServer.server().clearRequests();
        List<?> shown = data(list);
        Screens.pull(list);
        // The header's and the page's ad requests wait; the end of the list asks for nothing meanwhile.
        assertTrue(TestServer.idleUntil(() -> ads.getRequestCount() == 2));
        // Reaching the end during the pending reload must not start another page: only the pull's
        // single /meiquan request is recorded.
        Screens.scrollToEnd(list);
        assertTrue(TestServer.idleUntil(TestServer::apiCallsDone));
        assertEquals(1, requests("/meiquan").size());
        // Releasing both held requests with a code-1 body lets the reload finish. Its data then
        // replaces the shown list, and index 11 holds the topic with id 35733.
        ads.enqueue(new MockResponse().setBody("{\"code\":1}"));
        ads.enqueue(new MockResponse().setBody("{\"code\":1}"));
        assertTrue(TestServer.idleUntil(() -> data(list) != shown));
        assertEquals("35733", ((HomeListItemInfo) data(list).get(11)).id);
        ads.shutdown();
    }

    @Test
    public void headerBannersPutTheAdFirstAndBannersAndShortcutsOpenProductLists() {
        View root = showTab(0);
        BannerView banner = root.findViewById(R.id.banner_view);
        HomeHeaderView header = (HomeHeaderView) banner.getParent().getParent();
        // Waits for four image URLs: the native ad image first, then the three server banners.
        assertTrue(TestServer.idleUntil(() -> header.getImageUrl() != null && header.getImageUrl().size() == 4));
        assertEquals(Arrays.asList(mHost + "img/ad-native.png", mHost + "img/b1.png", mHost + "img/b2.png",
                mHost + "img/b3.png"), header.getImageUrl());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The page after the ad is the first server banner.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Moves one page ahead without animation, from the ad to the first server banner.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        TestServer.idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager holds several children. Only the one whose left edge equals the scroll
            // offset is on screen, and only that one is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The first server banner opens topic 40.
        assertEquals("40", nextStarted(ProductListActivity.class).getStringExtra("topicId"));

        int[] shortcuts = {R.id.category_view_0, R.id.category_view_1, R.id.category_view_2, R.id.category_view_3};
        String[] topics = {"40", "36", "37", "38"};
        // The four shortcuts map in order to topics 40, 36, 37 and 38.
        for (int i = 0; i < shortcuts.length; i++) {
            root.findViewById(shortcuts[i]).performClick();
            assertEquals(topics[i], nextStarted(ProductListActivity.class).getStringExtra("topicId"));
        }
    }

    @Test
    public void categoryTabListsTheSubcategoriesOfCategory3() throws Exception {
        // An extra subcategory without a subcid, which falls back to the home list.
        Field field = StandInServer.class.getDeclaredField("data");
        field.setAccessible(true);
        JsonObject data = (JsonObject) field.get(TestServer.server());
        JsonElement categories = data.get("categories");
        JsonArray subcategories = categories.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("subcategories");
        JsonObject noSubcid = new JsonObject();
        // An empty subcid with the name 推荐 adds a fourth tab.
        noSubcid.addProperty("subcid", "");
        noSubcid.addProperty("subcname", "推荐");
        subcategories.add(noSubcid);
        try {
            // The first answer can't be read: the page offers its retry, which loads the tabs.
            data.addProperty("categories", "down");
            View root = showTab(1);
            ViewGroup pageView = root.findViewById(R.id.page_view);
            // The retry text is the second child of the page view's last child.
            TextView retry = (TextView) ((ViewGroup) pageView.getChildAt(pageView.getChildCount() - 1)).getChildAt(1);
            assertTrue(TestServer.idleUntil(() -> "加载失败，点击重试".equals(retry.getText().toString())));
            // Puts the array back before retrying, so that the retry succeeds.
            data.add("categories", categories);
            retry.performClick();
            LinearLayout strip = (LinearLayout) ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0);
            // Three categories from the data plus the added one make four tabs.
            assertTrue(TestServer.idleUntil(() -> strip.getChildCount() == 4));
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < strip.getChildCount(); i++) {
                titles.add(((TextView) strip.getChildAt(i)).getText().toString());
            }
            assertEquals(Arrays.asList("护肤", "彩妆", "香水", "推荐"), titles);

            ViewPager pager = root.findViewById(R.id.pager);
            TabFragmentPagerAdapter adapter = (TabFragmentPagerAdapter) pager.getAdapter();
            // Expected product ids in order for pages 0, 1 and 2.
            String[][] products = {{"1001", "1002", "1003"}, {"1004", "1005"}, {"1006"}};
            for (int page = 0; page < products.length; page++) {
                strip.getChildAt(page).performClick();
                TestServer.idleFor(100);
                Fragment fragment = adapter.findFragment(page);
                assertEquals(CategoryProductListFragment.class, fragment.getClass());
                RecyclerView list = recycler(fragment.getView(), R.id.home_recycler_view);
                awaitItems(list, products[page].length);
                for (int i = 0; i < products[page].length; i++) {
                    assertEquals(products[page][i], ((MYProductInfo) data(list).get(i)).id);
                }
            }
            strip.getChildAt(3).performClick();
            TestServer.idleFor(100);
            // The fourth tab has no subcid, so the pager gives it a HomeListFragment instead of a
            // category list.
            assertEquals(HomeListFragment.class, adapter.findFragment(3).getClass());
            awaitHome(adapter.findFragment(3).getView());

            // A product opens its detail, the search entry opens search.
            strip.getChildAt(0).performClick();
            TestServer.idleFor(100);
            RecyclerView firstProducts = recycler(adapter.findFragment(0).getView(), R.id.home_recycler_view);
            CategoryProductListFragment first = (CategoryProductListFragment) adapter.findFragment(0);
            // The same refresh-during-load sequence as the home feed. Afterwards, page 0 must hold
            // exactly its three products.
            first.onRefresh(null);
            Screens.refreshWhileLoading(first);
            awaitItems(firstProducts, 3);
            itemView(firstProducts, 0).performClick();
            Intent detail = nextStarted(ProductDetailActivity.class);
            assertEquals("1001", detail.getStringExtra("id"));
            // The detail intent carries both the product id and its goodsId.
            assertEquals("g1001", detail.getStringExtra("goodsId"));
            root.findViewById(R.id.search_keyword).performClick();
            assertNotNull(nextStarted(SearchActivity.class));

            // Back on the first tab only after an hour away (the pause time is the app's wall clock).
            Fragment tab = mTabHost.getFragment(1);
            // mOnPauseTime is overwritten after onPause, so onResume sees the pause as having
            // happened millis ago.
            Field pausedAt = HomeTabFragment.class.getDeclaredField("mOnPauseTime");
            pausedAt.setAccessible(true);
            // 59 minutes away must keep page 3, and 60 minutes away must reset to page 0.
            long[] away = {59 * 60 * 1000, 60 * 60 * 1000};
            pager.setCurrentItem(3, false);
            awaitHome(adapter.findFragment(3).getView());
            for (long millis : away) {
                tab.onPause();
                pausedAt.set(tab, System.currentTimeMillis() - millis);
                tab.onResume();
                // millis < away[1] selects the expectation: 3 for the 59-minute run and 0 for the
                // 60-minute run.
                assertEquals(millis < away[1] ? 3 : 0, pager.getCurrentItem());
            }
            // ... and the tabs are fetched again.
            assertTrue(TestServer.idleUntil(() -> requests("/api/category/get-super-category").size() == 3));
            assertTrue(TestServer.idleUntil(TestServer::apiCallsDone));
        } finally {
            // Runs even when an assertion fails: it restores the array and drops the added
            // subcategory.
            data.add("categories", categories);
            subcategories.remove(noSubcid);
        }
    }

    @Test
    public void meiQuanTabListsInfluencersUnderItsHeader() {
        RecyclerView list = recycler(showTab(2), R.id.product_recycler_view);
        ((HomeMeiQuanFragment) mTabHost.getFragment(2)).onRefresh(null);
        Screens.refreshWhileLoading((HomeMeiQuanFragment) mTabHost.getFragment(2));
        awaitItems(list, 3);
        // Position 0 wraps the MeiQuanHeaderView in a LinearLayout, so influencers start at
        // position 1.
        assertTrue(itemView(list, 0) instanceof LinearLayout
                && ((LinearLayout) itemView(list, 0)).getChildAt(0) instanceof MeiQuanHeaderView);
        View first = itemView(list, 1);
        assertEquals("小美", ((TextView) first.findViewById(R.id.user_name_view)).getText().toString());
        assertEquals("护肤达人", ((TextView) first.findViewById(R.id.title_view)).getText().toString());
        Screens.pageToEnd(list);
        // Paging to the end adds nothing: the list still holds 3 items.
        assertEquals(3, data(list).size());
        // The fourth recorded /v2/user/daren request must ask for page 2.
        assertEquals("2", requests("/v2/user/daren").get(3).query.get("page"));
        first.performClick();
        // The influencer link uses its own web host, the id d1 and a _form=web parameter.
        assertEquals("http://web-host.example/userCenter?id=d1&_form=web",
                nextStarted(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
