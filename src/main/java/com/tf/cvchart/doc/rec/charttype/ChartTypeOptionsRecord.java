/*
 * Chart type record with an index, a percent and three flag bits, read and written through
 * GeometryMath with masks 0x1, 0x2 and 0x4.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class ChartTypeOptionsRecord extends ChartTypeRecordBase {

    public short index;
    public short percent;
    public short flags;

    public ChartTypeOptionsRecord() {
        // Defaults are index 0, percent 50 and flags 0.
        this((short) 0, (short) 50, (short) 0);
    }

    public ChartTypeOptionsRecord(short index, short percent, short flags) {
        this.index = index;
        this.percent = percent;
        this.flags = flags;
    }

    public final boolean isFlag1() {
        // Each getter passes its mask with that bit's position (0, 1, 2) to isBitSet; each setter
        // stores combineFlags' result for the same mask.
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

    public final boolean isFlag3() {
        return GeometryMath.isBitSet(flags, (short) 0x4, 2);
    }

    public final void setFlag3(boolean value) {
        flags = GeometryMath.combineFlags(flags, (short) 0x4, value);
    }

    @Override
    public final Object clone() {
        return new ChartTypeOptionsRecord(index, percent, flags);
    }
}
