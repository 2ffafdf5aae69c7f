/*
 * Wraps an int for use as a hash key by value: equals compares the value and hashCode returns it.
 */
package com.tf.spreadsheet.doc.util;

public final class IntKey {
    public int value;

    public IntKey(final int v) {
        value = v;
    }

    @Override
    public final int hashCode() {
        return value;
    }

    @Override
    public final boolean equals(final Object o) {
        return (o instanceof IntKey) && (((IntKey) o).value == value);
    }
}
