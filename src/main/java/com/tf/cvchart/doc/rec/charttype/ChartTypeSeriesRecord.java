/*
 * Chart type record of rows, columns and flags shorts, all zero by default, exposing only the 0x2
 * flag for reading.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class ChartTypeSeriesRecord extends ChartTypeRecordBase {

    public short rows;
    public short columns;
    public short flags;

    public ChartTypeSeriesRecord() {
        this((short) 0, (short) 0, (short) 0);
    }

    private ChartTypeSeriesRecord(short rows, short columns, short flags) {
        this.rows = rows;
        this.columns = columns;
        this.flags = flags;
    }

    public final boolean isFlag2() {
        // Reads mask 0x2 at position 1; there is no setter, so flags changes only through the
        // public field.
        return GeometryMath.isBitSet(flags, (short) 0x2, 1);
    }

    @Override
    public final Object clone() {
        return new ChartTypeSeriesRecord(rows, columns, flags);
    }
}
