/*
 * Wraps a single short weight, and clone copies it into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class WeightRecord extends ChartBaseObject
{
    public short weight;

    @Override
    public final Object clone()
    {
        WeightRecord rec = new WeightRecord();
        rec.weight = this.weight;

        return rec;
    }
}
