/*
 * Response envelope whose data field carries coupon link information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.CouponLinkInfo;

public class CouponLinkDTO extends BaseDTO {

    public CouponLinkInfo data;

}
