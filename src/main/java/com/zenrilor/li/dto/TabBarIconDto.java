/*
 * Response envelope for the bottom tab bar. The JSON object under content is read into a wrapper
 * that holds colours, a recommend switch and the icon list taken from bottom_bar.
 */
package com.zenrilor.li.dto;

import com.google.gson.annotations.SerializedName;
import com.zenrilor.li.model.MYTabBarIcon;

import java.util.List;

public class TabBarIconDto extends BaseDTO {
    @SerializedName("content")
    public TabBarIconWrapper icons;

    public List<MYTabBarIcon> getIcons() {
        // Returns null when the content object is absent, so callers must handle null as well as
        // an empty list.
        return icons != null ? icons.icons : null;
    }

    public static class TabBarIconWrapper {
        public String bg_color;
        public String select_word_color;
        public String unselect_word_color;

        @SerializedName("bottom_bar")
        public List<MYTabBarIcon> icons;

        public int recommend_switch;
    }
}
