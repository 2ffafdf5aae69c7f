/*
 * Chart type record with a single flags short and accessors for its two lowest mask values, 1 and
 * 2, through GeometryMath.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class TypeFlagsRecord extends ChartTypeRecordBase {

    public short flags;

    public TypeFlagsRecord() {
        super();
    }

    private TypeFlagsRecord(short flags) {
        this.flags = flags;
    }

    public final boolean isFlag1() {
        return GeometryMath.isBitSet(flags, (short) 1, 0);
    }

    public final void setFlag1(boolean value) {
        // The setters replace flags with combineFlags' result, so the same instance changes in
        // place; use clone for an independent copy.
        flags = GeometryMath.combineFlags(flags, (short) 1, value);
    }

    public final boolean isFlag2() {
        return GeometryMath.isBitSet(flags, (short) 2, 1);
    }

    public final void setFlag2(boolean value) {
        flags = GeometryMath.combineFlags(flags, (short) 2, value);
    }

    @Override
    public final Object clone() {
        return new TypeFlagsRecord(flags);
    }
}
