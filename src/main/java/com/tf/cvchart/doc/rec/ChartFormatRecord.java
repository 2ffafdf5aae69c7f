/*
 * Holds a format number and two booleans that start as 0, true and true. setFromFlags loads the
 * two booleans from a packed short, and clone copies all three fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class ChartFormatRecord extends ChartBaseObject
{
    public short format;
    public boolean autoMode;
    public boolean showAxis;

    public ChartFormatRecord() {
        this((short)0, true, true);
    }

    // the arguments are not used; the fields always take their defaults
    private ChartFormatRecord(final short format, final boolean autoMode, final boolean showAxis) {
        this.format = 0;
        this.autoMode = true;
        this.showAxis = true;
    }

    public final void setFromFlags(final short n) {
        // Mask 2 with shift 1 feeds showAxis, and mask 1 with shift 0 feeds autoMode; format is
        // left untouched.
        this.showAxis = GeometryMath.isBitSet(n, (short)2, 1);
        this.autoMode = GeometryMath.isBitSet(n, (short)1, 0);
    }

    @Override
    public final Object clone() {
        ChartFormatRecord rec = new ChartFormatRecord();
        rec.format = this.format;
        rec.autoMode = this.autoMode;
        rec.showAxis = this.showAxis;

        return rec;
    }
}
