/*
 * Response envelope whose data field carries home product list information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.HomeProductListInfo;

public class HomeProductListDTO extends BaseDTO {

    public HomeProductListInfo data;

}
