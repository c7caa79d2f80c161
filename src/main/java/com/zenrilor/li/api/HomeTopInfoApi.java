/*
 * Fetches the home top info without blocking. A Retrofit proxy of HomeTopInfoService is built once
 * from RETROFIT and sends the POST, and HttpCallback passes the result to the caller.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeTopInfoDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class HomeTopInfoApi extends BaseApi {

    private static final HomeTopInfoService sService = RETROFIT.create(HomeTopInfoService.class);

    public static void getHomeTopInfo(HttpDelegate<HomeTopInfoDTO> caller) {
        sService.getHomeTopInfo().enqueue(new HttpCallback<HomeTopInfoDTO>(caller));
    }

}
