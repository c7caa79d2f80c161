/*
 * Declares the form-encoded POST for more recommended books, sending recommendId and pageNum as
 * fields, with the int written as decimal text.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.RecommendBookListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendBookListService {
    @FormUrlEncoded
    @POST("/app/book/recommend/more/")
    Call<RecommendBookListDTO> getRecommendList(@Field("recommendId") String recommendId, @Field("pageNum") int pageNum);
}
