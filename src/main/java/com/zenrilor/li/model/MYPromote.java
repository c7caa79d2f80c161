/*
 * Promoted category parsed from JSON, with catname mapped to name and cpic mapped to icon. Its
 * category id can come from either id or cid.
 */
package com.zenrilor.li.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MYPromote extends MYData {

    private static final long serialVersionUID = 1L;
    public String cid;

    @SerializedName("catname")
    public String name;

    @SerializedName("cpic")
    public String icon;

    /**
     * Returns id when it is non-empty and falls back to cid otherwise, so id "" with cid "12"
     * gives "12".
     */
    public String getCid() {
        if (TextUtils.isEmpty(id)) {
            return cid;
        }
        return id;
    }

    public ArrayList<SubCategoryInfo> subcategories;

    class SubCategoryInfo extends MYData {
        public String scname;
        public String subcid;
        public String scpic;
    }

}
