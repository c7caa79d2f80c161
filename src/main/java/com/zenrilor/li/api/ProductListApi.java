/*
 * Builds query maps for goods, feed, news, keyword and detail requests, and sends each one through
 * one of three proxies of the same ProductListService interface. The proxies differ only in the
 * Retrofit instance that created them, so a method must use the proxy whose server serves its
 * path. The goods methods start from getHashMap(), and the feed methods start from an empty
 * HashMap. Each call is enqueued, so the method returns at once and HttpCallback delivers the
 * result later.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.DaRenListDTO;
import com.zenrilor.li.dto.HomeListDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.dto.HomeNewsListDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.dto.KeyWordInfoDTO;
import com.zenrilor.li.dto.ProductInfoDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class ProductListApi extends BaseApi {
    /**
     * Used only by getNewsList.
     */
    private static final ProductListService NEWS_SERVICE = NEWS_RETROFIT_GET.create(ProductListService.class);
    /**
     * Used by the feed, video, news, search, keyword and DaRen methods.
     */
    private static final ProductListService M__Z_SERVICE = M_Z_RETROFIT_GET.create(ProductListService.class);
    /**
     * Used by the topic goods, category goods and goods detail requests.
     */
    private static final ProductListService sService = RETROFIT_GET.create(ProductListService.class);

    public static void getProductList(String topicId, int pageId, HttpDelegate<HomeProductListDTO> caller) {
        // Page size 50 and version v1.2.2 are fixed. Retrofit rejects a null QueryMap value, so a
        // null topicId makes the request fail instead of leaving the parameter out.
        HashMap<String, Object> param = getHashMap();
        param.put("pageId", pageId);
        param.put("pageSize", 50);
        param.put("version", "v1.2.2");
        param.put("topicId", topicId);
        sService.getProductList(param).enqueue(new HttpCallback<HomeProductListDTO>(caller));
    }

    public static void getCategoryProductList(String cid, int pageId, HttpDelegate<HomeProductListDTO> caller) {
        HashMap<String, Object> param = getHashMap();
        param.put("pageId", pageId);
        param.put("pageSize", 50);
        param.put("version", "v1.2.2");
        // The cid argument is sent under the key subcid, alongside the same fixed size and version
        // that getProductList uses.
        param.put("subcid", cid);

        sService.getCategoryProductList(param).enqueue(new HttpCallback<>(caller));
    }

    /**
     * 首页推荐列表
     */
    public static void getHomeList(int page, HttpDelegate<HomeListItemDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("source", 0);
        param.put("content_id", 0);
        // Since put replaces the earlier content_id, pages 2 to 5 each send one fixed id, and
        // every other page keeps 0 and adds content_type 0. For example, page 3 sends content_id
        // 35744 with no content_type, while page 1 or page 6 sends content_id 0 and content_type
        // 0.
        if (page == 2) {
            param.put("content_id", 35734);
        } else if (page == 3) {
            param.put("content_id", 35744);
        } else if (page == 4) {
            param.put("content_id", 35721);
        } else if (page == 5) {
            param.put("content_id", 35689);
        } else {
            param.put("content_type", 0);

        }
        // The page sent is always 1, so content_id alone selects what comes back.
        param.put("page", 1);
        param.put("mzlh_signature", "9680e0322ed699a235119474bad56409");
        M__Z_SERVICE.getHomeList(param).enqueue(new HttpCallback<HomeListItemDTO>(caller));
    }

    public static void getHomeVideoList(String catid, int page, HttpDelegate<HomeListItemDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("source", 0);
        param.put("catid", catid);
        param.put("page", page);
        // Gives whole seconds, because the long division drops the milliseconds: 1,700,000,000,999
        // ms becomes 1,700,000,000.
        param.put("mzlh_time", System.currentTimeMillis() / 1000L);
        param.put("mzlh_signature", "87bbd3d4396c3cf7e28c01aecab31dea");
        M__Z_SERVICE.getHomeVideoList(param).enqueue(new HttpCallback<HomeListItemDTO>(caller));
    }

    public static void getHomeNewsList(int pageId, String catId, HttpDelegate<HomeListItemDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("source", 0);
        param.put("catid", catId);
        // Here pageId is passed straight through as page, unlike in getHomeList.
        param.put("page", pageId);
        param.put("mzlh_signature", "597c5a19c9d5f648a6fb379742bf5941");
        M__Z_SERVICE.getHomeNewsList(param).enqueue(new HttpCallback<HomeListItemDTO>(caller));
    }

    public static void getSearchList(int intPage, String key, HttpDelegate<HomeListDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // intPage and key are inserted as plain text between fixed pre-encoded pieces, and the
        // resulting string is the only parameter.
        param.put("source", "%7B%22index%22%3A%22%22%2C%22pageindex" + intPage + "keyword" + key + "channel_id%22%3A7%2C%22app_channel%22%3A%22xiaomi%22%2C%22app_ver%22%3A%221.7.40%22%2C%22app_ver_code%22%3A%2210074000%22%2C%22ch%22%3A%221%22%7D");
        M__Z_SERVICE.getSearchList(param).enqueue(new HttpCallback<HomeListDTO>(caller));
    }

    public static void getNewsList(int page, HttpDelegate<HomeNewsListDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("key", "YOUR_API_KEY");
        // Always requests 10 items a page.
        param.put("num", 10);
        param.put("page", page);
        NEWS_SERVICE.getNewsList(param).enqueue(new HttpCallback<HomeNewsListDTO>(caller));
    }

    public static void getKeyWordList(HttpDelegate<KeyWordInfoDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The single params entry is a fixed string, so every call sends the same request.
        param.put("params", "%7B%22index%22%3A%222%22%2C%22channel_id%22%3A7%2C%22app_channel%22%3A%22xiaomi%22%2C%22app_ver%22%3A%221.7.40%22%2C%22app_ver_code%22%3A%2210074000%22%2C%22ch%22%3A%221%22%7D");
        M__Z_SERVICE.getKeyWordList(param).enqueue(new HttpCallback<KeyWordInfoDTO>(caller));
    }

    public static void getProductDetail(String id, String goodsId, HttpDelegate<ProductInfoDTO> caller) {
        // Sends both id and goodsId with version v1.2.3, not the v1.2.2 used by the list methods.
        HashMap<String, Object> param = getHashMap();
        param.put("id", id);
        param.put("goodsId", goodsId);
        param.put("version", "v1.2.3");
        sService.getProductDetailInfo(param).enqueue(new HttpCallback<ProductInfoDTO>(caller));
    }

    public static void getHomeDaRenList(int page, HttpDelegate<DaRenListDTO> caller) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("source", 0);
        param.put("page", page);
        // Uses the same timestamp in seconds and the same signature as getHomeVideoList, with page
        // passed through unchanged.
        param.put("mzlh_time", System.currentTimeMillis() / 1000L);
        param.put("mzlh_signature", "87bbd3d4396c3cf7e28c01aecab31dea");
        M__Z_SERVICE.getHomeDaRenList(param).enqueue(new HttpCallback<DaRenListDTO>(caller));
    }
}
