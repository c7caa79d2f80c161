/*
 * Retrofit POST endpoint that sends the feedback text URL-form-encoded as its only field.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackService {

    @FormUrlEncoded
    @POST("/app/user/feedback")
    Call<BaseDTO> sendFeedBack(@Field("content") String content);

}
