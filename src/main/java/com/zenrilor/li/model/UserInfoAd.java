/*
 * Subclass of MYData that adds no fields or methods.
 */
package com.zenrilor.li.model;

public class UserInfoAd extends MYData {
}
