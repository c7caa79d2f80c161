package com.zenrilor.li.dto;

import com.zenrilor.li.model.UserInfoAd;

/**
 * Response envelope whose data is a UserInfoAd.
 */
public class UserInfoAdDTO extends BaseDTO {

    public UserInfoAd data;

}
