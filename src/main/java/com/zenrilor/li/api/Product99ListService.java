/*
 * Declares the GET for that goods list, which takes every query parameter from the map the caller
 * builds.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface Product99ListService {
    @GET("/api/goods/nine/op-goods-list")
    Call<HomeProductListDTO> getProduct99List(@QueryMap Map<String, Object> options);
}
