/*
 * Base type for the parsed models. It is Serializable, carries a string id, and bases equality and
 * hashing on that id alone.
 */
package com.zenrilor.li.model;

import java.io.Serializable;

public class MYData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Objects are equal only when they have the same concrete class and equal ids, and two
        // instances of the same class with null ids are also equal.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MYData mydata = (MYData) o;

        return id != null ? id.equals(mydata.id) : mydata.id == null;

    }

    @Override
    public int hashCode() {
        // Uses the id's hash, and 0 for a null id, which keeps it consistent with equals.
        return id != null ? id.hashCode() : 0;
    }


}
