/*
 * Response envelope whose data field carries a list of home feed items.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.HomeListItemInfo;

import java.util.ArrayList;

public class HomeListItemDTO extends BaseDTO {

    public ArrayList<HomeListItemInfo> data;

}
