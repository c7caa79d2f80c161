/*
 * Response envelope whose data field carries a single chapter's information.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.ChapterInfo;

public class ChapterInfoDTO extends BaseDTO {

    public ChapterInfo data;

}
