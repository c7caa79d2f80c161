package com.zenrilor.li.module.hometab;

import static com.zenrilor.li.TestServer.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.zenrilor.li.R;
import com.zenrilor.li.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailAndFeedBackTest {

    @Before
    public void pointAtServer() {
        TestServer.pointAppAtServer();
        // Clearing matters for the feedback test, whose empty-text check expects no feedback
        // request at all.
        TestServer.server().clearRequests();
    }

    /**
     * Reads a view's current text by id. The cast requires the id to name a TextView.
     */
    private static String text(ProductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browseHistoryShowsItsTitledHeader() {
        // The expected header title is the value of the link's title query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("app://customer_browse_history?title=浏览记录"))
                .setClassName("com.zenrilor.li", MYFragmentActivity.class.getName());
        MYFragmentActivity activity = Robolectric.buildActivity(MYFragmentActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("浏览记录", ((CommonHeader) activity.findViewById(R.id.header)).getTitleTextView().getText().toString());
    }

    @Test
    public void productDetailShowsTheProduct() {
        Intent intent = new Intent().putExtra("id", "1001").putExtra("goodsId", "g1001")
                .setClassName("com.zenrilor.li", ProductDetailActivity.class.getName());
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // A filled title shows the detail response has been bound. The request must carry the
        // goodsId extra (g1001) as its goodsId query parameter, not the id extra.
        assertTrue(TestServer.idleUntil(() -> text(activity, R.id.product_title).length() > 0));
        assertEquals("g1001", requests("/api/goods/get-goods-details").get(0).query.get("goodsId"));
        assertEquals("玻尿酸补水面膜10片", text(activity, R.id.product_title));
        assertEquals("深层补水 温和不刺激", text(activity, R.id.product_desc));
        // Prices and coupon only need to contain their numbers, so these checks hold whatever text
        // surrounds them.
        assertTrue(text(activity, R.id.product_sale_price).contains("49"));
        assertTrue(text(activity, R.id.product_market_price).contains("59"));
        assertTrue(text(activity, R.id.product_coupon).contains("10"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_coupon).getVisibility());
    }

    @Test
    public void feedBackRefusesEmptyTextAndSendsTheText() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Idling 200 ms gives a request from the empty submit time to reach the server before the
        // check that none did.
        TestServer.idleFor(200);
        assertTrue(requests("/app/user/feedback").isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_edit)).setText(" 很好用 ");
        activity.findViewById(R.id.feedback_submit).performClick();
        assertTrue(TestServer.idleUntil(activity::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The body is the trimmed text, form-URL-encoded as UTF-8 under the content key.
        assertEquals("content=" + java.net.URLEncoder.encode("很好用", java.nio.charset.StandardCharsets.UTF_8),
                requests("/app/user/feedback").get(0).body);
    }
}
