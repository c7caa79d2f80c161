/*
 * Declares the user-info POST, which takes no parameters and is parsed into UserInfoAdDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.UserInfoAdDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface UserInfoService {

    @POST("/app/user/info")
    Call<UserInfoAdDTO> getUserInfo();

}
