/*
 * Packs four booleans into one short through GeometryMath.combineFlags, using masks 1, 2, 4 and 8
 * for visible, enabled, locked and selected.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class LayoutFlagsRecord extends ChartBaseObject
{
    public short flags;

    public LayoutFlagsRecord() {
        // 15 is 1 + 2 + 4 + 8, so all four masks start set.
        this.flags = 15;
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality rests on flags alone; o must be a LayoutFlagsRecord or the cast throws.
        return ((LayoutFlagsRecord)o).flags == this.flags;
    }

    public final void setVisible(final boolean visible) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)1, visible);
    }

    public final void setEnabled(final boolean enabled) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)2, enabled);
    }

    public final void setLocked(final boolean locked) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)4, locked);
    }

    public final void setSelected(final boolean selected) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)8, selected);
    }

    @Override
    public final Object clone(){
        LayoutFlagsRecord rec = new LayoutFlagsRecord();
        rec.flags = this.flags;

        return rec;
    }
}
