/*
 * Adds nothing to MYData; it serves only as a distinct type.
 */
package com.zenrilor.li.model.home;

import com.zenrilor.li.model.MYData;

public class CouponLinkInfo extends MYData {
}
