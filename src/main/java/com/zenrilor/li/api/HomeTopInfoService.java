/*
 * Declares the home top-info POST, which has no body and is parsed into HomeTopInfoDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeTopInfoDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface HomeTopInfoService {

    @POST("/app/home/top/info")
    Call<HomeTopInfoDTO> getHomeTopInfo();

}
