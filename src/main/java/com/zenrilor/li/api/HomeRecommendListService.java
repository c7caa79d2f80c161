/*
 * Declares a POST with no body to the recommend-list path, and Retrofit parses the reply into
 * HomeRecommendListDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeRecommendListDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface HomeRecommendListService {
    @POST("/app/book/recommend/list/")
    Call<HomeRecommendListDTO> getRecommendList();
}
