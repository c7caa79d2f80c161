/*
 * Asks the server to send a verification code for a phone number. The number goes out as a form
 * field through LoginSendVerifyService, and the caller gets the BaseDTO reply.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class LoginSendVerifyApi extends BaseApi {

    private static final LoginSendVerifyService sService = RETROFIT.create(LoginSendVerifyService.class);

    public static void getLoginVerify(String phone, HttpDelegate<BaseDTO> caller) {
        sService.getLoginVerify(phone).enqueue(new HttpCallback<>(caller));
    }

}
