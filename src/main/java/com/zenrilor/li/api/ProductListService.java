/*
 * Declares each GET that ProductListApi sends, each taking its whole query from a map and parsing
 * the reply into the named DTO. The paths start with a slash, so Retrofit resolves each one
 * against the root of its creating instance's base URL. That lets one interface serve all three
 * servers.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.DaRenListDTO;
import com.zenrilor.li.dto.HomeListDTO;
import com.zenrilor.li.dto.HomeListItemDTO;
import com.zenrilor.li.dto.HomeNewsListDTO;
import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.dto.HomeRecommendShowDTO;
import com.zenrilor.li.dto.KeyWordInfoDTO;
import com.zenrilor.li.dto.ProductInfoDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ProductListService {
    /**
     * Each QueryMap entry becomes one query parameter. Values are written with toString and must
     * not be null.
     */
    @GET("/api/goods/topic/goods-list")
    Call<HomeProductListDTO> getProductList(@QueryMap Map<String, Object> options);

    @GET("/api/goods/get-goods-details")
    Call<ProductInfoDTO> getProductDetailInfo(@QueryMap Map<String, Object> options);

    @GET("/api/goods/get-goods-list")
    Call<HomeProductListDTO> getCategoryProductList(@QueryMap Map<String, Object> options);

    @GET("/interface/v1/app/content/get_follow_recommend_new")
    Call<HomeListDTO> getSearchList(@QueryMap Map<String, Object> options);

    @GET("/v2/home")
    Call<HomeRecommendShowDTO> getHomeDataList(@QueryMap Map<String, Object> options);

    @GET("/meiquan")
    Call<HomeListItemDTO> getHomeList(@QueryMap Map<String, Object> options);

    @GET("/v2/mzshow/index/list")
    Call<HomeListItemDTO> getHomeVideoList(@QueryMap Map<String, Object> options);

    @GET("/woman/index")
    Call<HomeNewsListDTO> getNewsList(@QueryMap Map<String, Object> options);

    @GET("/interface/v1/app/label/get_hot_list")
    Call<KeyWordInfoDTO> getKeyWordList(@QueryMap Map<String, Object> options);

    @GET("/information")
    Call<HomeListItemDTO> getHomeNewsList(@QueryMap Map<String, Object> options);

    @GET("/v2/user/daren")
    Call<DaRenListDTO> getHomeDaRenList(@QueryMap Map<String, Object> options);
}
