/*
 * Response envelope whose data field carries a recommended book list.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.RecommendBookList;

public class RecommendBookListDTO extends BaseDTO {

    public RecommendBookList data;

}
