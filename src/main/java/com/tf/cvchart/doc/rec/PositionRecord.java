package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * Record with short top, left, bottom and right edges; clone copies all four.
 */
public final class PositionRecord extends ChartBaseObject
{
    public short top;
    public short left;
    public short bottom;
    public short right;

    @Override
    public final Object clone() {
        PositionRecord rec = new PositionRecord();
        rec.top = this.top;
        rec.left = this.left;
        rec.bottom = this.bottom;
        rec.right = this.right;

        return rec;
    }
}
