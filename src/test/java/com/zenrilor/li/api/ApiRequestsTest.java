package com.zenrilor.li.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrilor.li.TestServer;
import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.dto.CategoryListDTO;
import com.zenrilor.li.dto.DaRenListDTO;
import com.zenrilor.li.dto.HomeBannerInfoDTO;
import com.zenrilor.li.dto.HomeListDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.dto.HomeNewsListDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.dto.HomeTopInfoDTO;
import com.zenrilor.li.dto.HotProductListDTO;
import com.zenrilor.li.dto.KeyWordInfoDTO;
import com.zenrilor.li.dto.KeyWordListDTO;
import com.zenrilor.li.dto.ProductInfoDTO;
import com.zenrilor.li.dto.RecommendBookListDTO;
import com.zenrilor.li.dto.UserInfoAdDTO;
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

    private static final String[] APP_KEY = {"appKey", "YOUR_APP_KEY"};

    @Before
    public void setUp() {
        TestServer.pointAppAtServer();
    }

    /** Runs one call; returns what reached onRequestSuccess (or onRequestError). */
    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<HttpDelegate<T>> api) {
        TestServer.server().clearRequests();
        Object[] result = new Object[1];
        boolean[] finished = new boolean[1];
        api.accept(new HttpDelegate<T>() {
            @Override
            public void onRequestSuccess(T dto) {
                result[0] = dto;
            }

            @Override
            public void onRequestError(BaseDTO error) {
                result[0] = error;
            }

            @Override
            public void onRequestFinish() {
                finished[0] = true;
            }
        });
        assertTrue(TestServer.idleUntil(() -> finished[0]));
        return (T) result[0];
    }

    /** The one request of the last call: its method, path and all its parameters. */
    private Map<String, String> sent(String method, String path, String... keyValues) {
        List<StandInServer.Recorded> requests = TestServer.server().requests();
        assertEquals(1, requests.size());
        StandInServer.Recorded request = requests.get(0);
        assertEquals(method + " " + path, request.method + " " + request.path);
        Map<String, String> expected = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            expected.put(keyValues[i], keyValues[i + 1]);
        }
        Map<String, String> query = new HashMap<>(request.query);
        // The request time in whole seconds.
        String time = query.remove("mzlh_time");
        if (time != null) {
            assertTrue(Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(time)) < 60);
        }
        assertEquals(expected, query);
        return request.query;
    }

    private static String[] with(String[] base, String... more) {
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    @Test
    public void appHostPostCalls() {
        HomeBannerInfoDTO banners = call(HomeBannerInfoApi::getHomeBannerInfo);
        sent("POST", "/app/home/banner/info");
        assertEquals("40", banners.data.get(0).topicId);
        assertTrue(banners.data.get(0).getImageUrl().endsWith("img/b1.png"));

        BaseDTO feedback = call(d -> FeedBackApi.sendFeedBack("很好用", d));
        sent("POST", "/app/user/feedback", "content", "很好用");
        assertTrue(feedback.isSucceeded());

        HomeTopInfoDTO top = call(HomeTopInfoApi::getHomeTopInfo);
        sent("POST", "/app/home/top/info");
        assertEquals("top1", top.data.id);

        UserInfoDTO login = call(d -> LoginApi.getLogin("13800000000", "1234", d));
        sent("POST", "/app/login/loginByPhone", "phoneNo", "13800000000", "verifyCode", "1234");
        assertEquals("u100", login.data.id);

        assertTrue(this.<BaseDTO>call(d -> LoginSendVerifyApi.getLoginVerify("13800000000", d)).isSucceeded());
        sent("POST", "/app/login/getVerifyCode", "phoneNo", "13800000000");
        assertTrue(this.<BaseDTO>call(LoginOutApi::getLoginOut).isSucceeded());
        sent("POST", "/app/login/logOut");

        UserInfoAdDTO user = call(UserInfoApi::getUserInfo);
        sent("POST", "/app/user/info");
        assertEquals("u100", user.data.id);

        RecommendBookListDTO books = call(d -> RrecommendBookListApi.getRecommendList("r1", 1, d));
        sent("POST", "/app/book/recommend/more/", "recommendId", "r1", "pageNum", "1");
        assertTrue(books.isSucceeded());
    }

    @Test
    public void goodsCallsStartFromTheBaseParameters() {
        CategoryListDTO categories = call(CategoryListApi::getCategoryList);
        sent("GET", "/api/category/get-super-category", with(APP_KEY, "version", "v1.1.0"));
        assertEquals("3", categories.data.get(0).cid);

        AppUpGradeDto upgrade = call(d -> CategoryListApi.appUpgrade("com.zenrilor.li", d));
        sent("GET", "/api/app/get-upgrade-info", with(APP_KEY, "packageName", "com.zenrilor.li"));
        assertEquals(1, upgrade.getData().getVersionCode());

        HotProductListDTO hot = call(d -> HotProductListApi.getHotProductList(1, d));
        sent("GET", "/api/goods/get-ranking-list", with(APP_KEY, "pageId", "1", "pageSize", "20", "version", "v1.2.2", "rankType", "1"));
        assertEquals("g1001", hot.data.get(0).goodsId);

        HomeProductListDTO nine = call(d -> Product99ListApi.getProduct99List(1, d));
        sent("GET", "/api/goods/nine/op-goods-list", with(APP_KEY, "pageId", "1", "pageSize", "20", "version", "v2.0.0", "nineCid", "-1"));
        assertEquals("9.9", nine.data.productInfos.get(0).getSalePrice());

        HomeProductListDTO topic = call(d -> ProductListApi.getProductList("36", 1, d));
        sent("GET", "/api/goods/topic/goods-list", with(APP_KEY, "pageId", "1", "pageSize", "50", "version", "v1.2.2", "topicId", "36"));
        assertEquals("1003", topic.data.productInfos.get(0).id);

        HomeProductListDTO category = call(d -> ProductListApi.getCategoryProductList("32", 1, d));
        sent("GET", "/api/goods/get-goods-list", with(APP_KEY, "pageId", "1", "pageSize", "50", "version", "v1.2.2", "subcid", "32"));
        assertEquals(2, category.data.productInfos.size());

        ProductInfoDTO detail = call(d -> ProductListApi.getProductDetail("1001", "g1001", d));
        sent("GET", "/api/goods/get-goods-details", with(APP_KEY, "id", "1001", "goodsId", "g1001", "version", "v1.2.3"));
        assertEquals("59", detail.data.getMarketPrice());
        assertEquals(320, detail.data.getTwoHoursSales());

        KeyWordListDTO words = call(SearchKeyWordListApi::getKeyWordList);
        sent("GET", "/api/category/get-top100", with(APP_KEY, "version", "v1.0.1"));
        assertEquals("面膜", words.data.hotWords.get(0));

        HomeProductListDTO found = call(d -> SearchListApi.getSearchList("口红", 1, d));
        sent("GET", "/api/goods/get-dtk-search-goods", with(APP_KEY, "version", "v2.1.2", "pageSize", "50", "pageId", "1", "keyWords", "口红"));
        assertTrue(found.data.productInfos.get(0).title.contains("口红"));
    }

    @Test
    public void contentCalls() {
        String signature = "9680e0322ed699a235119474bad56409";
        HomeListItemDTO feed = call(d -> ProductListApi.getHomeList(1, d));
        sent("GET", "/meiquan", "source", "0", "content_id", "0", "content_type", "0", "page", "1", "mzlh_signature", signature);
        assertEquals("35722", feed.data.get(0).id);
        String[][] pages = {{"2", "35734"}, {"3", "35744"}, {"4", "35721"}, {"5", "35689"}};
        for (String[] page : pages) {
            call(d -> ProductListApi.getHomeList(Integer.parseInt(page[0]), d));
            sent("GET", "/meiquan", "source", "0", "content_id", page[1], "page", "1", "mzlh_signature", signature);
        }
        call(d -> ProductListApi.getHomeList(6, d));
        sent("GET", "/meiquan", "source", "0", "content_id", "0", "content_type", "0", "page", "1", "mzlh_signature", signature);

        HomeListItemDTO video = call(d -> ProductListApi.getHomeVideoList("36", 1, d));
        assertTrue(sent("GET", "/v2/mzshow/index/list", "source", "0", "catid", "36", "page", "1",
                "mzlh_signature", "87bbd3d4396c3cf7e28c01aecab31dea").containsKey("mzlh_time"));
        assertEquals("35723", video.data.get(0).id);

        HomeListItemDTO news = call(d -> ProductListApi.getHomeNewsList(1, "36", d));
        sent("GET", "/information", "source", "0", "catid", "36", "page", "1", "mzlh_signature", "597c5a19c9d5f648a6fb379742bf5941");
        assertEquals("35723", news.data.get(0).id);

        call(d -> ProductListApi.getSearchList(2, "口红", d));
        sent("GET", "/interface/v1/app/content/get_follow_recommend_new", "source",
                "%7B%22index%22%3A%22%22%2C%22pageindex2keyword口红channel_id%22%3A7%2C%22app_channel%22%3A%22xiaomi%22"
                        + "%2C%22app_ver%22%3A%221.7.40%22%2C%22app_ver_code%22%3A%2210074000%22%2C%22ch%22%3A%221%22%7D");
        assertTrue(this.<HomeListDTO>call(d -> ProductListApi.getSearchList(1, "春季", d)).isSucceeded());

        HomeNewsListDTO articles = call(d -> ProductListApi.getNewsList(1, d));
        sent("GET", "/woman/index", "key", "YOUR_API_KEY", "num", "10", "page", "1");
        assertEquals("n1", articles.newslist.get(0).id);

        KeyWordInfoDTO labels = call(ProductListApi::getKeyWordList);
        sent("GET", "/interface/v1/app/label/get_hot_list", "params", "%7B%22index%22%3A%222%22%2C%22channel_id%22%3A7"
                + "%2C%22app_channel%22%3A%22xiaomi%22%2C%22app_ver%22%3A%221.7.40%22%2C%22app_ver_code%22%3A%2210074000%22%2C%22ch%22%3A%221%22%7D");
        assertEquals("面膜", labels.data.get(0).label);

        DaRenListDTO daRen = call(d -> ProductListApi.getHomeDaRenList(1, d));
        assertTrue(sent("GET", "/v2/user/daren", "source", "0", "page", "1", "mzlh_signature", "87bbd3d4396c3cf7e28c01aecab31dea")
                .containsKey("mzlh_time"));
        assertEquals("d1", daRen.data.get(0).id);
    }
}
