/*
 * Subclass of MYData with no fields or methods of its own.
 */
package com.zenrilor.li.model;

public class SearchListInfo extends MYData {
}
