/*
 * Retrofit endpoint for the home banners: a POST with no body fields.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeBannerInfoDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface HomeBannerInfoService {

    @POST("/app/home/banner/info")
    Call<HomeBannerInfoDTO> getHomeBannerInfo();

}
