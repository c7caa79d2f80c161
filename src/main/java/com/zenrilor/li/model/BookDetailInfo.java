/*
 * A book with its chapter list. Its helpers read values from the book and fall back to the last
 * chapter, returning empty strings or null instead of failing when parts are missing.
 */
package com.zenrilor.li.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class BookDetailInfo extends MYData {

    public ArrayList<ChapterInfo> chapters;
    public BookInfo book;

    public String getBookName() {
        if (book == null) {
            return "";
        }
        return book.name;
    }

    /**
     * Treats the last entry in the list as the newest chapter; it returns null when the list is
     * null or empty.
     */
    public ChapterInfo getNewestChapter() {
        if (chapters == null || chapters.isEmpty()) {
            return null;
        }
        return chapters.get(chapters.size() - 1);
    }

    /**
     * Prefers the book's own download URL when it is non-empty. Otherwise it uses the newest
     * chapter's URL, or an empty string when there are no chapters.
     */
    public String getDownloadUrl() {
        if (book != null && !TextUtils.isEmpty(book.downloadUrl)) {
            return book.downloadUrl;
        }
        return getNewestChapter() == null ? "" : getNewestChapter().downloadUrl;
    }

    public String getBookId() {
        if (book == null) {
            return "";
        }
        return book.id;
    }

    /**
     * Passes the book id to each non-null chapter, or an empty string when book is null; null
     * entries are skipped.
     */
    public void updateChapterDaoId() {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        for (ChapterInfo i : chapters) {
            if (i != null) {
                i.updateContentId(getBookId());
            }
        }
    }
}
