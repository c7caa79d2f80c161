/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrilor.li.module.webview;

public class InviteShareView {
}
