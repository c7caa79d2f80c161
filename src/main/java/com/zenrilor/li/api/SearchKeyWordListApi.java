/*
 * Fetches the top keyword list with a GET whose query is the getHashMap() base plus version
 * v1.0.1. No argument changes the request, and the parsed KeyWordListDTO reaches the caller
 * through HttpCallback.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.KeyWordListDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class SearchKeyWordListApi extends BaseApi {
    private static final SearchKeyWordListService sService = RETROFIT_GET.create(SearchKeyWordListService.class);

    public static void getKeyWordList(HttpDelegate<KeyWordListDTO> caller) {
        HashMap<String, Object> param = getHashMap();
        param.put("version", "v1.0.1");
        sService.getKeyWordList(param).enqueue(new HttpCallback<KeyWordListDTO>(caller));
    }
}
