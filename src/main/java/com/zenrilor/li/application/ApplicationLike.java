/*
 * Declares an empty public class with no fields or methods; it holds no state and runs nothing.
 */
package com.zenrilor.li.application;

public class ApplicationLike {
}
