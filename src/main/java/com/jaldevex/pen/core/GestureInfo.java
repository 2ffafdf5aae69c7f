/*
 * Holds a gesture's bounding box and its start and end points as public int fields, with integer
 * helpers for its centre and size.
 */
package com.jaldevex.pen.core;

/**
 * Bounds, start and end points of a pen gesture, in pen coordinates.
 */
public class GestureInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    /**
     * Only the bounds are zeroed; the start and end points keep their values.
     */
    public void setEmpty() {
        left = top = right = bottom = 0;
    }

    public int exactCenterX() {
        return (left + right) / 2;
    }

    public int exactCenterY() {
        return (top + bottom) / 2;
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
