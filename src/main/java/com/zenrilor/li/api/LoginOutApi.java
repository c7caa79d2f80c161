/*
 * Sends the log-out POST, which has no body, through LoginOutService, and the caller gets only the
 * BaseDTO reply, through HttpCallback, once the call completes.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class LoginOutApi extends BaseApi {

    private static final LoginOutService sService = RETROFIT.create(LoginOutService.class);

    public static void getLoginOut(HttpDelegate<BaseDTO> caller) {
        sService.getLoginOut().enqueue(new HttpCallback<>(caller));
    }

}
