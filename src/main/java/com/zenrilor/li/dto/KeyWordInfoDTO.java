/*
 * Response envelope whose data field is a list of keyword entries, each with a label.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.MYData;

import java.util.ArrayList;

public class KeyWordInfoDTO extends BaseDTO {

    public ArrayList<KeyWordInfo> data;

    public class KeyWordInfo extends MYData {
        public String label;
    }
}
