/*
 * One comment on a book, with its text, time and the commenting user's name, id and images.
 */
package com.zenrilor.li.model;

public class BookCommentInfo extends MYData {

    public String comment;
    public String comment_time;
    public String userName;
    public String userId;
    public String userIcon;
    public String headCover;
}
