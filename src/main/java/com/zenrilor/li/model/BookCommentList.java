/*
 * A page of book comments together with the total comment count.
 */
package com.zenrilor.li.model;

import java.util.ArrayList;

public class BookCommentList extends MYData {

    public int totalCount;
    public ArrayList<BookCommentInfo> comments;
}
