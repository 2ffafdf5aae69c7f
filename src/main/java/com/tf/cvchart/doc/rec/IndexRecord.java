/*
 * Wraps a single short index, and clone copies it into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class IndexRecord extends ChartBaseObject
{
    public short index;

    @Override
    public final Object clone() {
        IndexRecord rec = new IndexRecord();
        rec.index = this.index;

        return rec;
    }
}
