/*
 * Response envelope whose data field carries a single product's information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.MYProductInfo;

public class ProductInfoDTO extends BaseDTO {

    public MYProductInfo data;

}
