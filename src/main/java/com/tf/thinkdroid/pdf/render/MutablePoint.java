/*
 * Mutable integer x/y point, created empty, from two coordinates or copied from another.
 */
package com.tf.thinkdroid.pdf.render;

public final class MutablePoint {
    public int x,y;

    public MutablePoint() { }

    public MutablePoint(int _x, int _y) { x = _x; y = _y; }

    public MutablePoint(final MutablePoint p) {
	x = p.x;
	y = p.y;
    }
}
