/*
 * Response envelope whose data field carries a page of book comments.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.BookCommentList;

public class BookCommentListDTO extends BaseDTO {

    public BookCommentList data;
}
