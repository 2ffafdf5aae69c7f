/*
 * Holds what every anchor record shares: the raw body and four corner coordinates. They start as
 * null and zeros because the constructor only hands the header to MAtom.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The base of the records that place a shape (group, child and client anchors): the record's
 * body as read, and the anchor rectangle.
 */
public abstract class MsofbtAnchor extends MAtom {

    /** The record's body, as RecordReader reads it. */
    public byte[] m_anchor;

    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public MsofbtAnchor(MHeader header) {
        super(header);
    }
}
