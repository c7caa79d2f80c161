/*
 * Declares phone login as a form-encoded POST with the fields phoneNo and verifyCode, and the
 * reply is parsed into UserInfoDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.UserInfoDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @FormUrlEncoded
    @POST("/app/login/loginByPhone")
    Call<UserInfoDTO> getLogin(@Field("phoneNo") String phoneNo, @Field("verifyCode") String verifyCode);

}
