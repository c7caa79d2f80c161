/*
 * Response envelope carrying a list of categories in data and, inside extra, a separate list of
 * promoted categories.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.MYCategoryInfo;
import com.zenrilor.li.model.MYData;
import com.zenrilor.li.model.MYPromote;

import java.util.ArrayList;

public class CategoryListDTO extends BaseDTO {

    public ArrayList<MYCategoryInfo> data;

    public CategoryListInfo extra;

    /**
     * Returns null rather than an empty list when extra is absent, so callers must check before
     * iterating.
     */
    public ArrayList<MYPromote> getCategoryList() {
        if (extra != null) {
            return extra.categroyResult;
        }
        return null;
    }

    public class CategoryListInfo extends MYData {
        public ArrayList<MYPromote> categroyResult;
    }
}
