/*
 * Tab bar icon parsed from JSON, with a title, a url and separate image URLs for the selected and
 * unselected states. It also defines two constant codes for icon types.
 */
package com.zenrilor.li.model;

import com.google.gson.annotations.SerializedName;

public class MYTabBarIcon extends MYData {

    public static final int ICON_TYPE_FLOAT = 0;
    public static final int ICON_TYPE_TAB_BAR = 1;

    public String title;
    public String url;
    @SerializedName("image_selected")
    public String imageSelected;
    @SerializedName("image_unselected")
    public String imageUnselected;
}
