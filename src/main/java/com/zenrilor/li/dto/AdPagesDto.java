/*
 * Response envelope whose data field carries a single ad page model.
 */
package com.zenrilor.li.dto;

import com.zenrilor.li.model.AdPagesModel;

public class AdPagesDto extends BaseDTO {

    private static final long serialVersionUID = 1L;

    public AdPagesModel data;

}
