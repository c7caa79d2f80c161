/*
 * Book summary parsed from JSON, with text fields, a status, the latest catalogue entry, the
 * reading progress and a list of type names.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class BookInfo extends MYData {

    public String description;
    public String imageUrl;
    public String downloadUrl;
    public String desc;
    public String author;
    public String name;
    public String createTime;
    public String publishTime;
    public String statusName;
    public int status;
    public Catalogue latest_catalogue;
    public String readProgress;

    public ArrayList<String> typeList;

    /**
     * Joins the types with " / " between them, so ["A", "B"] gives "A / B", a single type gives
     * just that type, and a null or empty list gives "".
     */
    public String getTypeString() {
        if (typeList == null || typeList.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < typeList.size(); i++) {
            if (i != 0) {
                builder.append(" / ");
            }
            builder.append(typeList.get(i));
        }
        return builder.toString();
    }

    /**
     * Latest chapter entry, holding its update time, name and chapter value.
     */
    public class Catalogue extends MYData {
        public String update_time;
        public String chapter_name;
        public String chapter;
    }

}
