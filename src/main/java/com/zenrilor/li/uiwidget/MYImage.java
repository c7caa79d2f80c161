package com.zenrilor.li.uiwidget;

/**
 * An image a tab can show (see PagerSlidingTabStrip.MYImageTabProvider); the tabs here show titles only.
 */
public class MYImage {
}
