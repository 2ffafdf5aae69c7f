/*
 * Holds one short value, 0 by default; clone passes it to the one-argument constructor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ShortValueRecord extends ChartBaseObject
{
    public short value;

    public ShortValueRecord() {
        this((short)0);
    }

    public ShortValueRecord(final short value) {
        this.value = value;
    }

    @Override
    public final Object clone() {
        return new ShortValueRecord(this.value);
    }
}
