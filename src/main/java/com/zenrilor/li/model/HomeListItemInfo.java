/*
 * Home feed item parsed from JSON, holding counts, a thumbnail, picture URLs, author info and
 * share info. Its helpers turn these into display values such as a formatted view count and a time
 * string, and they return empty strings when parts are missing.
 */
package com.zenrilor.li.model;

import com.zenrilor.li.utils.MYUtils;
import com.zenrilor.li.utils.StringUtils;

import java.util.ArrayList;

public class HomeListItemInfo extends MYData {

    public String thumb;
    /**
     * View count, shown after formatting by getLookNum.
     */
    public int hits;//浏览量
    public String title;
    public HomeUserInfo user_info;
    public HomeShareInfo share;
    public long add_time;
    public int zan;
    public int collect;
    public int reply;
    public ArrayList<String> pics;

    /**
     * Untyped slot for attached ad data; nothing in this class reads it.
     */
    public Object mAdData;

    public String getLookNum() {
        return MYUtils.formatNum(hits);
    }

    /**
     * add_time is in seconds, so it is multiplied by 1000 to get the milliseconds used for
     * formatting; a value of 0 or below gives "".
     */
    public String getTime() {
        if (add_time > 0) {
            return StringUtils.dateConvert(add_time * 1000, "yyyy-MM-dd HH:mm:ss");
        }
        return "";
    }

    /**
     * True only when there are at least three pictures, so two pictures count as a single-image
     * item.
     */
    public boolean isMoreImage() {
        return pics != null && pics.size() >= 3;
    }

    /**
     * Returns the first picture, or "" when there are none.
     */
    public String getImageUrl() {
        if (pics == null || pics.isEmpty()) {
            return "";
        }
        return pics.get(0);
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * The target link comes from the share info; without share info it is "".
     */
    public String getTargetUrl() {
        if (share == null) {
            return "";
        }
        return share.url;
    }

    public class HomeUserInfo extends MYData {
        public String avatar;
        public String tags;
        public String nickname;
        public String intro;
        public ArrayList<String> icons;
    }

    public class HomeShareInfo extends MYData {
        public String title;
        public String content;
        public String url;
        public String image;
    }

}
