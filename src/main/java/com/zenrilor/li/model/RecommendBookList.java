/*
 * Adds no fields or methods to MYData; it only names a type.
 */
package com.zenrilor.li.model;

public class RecommendBookList extends MYData {
}
