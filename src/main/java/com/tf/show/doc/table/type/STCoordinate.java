/*
 * Immutable wrapper for a long coordinate limited to ±27273042316900. Instances come only from
 * valueOf, which rejects values outside that range.
 */
package com.tf.show.doc.table.type;

import java.io.Serializable;

public class STCoordinate implements Serializable {
    private static final long serialVersionUID = 2029879601195319760L;

    private static final Long MIN_VALUE = new Long(-27273042316900L);
    private static final Long MAX_VALUE = new Long(27273042316900L);

    private Long value;

    private STCoordinate(Long value) {
        this.value = value;
    }

    public static STCoordinate valueOf(Integer intValue) {
        return valueOf(Long.valueOf(intValue.longValue()));
    }

    /**
     * Both bounds are inclusive, and a null argument fails with NullPointerException when it is
     * unboxed for the comparison. Example: 27273042316901 throws IllegalArgumentException.
     */
    public static STCoordinate valueOf(Long longValue) {
        if (longValue < MIN_VALUE || longValue > MAX_VALUE) {
            throw new IllegalArgumentException();
        }
        return new STCoordinate(longValue);
    }

    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = (o instanceof STCoordinate) && value.equals(((STCoordinate) o).getValue());
        return result;
    }

    /**
     * Goes back through valueOf, so the copy is range-checked again and is a distinct object equal
     * to this one.
     */
    public STCoordinate copy() {
        return STCoordinate.valueOf(this.value);
    }
}
