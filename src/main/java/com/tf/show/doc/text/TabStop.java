/*
 * Holds a tab stop's position and alignment as final ints set once in the constructor; TabSet
 * orders stops by position.
 */
package com.tf.show.doc.text;

import java.io.Serializable;

/**
 * A tab stop of a paragraph: its position and how text aligns at it (0 left, 1 centre, 2 right,
 * 3 decimal).
 */
public final class TabStop implements Serializable {

    private static final long serialVersionUID = -2263262962232713367L;

    public final int position;

    public final int alignment;

    public TabStop(int position, int alignment) {
        this.position = position;
        this.alignment = alignment;
    }
}
