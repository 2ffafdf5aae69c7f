/*
 * Mutable holder pairing an index on one sheet axis with an offset into that row or column.
 */
package com.tf.cvcalc.filter.util;

/**
 * A position on one axis of a sheet: the row or column index and the offset into it.
 */
public class CVCoordinate {
    public int index;
    public int offset;
}
