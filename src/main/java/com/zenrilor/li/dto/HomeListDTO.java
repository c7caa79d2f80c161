/*
 * Response envelope whose data field carries the home list information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.home.HomeListInfo;

public class HomeListDTO extends BaseDTO {

    public HomeListInfo data;

}
