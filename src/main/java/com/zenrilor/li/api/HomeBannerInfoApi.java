/*
 * Requests the home banner data with a POST that takes no parameters, on the shared RETROFIT
 * instance; HttpCallback forwards the reply to the caller's HttpDelegate.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeBannerInfoDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class HomeBannerInfoApi extends BaseApi {

    private static final HomeBannerInfoService sService = RETROFIT.create(HomeBannerInfoService.class);

    public static void getHomeBannerInfo(HttpDelegate<HomeBannerInfoDTO> caller) {
        sService.getHomeBannerInfo().enqueue(new HttpCallback<HomeBannerInfoDTO>(caller));
    }

}
