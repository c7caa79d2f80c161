/*
 * Response envelope whose data field carries search result information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.SearchListInfo;

public class SearchListDTO extends BaseDTO {

    public SearchListInfo data;

}
