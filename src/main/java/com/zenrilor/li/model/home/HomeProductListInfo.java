package com.zenrilor.li.model.home;

import com.zenrilor.li.model.MYData;

import java.util.ArrayList;

/**
 * One page of a product list.
 */
public class HomeProductListInfo extends MYData {

    public ArrayList<MYProductInfo> productInfos;
}
