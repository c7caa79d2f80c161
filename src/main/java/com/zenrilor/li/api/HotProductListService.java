/*
 * Declares the ranking-list GET, where each map entry becomes one query parameter, so the caller
 * sets the whole query.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HotProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HotProductListService {
    @GET("/api/goods/get-ranking-list")
    Call<HotProductListDTO> getHotProductList(@QueryMap Map<String, Object> options);
}
