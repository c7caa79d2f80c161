/*
 * A titled recommendation group with its books and a recommend id.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class HomeRecommendInfo extends MYData {

    public String title;
    public ArrayList<BookInfo> books;

    public String recommendId;
}
