/*
 * Integer ids for the five home tabs, from Home at 0 to Me at 4, with -1 for an unknown tab. COUNT
 * matches the number of real tabs.
 */
package com.zenrilor.li.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HomeTab {

    public static final int Unknown = -1;
    public static final int Home = 0;
    public static final int Category = 1;
    public static final int Plus = 2;
    public static final int Cart = 3;
    public static final int Me = 4;

    /**
     * Marker annotation for tab parameters; it is kept only in source, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Tab {
    }

    public static final int COUNT = 5;
}
