/*
 * Response envelope whose list of news items sits under newslist instead of data.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.NewsItemInfo;

import java.util.ArrayList;

public class HomeNewsListDTO extends BaseDTO {

    public ArrayList<NewsItemInfo> newslist;
}
