/*
 * Static entry points for the category list and the upgrade info. Each call builds a fresh query
 * map, adds its own parameters and enqueues the call on the shared RETROFIT_GET service.
 * HttpCallback passes the reply on to the caller's HttpDelegate.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.CategoryListDTO;
import com.zenrilor.li.induce.AppUpGradeDto;
import com.zenrilor.li.network.HttpCallback;
import com.zenrilor.li.network.HttpDelegate;

import java.util.HashMap;

public class CategoryListApi extends BaseApi {

    private static final CategoryListService sService = RETROFIT_GET.create(CategoryListService.class);

    public static void getCategoryList(HttpDelegate<CategoryListDTO> caller) {
        HashMap<String, Object> param = getHashMap();
        // The category list is always requested with the fixed version value v1.1.0.
        param.put("version", "v1.1.0");
        sService.getCategoryList(param).enqueue(new HttpCallback<CategoryListDTO>(caller));
    }

    public static void appUpgrade(String packageName, HttpDelegate<AppUpGradeDto> caller) {
        HashMap<String, Object> param = getHashMap();
        param.put("packageName", packageName);
        sService.appUpgrade(param).enqueue(new HttpCallback<AppUpGradeDto>(caller));
    }

}
