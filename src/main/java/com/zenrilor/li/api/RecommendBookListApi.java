/*
 * Fetches one page of books for a recommendation id. Both values go out as form fields of a POST
 * through RecommendBookListService, and HttpCallback passes on the RecommendBookListDTO.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.RecommendBookListDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

public class RecommendBookListApi extends BaseApi {

    private static final RecommendBookListService sService = RETROFIT.create(RecommendBookListService.class);

    public static void getRecommendList(String recommendId, int pageNum, HttpDelegate<RecommendBookListDTO> caller) {
        sService.getRecommendList(recommendId, pageNum).enqueue(new HttpCallback<>(caller));
    }

}
