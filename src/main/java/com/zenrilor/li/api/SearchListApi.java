/*
 * Searches goods by keyword, 50 results a page, sending the keyword and page as GET query
 * parameters through SearchListService.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class SearchListApi extends BaseApi {

    private static final SearchListService sService = RETROFIT_GET.create(SearchListService.class);

    public static void getSearchList(String key_word, int pageId, HttpDelegate<HomeProductListDTO> caller) {
        HashMap<String, Object> param = getHashMap();
        param.put("version", "v2.1.2");
        param.put("pageSize", 50);
        param.put("pageId", pageId);
        // Retrofit rejects a null map value, so key_word must not be null.
        param.put("keyWords", key_word);
        sService.getSearchList(param).enqueue(new HttpCallback<HomeProductListDTO>(caller));
    }

}
