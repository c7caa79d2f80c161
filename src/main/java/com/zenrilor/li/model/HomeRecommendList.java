/*
 * Wrapper holding the list of home recommendation groups.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class HomeRecommendList extends MYData {

    public ArrayList<HomeRecommendInfo> home_recommend_list;

}
