/*
 * Response envelope whose data field carries a list of hot products.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.MYProductInfo;

import java.util.ArrayList;

public class HotProductListDTO extends BaseDTO {

    public ArrayList<MYProductInfo> data;
}
