/*
 * Requests user info with a POST that has no body, through UserInfoService, and the parsed
 * UserInfoAdDTO reaches the caller later through HttpCallback.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.UserInfoAdDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class UserInfoApi extends BaseApi {

    private static final UserInfoService sService = RETROFIT.create(UserInfoService.class);

    public static void getUserInfo(HttpDelegate<UserInfoAdDTO> caller) {
        sService.getUserInfo().enqueue(new HttpCallback<>(caller));
    }

}
