/*
 * Declares the top-keyword GET, which takes every query parameter from the caller's map.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.KeyWordListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchKeyWordListService {
    @GET("/api/category/get-top100")
    Call<KeyWordListDTO> getKeyWordList(@QueryMap Map<String, Object> options);
}
