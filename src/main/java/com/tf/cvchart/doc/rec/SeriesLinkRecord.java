/*
 * Holds two shorts, first and second; isEnabled tests mask 1 at shift 0 of first.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class SeriesLinkRecord extends ChartBaseObject
{
    private byte[] buffer;
    public short first;
    public short second;

    public SeriesLinkRecord() {
        // Only this constructor allocates the 16-byte buffer; the two-argument constructor leaves
        // it null.
        this.buffer = new byte[16];
    }

    public SeriesLinkRecord(final short first, final short second) {
        this.first = first;
        this.second = second;
    }

    public final boolean isEnabled() {
        return GeometryMath.isBitSet(this.first, (short)1, 0);
    }

    @Override
    public final Object clone() {
        // The copy is built from first and second alone, through the two-argument constructor.
        return new SeriesLinkRecord(this.first, this.second);
    }
}
