/*
 * Retrofit GET endpoints for the category list and the upgrade info; each @QueryMap entry becomes
 * one pair in the URL query string.
 */
package com.zenrilor.li.api;

import com.zenrilor.li.dto.CategoryListDTO;
import com.zenrilor.li.induce.AppUpGradeDto;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CategoryListService {

    @GET("/api/category/get-super-category")
    Call<CategoryListDTO> getCategoryList(@QueryMap Map<String, Object> options);

    @GET("/api/app/get-upgrade-info")
    Call<AppUpGradeDto> appUpgrade(@QueryMap Map<String, Object> options);

}
