/*
 * Response envelope whose data field carries a book with its chapters.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.BookDetailInfo;

public class BookDetailInfoDTO extends BaseDTO {

    public BookDetailInfo data;

}
