package com.tf.spreadsheet.doc;

import com.tf.drawing.ShapeCopyable;
import java.awt.Rectangle;

/**
 * Holds the bounds of a child shape.
 */
public final class ChildBounds2 implements ShapeCopyable {

    /** The bounds of the child. */
    public Rectangle bounds;

    /**
     * Constructor for the CVChildBounds
     * 
     * @param bnds
     *            the bounds to copy
     */
    public ChildBounds2(Rectangle bnds) {
        // Copies the rectangle, so later changes to the caller's rectangle do not change these
        // bounds.
        this.bounds = new Rectangle(bnds);
    }

    public final Object clone() {
        // This class does not support cloning; every call throws.
        throw new IllegalStateException("CVChildBounds only supports toRectangle()");
    }
}
