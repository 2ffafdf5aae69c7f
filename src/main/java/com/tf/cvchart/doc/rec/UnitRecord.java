/*
 * Wraps a single short value, and clone copies it into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class UnitRecord extends ChartBaseObject
{
    public short value;

    @Override
    public final Object clone() {
        UnitRecord rec = new UnitRecord();
        rec.value = this.value;

        return rec;
    }
}
