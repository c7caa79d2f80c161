/*
 * Response envelope whose data field carries a list of user profile entries.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.DaRenInfo;

import java.util.ArrayList;

public class DaRenListDTO extends BaseDTO {

    public ArrayList<DaRenInfo> data;

}
