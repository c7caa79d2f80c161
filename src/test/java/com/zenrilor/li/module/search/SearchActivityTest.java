/*
 * One Robolectric test walks the search screen against the test server. Hot words load into a
 * container of five views, and an empty query only shows a toast. A tapped hot word fills the edit
 * box and runs the search, and results page until the footer ends them. A tapped product then
 * opens its detail page. Requests are read back from the server log by path, so the order of steps
 * fixes which index each query lands at.
 */
package com.zenrilor.li.module.search;

import static com.zenrilor.li.TestServer.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;
import com.zenrilor.li.model.home.MYProductInfo;
import com.zenrilor.li.module.hometab.HomeHotProductItemView;
import com.zenrilor.li.module.hometab.ProductDetailActivity;
import com.zenrilor.li.module.hometab.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The search path is used both to count requests and to read their query parameters.
     */
    private static final String SEARCH = "/api/goods/get-dtk-search-goods";

    @Test
    public void hotWordsEmptyQueryPagedResultsAndDetail() {
        TestServer.pointAppAtServer();
        // An empty log is needed so the check after the empty-query search proves that no search
        // request was sent.
        TestServer.server().clearRequests();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hotWords = (ViewGroup) activity.findViewById(R.id.search_hot_words);
        // Hot words arrive asynchronously; the looper is idled until all five child views exist.
        assertTrue(TestServer.idleUntil(() -> hotWords.getChildCount() == 5));
        assertEquals("面膜", ((TextView) hotWords.getChildAt(0)).getText().toString());

        // With the edit box still empty, the search button only shows a toast.
        activity.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(SEARCH).isEmpty());

        // A hot word searches for itself: one product, and page 2 ends the list.
        hotWords.getChildAt(0).performClick();
        assertEquals("面膜", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler_view);
        // Results arrive asynchronously, so the test waits for at least one adapter item before
        // checking the layout and the request.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 1));
        // The hot-word layout is hidden once results are showing.
        assertEquals(View.GONE, activity.findViewById(R.id.search_hot_layout).getVisibility());
        assertEquals("面膜", requests(SEARCH).get(0).query.get("keyWords"));
        assertEquals("1", requests(SEARCH).get(0).query.get("pageId"));
        // Paging asks for page 2 as the second logged search, and that response ends the list.
        Screens.pageToEnd(list);
        assertEquals("2", requests(SEARCH).get(1).query.get("pageId"));

        // The card, bound to a product without a description and then to this one, shows its description.
        HomeHotProductItemView card = (HomeHotProductItemView) list.findViewHolderForAdapterPosition(0).itemView;
        // Binding an empty product first checks that a reused card does not keep the description
        // hidden when it is rebound to a product that has one.
        card.setData(new MYProductInfo());
        card.setData((MYProductInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0));
        assertEquals(View.VISIBLE, card.findViewById(R.id.desc_textView).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail intent carries both the product's id and its goodsId as separate extras.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
        assertEquals("g1001", detail.getStringExtra("goodsId"));
    }
}
