/*
 * Holds one short id, either set by the constructor or left at 0; clone copies it into a record
 * made with the no-argument constructor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class MarkerRecord extends ChartBaseObject
{
    public short id;

    public MarkerRecord() {
    }

    public MarkerRecord(final short id) {
        this.id = id;
    }

    @Override
    public final Object clone() {
        MarkerRecord rec = new MarkerRecord();
        rec.id = this.id;
        return rec;
    }
}
