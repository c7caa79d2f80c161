/*
 * Declares no members; everything it has comes from MYData.
 */
package com.zenrilor.li.model;

public class UserInfo extends MYData {
}
