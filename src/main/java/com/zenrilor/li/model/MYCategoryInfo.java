/*
 * Category entry parsed from JSON, with cpic mapped to icon and cname mapped to name, plus a url,
 * a selection flag and subcategories.
 */
package com.zenrilor.li.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MYCategoryInfo extends MYData {

    private static final long serialVersionUID = 1L;

    public String cid;

    @SerializedName("cpic")
    public String icon;

    @SerializedName("cname")
    public String name;

    public String url;
    public boolean isSelect;

    public ArrayList<SubCategoryInfo> subcategories;

    public class SubCategoryInfo extends MYData {

        /**
         * The JSON key subcname fills scname.
         */
        @SerializedName("subcname")
        public String scname;
        public String subcid;
        public String scpic;
    }

}
