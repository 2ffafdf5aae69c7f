/*
 * Chart type record that keeps two flag bits as the booleans primary and secondary instead of a
 * flags short; clone copies the two booleans.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.GeometryMath;

public final class ChartTypeStateRecord extends ChartTypeRecordBase {

    public boolean primary;
    public boolean secondary;

    public ChartTypeStateRecord() {
        this((short) 0);
    }

    private ChartTypeStateRecord(short flags) {
        super();
        setFlags((short) 0);
    }

    private ChartTypeStateRecord(boolean primary, boolean secondary) {
        super();
        this.primary = primary;
        this.secondary = secondary;
    }

    public final void setFlags(short flags) {
        // Mask 1 at position 0 feeds primary and mask 2 at position 1 feeds secondary; other bits
        // of flags are not kept.
        primary = GeometryMath.isBitSet(flags, (short) 1, 0);
        secondary = GeometryMath.isBitSet(flags, (short) 2, 1);
    }

    @Override
    public final Object clone() {
        return new ChartTypeStateRecord(primary, secondary);
    }
}
