/*
 * Holds the four child-space values as plain public fields, with no checks.
 */
package com.tf.cvcalc.filter.xlsx.reader;

/**
 * The child coordinate space of a group (xfrm chOff/chExt) in EMU: child shapes are placed by
 * scaling their offsets from (x, y) by the group's extent over (cx, cy).
 */
public class TransformCoordinate {
    public long x;
    public long y;
    public long cx;
    public long cy;
}
