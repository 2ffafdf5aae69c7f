/*
 * Chart type record holding one flags short, zero by default, with paired accessors for masks 0x1
 * and 0x2 backed by GeometryMath.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class ChartTypeStyleRecord extends ChartTypeRecordBase {

    public short flags;

    public ChartTypeStyleRecord() {
        super();
    }

    private ChartTypeStyleRecord(short flags) {
        this.flags = flags;
    }

    public final boolean isFlag1() {
        // The getter passes mask and bit position together (0x1 with 0, 0x2 with 1); keep them
        // matched when adding flags.
        return GeometryMath.isBitSet(flags, (short) 0x1, 0);
    }

    public final void setFlag1(boolean value) {
        flags = GeometryMath.combineFlags(flags, (short) 0x1, value);
    }

    public final boolean isFlag2() {
        return GeometryMath.isBitSet(flags, (short) 0x2, 1);
    }

    public final void setFlag2(boolean value) {
        flags = GeometryMath.combineFlags(flags, (short) 0x2, value);
    }

    @Override
    public final Object clone() {
        return new ChartTypeStyleRecord(flags);
    }
}
