/*
 * Accumulates bytes into one growing array: append joins each new chunk after the bytes already
 * held, and clone makes a separate byte copy.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class BinaryDataRecord extends ChartBaseObject
{
    public byte[] data;

    public BinaryDataRecord() {
        this.data = null;
    }

    /**
     * On the first call the caller's array is kept as is, so later changes to it show in data.
     * Later calls build a new array: for example, 3 held bytes plus 2 appended give 5, with the
     * old bytes at 0–2 and the new ones at 3–4.
     */
    public final void append(final byte[] array) {
        if (this.data == null) {
            this.data = array;
        }
        else {
            final byte[] data = this.data;
            System.arraycopy(data, 0, this.data = new byte[this.data.length + array.length], 0, data.length);
            System.arraycopy(array, 0, this.data, data.length, array.length);
        }
    }

    @Override
    public final Object clone() {
        BinaryDataRecord rec = new BinaryDataRecord();
        // clone reads data.length, so data must be non-null, which means append has run or data
        // has been set directly.
        rec.data = new byte[this.data.length];
        System.arraycopy(this.data, 0, rec.data, 0, this.data.length);

        return rec;
    }
}
