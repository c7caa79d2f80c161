/*
 * Holds a list of hot search words as plain strings.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.MYData;

import java.util.ArrayList;

public class KeyWordList extends MYData {
    public ArrayList<String> hotWords;
}
