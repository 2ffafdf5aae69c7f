/*
 * Pairs a short id with a byte array.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class RawDataRecord extends ChartBaseObject
{
    public short id;
    public byte[] data;

    public RawDataRecord() {
    }

    /**
     * Stores the array reference as given, without copying it.
     */
    private RawDataRecord(final short id, final byte[] data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public final Object clone() {
        // The copy gets its own array of the same length, so edits to one record's bytes do not
        // reach the other; data must be non-null.
        final byte[] data = new byte[this.data.length];
        System.arraycopy(this.data, 0, data, 0, data.length);
        final RawDataRecord rec = new RawDataRecord(this.id, data);
        return rec;
    }
}
