/*
 * Sends user feedback through a service that is built once on the shared RETROFIT instance when
 * the class loads and is reused for every call.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.BaseDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class FeedBackApi extends BaseApi {

    private static final FeedBackService sService = RETROFIT.create(FeedBackService.class);

    /**
     * content goes as form field content; the result arrives asynchronously.
     */
    public static void sendFeedBack(String content, HttpDelegate<BaseDTO> caller) {
        sService.sendFeedBack(content).enqueue(new HttpCallback<>(caller));
    }

}
