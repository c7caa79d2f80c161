/*
 * Holds the feed items to be shown as featured entries.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class HomeRecommendShowInfo extends MYData {

    public ArrayList<HomeListItemInfo> hot_mzshow;
}
