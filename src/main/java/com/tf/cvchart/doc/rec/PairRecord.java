/*
 * Holds a short width and height, and clone copies both into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class PairRecord extends ChartBaseObject

{
    public short width;
    public short height;

    @Override
    public final Object clone() {
        PairRecord rec = new PairRecord();
        rec.width = this.width;
        rec.height = this.height;

        return rec;
    }
}
