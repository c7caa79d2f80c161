/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrilor.li.module.webview;

class Hybrid {
}
