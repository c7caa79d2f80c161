/*
 * Ad page model parsed from JSON, holding text, image, deep link and download fields plus the URL
 * lists reported on show and on click.
 */
package com.zenrilor.li.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdPagesModel extends MYData {

    public String name;
    public String type;
    public ArrayList<String> showUrls;
    public ArrayList<String> clickUrls;
    public String title;
    public String description;
    public String imageUrl;
    public String desc;
    public String createTime;
    public long time;
    public String deepUrl;
    /**
     * The JSON key htmlUrl fills this field, so the name in the payload differs from the field
     * name.
     */
    @SerializedName("htmlUrl")
    public String downloadUrl;
}
