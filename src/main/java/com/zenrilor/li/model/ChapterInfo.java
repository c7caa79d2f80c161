package com.zenrilor.li.model;

/**
 * One chapter of a book; contentId is the id of the book it belongs to.
 */
public class ChapterInfo extends MYData {

    public String downloadUrl;
    public String contentId;

    public void updateContentId(String contentId) {
        this.contentId = contentId;
    }
}
