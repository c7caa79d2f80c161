/*
 * Response envelope whose data field carries the home bookshelf of books.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.HomeBookShelf;

public class HomeBookShelfDTO extends BaseDTO {

    public HomeBookShelf data;

}
