/*
 * Robolectric tests drive the hometab product and news lists against the local test server. They
 * fill each list, pull to refresh, page until the footer reports the end, and check the query
 * parameters sent and the activity an item tap starts. Each test clears the server's request log
 * first, so lookups such as requests(path).get(0) see only that test's calls. The Screens helpers
 * do the waiting: awaitItems idles until the adapter holds the expected count, and pageToEnd keeps
 * scrolling until the footer ends the data.
 */
package com.zenrilor.li.module.hometab;

import static com.zenrilor.li.TestServer.requests;
import static com.zenrilor.li.module.hometab.Screens.awaitItems;
import static com.zenrilor.li.module.hometab.Screens.data;
import static com.zenrilor.li.module.hometab.Screens.itemView;
import static com.zenrilor.li.module.hometab.Screens.nextStarted;
import static com.zenrilor.li.module.hometab.Screens.recycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilor.li.R;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.model.HomeListItemInfo;
import com.zenrilor.li.module.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProductListsTest {

    /**
     * Points the app's network layer at the test server and empties the request log, so each
     * test's request lists start at index 0 with its own calls.
     */
    @Before
    public void pointAtServer() {
        TestServer.pointAppAtServer();
        TestServer.server().clearRequests();
    }

    @Test
    public void productListShowsTheTopicsPagesAndOpensAnItem() {
        // The topic id goes in as the "topicId" extra, and the assertion below checks that it
        // reaches the list request as catid.
        Intent intent = new Intent().putExtra("topicId", "40");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class,
                intent.setClassName("com.zenrilor.li", ProductListActivity.class.getName())).setup().get();
        // A direct refresh with a null view adds a load on top of the one setup() started, and
        // refreshWhileLoading fires another while a request is in flight. The list must still
        // settle at one page of items.
        activity.onRefresh(null);
        Screens.refreshWhileLoading(activity);
        RecyclerView list = recycler(activity.getWindow().getDecorView(), R.id.product_recycler_view);
        // Four is one page from the test server for this path; awaitItems fails with the actual
        // count if the adapter never reaches it.
        awaitItems(list, 4);
        assertEquals("40", requests("/v2/mzshow/index/list").get(0).query.get("catid"));
        // Clearing here makes the pull's request the first logged entry, so get(0) below reads the
        // pulled page and not the earlier loads.
        TestServer.server().clearRequests();
        Screens.pull(list);
        // The pull arrives as touch events, so the test waits for the request to be logged.
        // Without this wait, awaitItems could pass on the old four items.
        assertTrue(TestServer.idleUntil(() -> !requests("/v2/mzshow/index/list").isEmpty()));
        awaitItems(list, 4);
        assertEquals("1", requests("/v2/mzshow/index/list").get(0).query.get("page"));
        Screens.pageToEnd(list);
        // The second request after the clear is the load-more for page 2, after which the footer
        // reports the end.
        assertEquals("2", requests("/v2/mzshow/index/list").get(1).query.get("page"));

        // Scrolling back and idling lays out row 0 again; without a view holder for position 0,
        // itemView would throw a NullPointerException.
        list.scrollToPosition(0);
        TestServer.idleFor(100);
        HomeListItemInfo first = (HomeListItemInfo) data(list).get(0);
        itemView(list, 0).performClick();
        Intent page = nextStarted(WebViewActivity.class);
        // The tap opens the item's share url in the web view under a fixed title, not the item's
        // own title.
        assertEquals(first.share.url, page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("SHOW详情", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }

    /**
     * Each list fragment that nothing opens fills from its path and pages to the end in a plain
     * activity; a refresh while the first page is on its way (a third request) fills it once.
     */
    @Test
    public void hostedListFragmentsFillAndPage() throws Exception {
        // Each row holds the fragment, the path its list loads from, the id of its pull-to-refresh
        // view, and the item count of one page from the test server. Both "/information" fragments
        // use that same path with different ids.
        Object[][] cases = {
                {new HotProductListFragment(), "/api/goods/get-goods-list", R.id.home_recycler_view, 6},
                {new Product99ListFragment(), "/api/goods/nine/op-goods-list", R.id.home_recycler_view, 3},
                {new MeiZhuangNewsListFragment(), "/woman/index", R.id.home_recycler_view, 4},
                {HomeTabListFragment.newInstance("40"), "/information", R.id.product_recycler_view, 4},
                {HomeTabOneListFragment.newInstance("36"), "/information", R.id.product_recycler_view, 4},
        };
        for (Object[] c : cases) {
            // The log is cleared per case because two cases share "/information"; otherwise the
            // count of three below would include the previous case's requests.
            TestServer.server().clearRequests();
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
            // The theme must be set on the activity before setup() creates its views.
            controller.get().setTheme(R.style.AppTheme);
            FragmentActivity activity = controller.setup().get();
            Fragment fragment = (Fragment) c[0];
            // commitNow attaches the fragment synchronously, so fragment.getView() is non-null on
            // the following lines.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // Each listed fragment must implement PullToRefreshBase.OnRefreshListener, or this
            // cast throws a ClassCastException.
            Screens.refreshWhileLoading((PullToRefreshBase.OnRefreshListener) fragment);
            RecyclerView list = recycler(fragment.getView(), (int) c[2]);
            awaitItems(list, (int) c[3]);
            if (c[1].equals("/information")) {
                // The news lists show a header above the news: the banners, then an ad.
                Field field = fragment.getClass().getDeclaredField("mHeaderView");
                field.setAccessible(true);
                HomeHeaderView header = (HomeHeaderView) field.get(fragment);
                Screens.awaitBanners(header);
                // A non-null parent shows that the header was actually added to the list.
                assertNotNull(header.getParent());
            }
            Screens.pageToEnd(list);
            // The path doubles as the failure message, so a mismatch names the fragment's
            // endpoint.
            assertEquals(c[1].toString(), 3, requests(c[1].toString()).size());
            // After paging to the end the list still holds exactly one page, so the later page
            // added no items and the overlapping refresh did not duplicate the first page.
            assertEquals((int) c[3], data(list).size());
            if (fragment instanceof MeiZhuangNewsListFragment) {
                // Only this fragment's first row title is checked, after scrolling back so that
                // row has a view holder.
                list.scrollToPosition(0);
                TestServer.idleFor(100);
                assertEquals("换季皮肤干燥怎么办",
                        ((TextView) itemView(list, 0).findViewById(R.id.news_title_view)).getText().toString());
            }
        }
    }
}
