/*
 * Home bookshelf holding a list of books.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class HomeBookShelf extends MYData {

    public ArrayList<BookInfo> books;

}
