/*
 * Chart type record holding a single flags short, zero by default, copied by clone.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class ChartTypeBarRecord extends ChartTypeRecordBase {

    public short flags;

    public ChartTypeBarRecord() {
        this((short) 0);
    }

    private ChartTypeBarRecord(short flags) {
        this.flags = flags;
    }

    public final void setFlag1(boolean value) {
        // Replaces flags with what GeometryMath.combineFlags returns for mask 0x1 and the given
        // value.
        flags = GeometryMath.combineFlags(flags, (short) 0x1, value);
    }

    @Override
    public final Object clone() {
        return new ChartTypeBarRecord(flags);
    }
}
