/*
 * Runs every Api call against the test server and checks two things for each: the DTO delivered to
 * the HttpDelegate, and the single request sent. call() starts one request with a delegate that
 * records the success or error value and a finish flag, then idles the main looper until finish.
 * sent() then checks that request's method, path and exact parameter map. Each call clears the
 * server's record first, so the call must come before its sent() check. A time parameter, where
 * present, is checked against the clock rather than by value.
 */
package com.zenrilor.li.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrilor.li.TestServer;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.DaRenListDTO;
import com.zenrilor.li.dto.HomeListDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.dto.HomeNewsListDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.dto.HotProductListDTO;
import com.zenrilor.li.dto.ProductInfoDTO;
import com.zenrilor.li.dto.RecommendBookListDTO;
import com.zenrilor.li.dto.UserInfoDTO;
import com.zenrilor.li.induce.AppUpGradeDto;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Every Api call against the stand-in server: what it sends, and the DTO it delivers. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Before
    public void setUp() {
        // Points API and ad hosts at the server and clears FileProvider's cache before each test.
        TestServer.pointAppAtServer();
    }

    /** Runs one call; returns what reached onRequestSuccess or onRequestError. */
    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<HttpDelegate<T>> api) {
        // Clearing first lets sent() demand exactly one request for this call.
        TestServer.server().clearRequests();
        // Arrays so the anonymous delegate can write results the method then reads.
        Object[] result = new Object[1];
        boolean[] finished = new boolean[1];
        api.accept(new HttpDelegate<T>() {
            @Override
            public void onRequestSuccess(T dto) {
                result[0] = dto;
            }

            @Override
            public void onRequestError(BaseDTO error) {
                // Success and error share one slot, so the return value is whichever reached the
                // delegate last.
                result[0] = error;
            }

            @Override
            public void onRequestFinish() {
                finished[0] = true;
            }
        });
        // onRequestFinish is the signal to stop waiting; a call that never finishes fails here
        // after about ten seconds.
        assertTrue(TestServer.idleUntil(() -> finished[0]));
        // On an error the BaseDTO comes back typed as T, so a test expecting a subclass fails
        // where it uses the result.
        return (T) result[0];
    }

    /** The one request of the last call: its method, path and all its parameters. */
    private Map<String, String> sent(String method, String path, String... keyValues) {
        List<StandInServer.Recorded> requests = TestServer.server().requests();
        // Exactly one request: a retry or a second call shows up here.
        assertEquals(1, requests.size());
        StandInServer.Recorded request = requests.get(0);
        assertEquals(method + " " + path, request.method + " " + request.path);
        Map<String, String> expected = new HashMap<>();
        // keyValues holds key, value pairs, so it steps by two; an odd count would throw on the
        // last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            // A null value means that key must be absent, which lets one expected list cover pages
            // with and without a parameter.
            if (keyValues[i + 1] != null) {
                expected.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // A copy, so removing the time leaves the recorded request unchanged for the return value.
        Map<String, String> query = new HashMap<>(request.query);
        String time = query.remove("mzlh_time");
        if (time != null) {
            // mzlh_time is in seconds; it must lie within 60 of now, e.g. 1700000000 against a
            // clock reading of 1700000030 passes.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(time)) < 60);
        }
        // The match is exact, with mzlh_time left out: an extra or missing parameter fails.
        assertEquals(expected, query);
        // Returns the full query, mzlh_time included, so callers can check that it was sent.
        return request.query;
    }

    @Test
    public void appHostPostCalls() {
        assertEquals("40", call(HomeBannerInfoApi::getHomeBannerInfo).data.get(0).topicId);
        sent("POST", "/app/home/banner/info");
        // The explicit type argument is needed where a lambda, not a method reference, passes the
        // delegate.
        assertTrue(this.<BaseDTO>call(d -> FeedBackApi.sendFeedBack("很好用", d)).isSucceeded());
        sent("POST", "/app/user/feedback", "content", "很好用");
        assertEquals("top1", call(HomeTopInfoApi::getHomeTopInfo).data.id);
        sent("POST", "/app/home/top/info");
        assertEquals("u100", this.<UserInfoDTO>call(d -> LoginApi.getLogin("13800000000", "1234", d)).data.id);
        sent("POST", "/app/login/loginByPhone", "phoneNo", "13800000000", "verifyCode", "1234");
        assertTrue(this.<BaseDTO>call(d -> LoginSendVerifyApi.getLoginVerify("13800000000", d)).isSucceeded());
        sent("POST", "/app/login/getVerifyCode", "phoneNo", "13800000000");
        assertTrue(call(LoginOutApi::getLoginOut).isSucceeded());
        sent("POST", "/app/login/logOut");
        assertEquals("u100", call(UserInfoApi::getUserInfo).data.id);
        sent("POST", "/app/user/info");
        assertTrue(this.<RecommendBookListDTO>call(d -> RecommendBookListApi.getRecommendList("r1", 1, d)).isSucceeded());
        // The path keeps its trailing slash.
        sent("POST", "/app/book/recommend/more/", "recommendId", "r1", "pageNum", "1");
    }

    @Test
    public void goodsCallsStartFromTheBaseParameters() {
        assertEquals("3", call(CategoryListApi::getCategoryList).data.get(0).cid);
        // Each goods endpoint sends its own version value, so each is checked per call.
        sent("GET", "/api/category/get-super-category", "version", "v1.1.0");
        assertEquals(1, this.<AppUpGradeDto>call(d -> CategoryListApi.appUpgrade("com.zenrilor.li", d)).getData().getVersionCode());
        sent("GET", "/api/app/get-upgrade-info", "packageName", "com.zenrilor.li");
        assertEquals("g1001", this.<HotProductListDTO>call(d -> HotProductListApi.getHotProductList(1, d)).data.get(0).goodsId);
        // The ranking list adds pageSize 20 and rankType 1 on top of the page and version.
        sent("GET", "/api/goods/get-ranking-list", "pageId", "1", "pageSize", "20", "version", "v1.2.2", "rankType", "1");
        HomeProductListDTO list = call(d -> Product99ListApi.getProduct99List(1, d));
        sent("GET", "/api/goods/nine/op-goods-list", "pageId", "1", "pageSize", "20", "version", "v2.0.0", "nineCid", "-1");
        assertEquals("9.9", list.data.productInfos.get(0).getSalePrice());
        list = call(d -> ProductListApi.getProductList("36", 1, d));
        // Topic and category lists use a page size of 50, not the ranking list's 20.
        sent("GET", "/api/goods/topic/goods-list", "pageId", "1", "pageSize", "50", "version", "v1.2.2", "topicId", "36");
        assertEquals("1003", list.data.productInfos.get(0).id);
        list = call(d -> ProductListApi.getCategoryProductList("32", 1, d));
        sent("GET", "/api/goods/get-goods-list", "pageId", "1", "pageSize", "50", "version", "v1.2.2", "subcid", "32");
        assertEquals(2, list.data.productInfos.size());
        ProductInfoDTO detail = call(d -> ProductListApi.getProductDetail("1001", "g1001", d));
        sent("GET", "/api/goods/get-goods-details", "id", "1001", "goodsId", "g1001", "version", "v1.2.3");
        assertEquals("59", detail.data.getMarketPrice());
        assertEquals("面膜", call(SearchKeyWordListApi::getKeyWordList).data.hotWords.get(0));
        sent("GET", "/api/category/get-top100", "version", "v1.0.1");
        list = call(d -> SearchListApi.getSearchList("口红", 1, d));
        sent("GET", "/api/goods/get-dtk-search-goods", "version", "v2.1.2", "pageSize", "50", "pageId", "1", "keyWords", "口红");
        assertTrue(list.data.productInfos.get(0).title.contains("口红"));
    }

    @Test
    public void contentCalls() {
        String signature = "9680e0322ed699a235119474bad56409";
        assertEquals("35722", this.<HomeListItemDTO>call(d -> ProductListApi.getHomeList(1, d)).data.get(0).id);
        // The first page sends content_id and content_type as 0.
        sent("GET", "/meiquan", "source", "0", "content_id", "0", "content_type", "0", "page", "1", "mzlh_signature", signature);
        // Each row holds the requested page and the content_id expected for it; the page parameter
        // sent stays 1 for every one of them.
        String[][] pages = {{"2", "35734"}, {"3", "35744"}, {"4", "35721"}, {"5", "35689"}, {"6", "0"}};
        for (String[] page : pages) {
            this.<HomeListItemDTO>call(d -> ProductListApi.getHomeList(Integer.parseInt(page[0]), d));
            sent("GET", "/meiquan", "source", "0", "content_id", page[1], "page", "1",
                    "mzlh_signature", signature, "content_type", page[1].equals("0") ? "0" : null);
        }
        // The shared signature of the calls that also send mzlh_time.
        String timed = "87bbd3d4396c3cf7e28c01aecab31dea";
        assertEquals("35723", this.<HomeListItemDTO>call(d -> ProductListApi.getHomeVideoList("36", 1, d)).data.get(0).id);
        assertTrue(sent("GET", "/v2/mzshow/index/list", "source", "0", "catid", "36", "page", "1", "mzlh_signature", timed)
                .containsKey("mzlh_time"));
        assertEquals("35723", this.<HomeListItemDTO>call(d -> ProductListApi.getHomeNewsList(1, "36", d)).data.get(0).id);
        sent("GET", "/information", "source", "0", "catid", "36", "page", "1", "mzlh_signature", "597c5a19c9d5f648a6fb379742bf5941");
        // The common encoded tail of the two calls below, kept as the server receives it.
        String channel = "channel_id%22%3A7%2C%22app_channel%22%3A%22xiaomi%22%2C%22app_ver%22%3A%221.7.40%22"
                + "%2C%22app_ver_code%22%3A%2210074000%22%2C%22ch%22%3A%221%22%7D";
        assertTrue(this.<HomeListDTO>call(d -> ProductListApi.getSearchList(1, "口红", d)).isSucceeded());
        sent("GET", "/interface/v1/app/content/get_follow_recommend_new", "source",
                "%7B%22index%22%3A%22%22%2C%22pageindex1keyword口红" + channel);
        assertEquals("n1", this.<HomeNewsListDTO>call(d -> ProductListApi.getNewsList(1, d)).newslist.get(0).id);
        sent("GET", "/woman/index", "key", "YOUR_API_KEY", "num", "10", "page", "1");
        assertEquals("面膜", call(ProductListApi::getKeyWordList).data.get(0).label);
        sent("GET", "/interface/v1/app/label/get_hot_list", "params", "%7B%22index%22%3A%222%22%2C%22" + channel);
        assertEquals("d1", this.<DaRenListDTO>call(d -> ProductListApi.getHomeDaRenList(1, d)).data.get(0).id);
        // The expert-list call sends the same timed signature as the video list, together with its
        // time.
        assertTrue(sent("GET", "/v2/user/daren", "source", "0", "page", "1", "mzlh_signature", timed).containsKey("mzlh_time"));
    }
}
