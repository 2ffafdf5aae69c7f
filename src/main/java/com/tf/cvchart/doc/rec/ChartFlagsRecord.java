/*
 * Packs four boolean chart options into one short. Each getter passes a mask and shift to
 * GeometryMath.isBitSet, and each setter passes the same mask to GeometryMath.combineFlags and
 * stores the result back in flags. clone copies the short.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class ChartFlagsRecord extends ChartBaseObject
{
    public short flags;

    public final boolean isLocked() {
        // Mask 1, shift 0.
        return GeometryMath.isBitSet(this.flags, (short)1, 0);
    }

    public final void setLocked(final boolean isLocked) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)1, isLocked);
    }

    public final boolean isAutoScale() {
        // Mask 2, shift 1. Masks 4 and 8 have no accessor here, so those bits change only through
        // direct writes to flags.
        return GeometryMath.isBitSet(this.flags, (short)2, 1);
    }

    public final void setAutoScale(final boolean flag) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)2, flag);
    }

    public final boolean isBordered() {
        // Mask 16, shift 4. Mask 32 with shift 5 below follows the same pattern, where the shift
        // is the mask's bit position.
        return GeometryMath.isBitSet(this.flags, (short)16, 4);
    }

    public final void setBordered(final boolean isBordered) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)16, isBordered);
    }

    public final boolean isInverted() {
        return GeometryMath.isBitSet(this.flags, (short)32, 5);
    }

    public final void setInverted(final boolean isInverted) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)32, isInverted);
    }
    @Override
    public final Object clone() {
        ChartFlagsRecord rec = new ChartFlagsRecord();
        rec.flags = this.flags;

        return rec;
    }
}
