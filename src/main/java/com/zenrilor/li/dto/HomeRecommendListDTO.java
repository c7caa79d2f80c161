/*
 * Response envelope whose data field carries a list of recommendation groups.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.HomeRecommendInfo;

import java.util.ArrayList;

public class HomeRecommendListDTO extends BaseDTO {

    public ArrayList<HomeRecommendInfo> data;

}
