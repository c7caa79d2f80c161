package com.zenrilor.li.model.home;

import com.zenrilor.li.model.MYData;

/**
 * Adds no fields or methods to MYData; it only names a type.
 */
public class HomeTopInfo extends MYData {
}
