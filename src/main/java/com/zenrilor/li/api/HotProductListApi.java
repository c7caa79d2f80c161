/*
 * Requests one page of a goods ranking list through HotProductListService, sending every option as
 * a GET query parameter. The parsed HotProductListDTO reaches the caller later through
 * HttpCallback.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HotProductListDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class HotProductListApi extends BaseApi {

    private static final HotProductListService sService = RETROFIT_GET.create(HotProductListService.class);

    public static void getHotProductList(int pageId, HttpDelegate<HotProductListDTO> caller) {
        // Adds a fixed page size of 20, a version and rank type 1 to the getHashMap() base, so
        // pageId is the only value that changes between calls.
        HashMap<String, Object> param = getHashMap();
        param.put("pageId", pageId);
        param.put("pageSize", 20);
        param.put("version", "v1.2.2");
        param.put("rankType", 1);
        sService.getHotProductList(param).enqueue(new HttpCallback<HotProductListDTO>(caller));
    }

}
