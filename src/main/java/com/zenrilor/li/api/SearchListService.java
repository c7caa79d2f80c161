/*
 * Declares the goods-search GET, which returns HomeProductListDTO like the other goods lists.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchListService {
    @GET("/api/goods/get-dtk-search-goods")
    Call<HomeProductListDTO> getSearchList(@QueryMap Map<String, Object> options);
}
