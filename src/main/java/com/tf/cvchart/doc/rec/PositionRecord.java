package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * A data format's position: the point index (-1 for the whole series), the series index, the
 * series number and the option bits; clone copies all four.
 */
public final class PositionRecord extends ChartBaseObject
{
    public short pointIndex;
    public short seriesIndex;
    public short seriesNumber;
    public short options;

    @Override
    public final Object clone() {
        PositionRecord rec = new PositionRecord();
        rec.pointIndex = this.pointIndex;
        rec.seriesIndex = this.seriesIndex;
        rec.seriesNumber = this.seriesNumber;
        rec.options = this.options;

        return rec;
    }
}
