/*
 * User profile entry with the user's info, nickname, signature, work count and recent works. Its
 * helpers produce display text, a list of thumbnails and a profile page URL built from the id.
 */
package com.zenrilor.li.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class DaRenInfo extends MYData {

    public HomeListItemInfo.HomeUserInfo user_info;
    public String nickname;
    public String signature;
    public int meiquan_count;
    public ArrayList<DaRenSubjectInfo> recent_meiquan;

    /**
     * Formats the count into display text, so a count of 3 reads "共3个作品".
     */
    public String getCount() {
        return "共" + meiquan_count + "个作品";
    }

    /**
     * Uses the user's intro when it is present and non-empty, and otherwise falls back to
     * signature, which may itself be null.
     */
    public String getDesc() {
        if (user_info != null && !TextUtils.isEmpty(user_info.intro)) {
            return user_info.intro;
        }
        return signature;
    }

    /**
     * Always returns a list, which is empty when there are no recent works; otherwise it holds one
     * thumb per work, in order.
     */
    public ArrayList<String> getPics() {
        ArrayList<String> images = new ArrayList<>();
        if (recent_meiquan == null || recent_meiquan.isEmpty()) {
            return images;
        }
        for (DaRenSubjectInfo subjectInfo : recent_meiquan) {
            images.add(subjectInfo.thumb);
        }
        return images;
    }

    /**
     * Appends id to the fixed user page URL; a null id appears as the text "null".
     */
    public String getTargetUrl() {
        return "http://web-host.example/userCenter?id=" + id + "&_form=web";
    }

    public class DaRenSubjectInfo extends MYData {
        public String thumb;
    }

}
