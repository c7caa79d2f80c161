/*
 * Response envelope whose data field carries a list of home activity entries.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.HomeActivityListInfo;

import java.util.ArrayList;

public class HomeActivityListDTO extends BaseDTO {

    public ArrayList<HomeActivityListInfo> data;
}
