/*
 * Declares the log-out POST, which takes no parameters and is parsed into BaseDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface LoginOutService {

    @POST("/app/login/logOut")
    Call<BaseDTO> getLoginOut();

}
