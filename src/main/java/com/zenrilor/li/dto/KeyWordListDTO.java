/*
 * Response envelope whose data field carries the hot search word list.
 */
package com.zenrilor.li.dto;

public class KeyWordListDTO extends BaseDTO {

    public KeyWordList data;

}
