/*
 * Response envelope whose data field carries a list of home banner entries.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.HomeBannerInfo;

import java.util.ArrayList;

public class HomeBannerInfoDTO extends BaseDTO {

    public ArrayList<HomeBannerInfo> data;
}
