package com.zenrilor.li.model;

/**
 * One news article of the news list.
 */
public class NewsItemInfo extends MYData {

    public String title;
    public String picUrl;
    public String url;
    public String ctime;
}
