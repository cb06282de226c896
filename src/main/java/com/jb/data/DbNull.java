/*
 * Marker value for a database null: every DbNull equals every other DbNull and all share hash code
 * 0, so separate instances match in comparisons and as hash keys.
 */
package com.jb.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DbNull implements Serializable {
    private static final long serialVersionUID = -6124126769339422056L;

    @Override
    public boolean equals(Object value) {
        return value instanceof DbNull;
    }

    @Override
    public int hashCode() {
        return 0;
    }

}
