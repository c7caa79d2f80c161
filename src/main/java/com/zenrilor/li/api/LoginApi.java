/*
 * Sends the phone number and verification code as form fields of a POST through LoginService, and
 * the parsed UserInfoDTO reaches the caller through HttpCallback.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.UserInfoDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class LoginApi extends BaseApi {

    private static final LoginService sService = RETROFIT.create(LoginService.class);

    public static void getLogin(String phone, String verify, HttpDelegate<UserInfoDTO> caller) {
        sService.getLogin(phone, verify).enqueue(new HttpCallback<>(caller));
    }

}
