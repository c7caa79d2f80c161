/*
 * Response envelope whose data field carries featured feed items for display.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.HomeRecommendShowInfo;

public class HomeRecommendShowDTO extends BaseDTO {

    public HomeRecommendShowInfo data;

}
