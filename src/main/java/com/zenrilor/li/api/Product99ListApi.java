/*
 * Requests one page of the nine-list goods through Product99ListService, sending the options as
 * GET query parameters, and passes the HomeProductListDTO result to the caller.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.HomeProductListDTO;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class Product99ListApi extends BaseApi {

    private static final Product99ListService sService = RETROFIT_GET.create(Product99ListService.class);

    public static void getProduct99List(int pageId, HttpDelegate<HomeProductListDTO> caller) {
        // Adds a fixed page size of 20, version v2.0.0 and nineCid -1 to the getHashMap() base, so
        // only pageId changes.
        HashMap<String, Object> param = getHashMap();
        param.put("pageId", pageId);
        param.put("pageSize", 20);
        param.put("version", "v2.0.0");
        param.put("nineCid", -1);
        sService.getProduct99List(param).enqueue(new HttpCallback<HomeProductListDTO>(caller));
    }

}
