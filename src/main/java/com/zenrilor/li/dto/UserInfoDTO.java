package com.zenrilor.li.dto;

import com.zenrilor.li.model.UserInfo;

/**
 * Response envelope whose data is a UserInfo.
 */
public class UserInfoDTO extends BaseDTO {

    public UserInfo data;

}
