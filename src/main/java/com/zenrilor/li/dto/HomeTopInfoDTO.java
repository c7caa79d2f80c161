/*
 * Response envelope whose data field carries the home top section information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.HomeTopInfo;

public class HomeTopInfoDTO extends BaseDTO {

    public HomeTopInfo data;
}
