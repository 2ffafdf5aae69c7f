/*
 * Holds four edge coordinates, a style, a weight and option bits, plus transient count, index and
 * value fields. isHidden and setHidden read and write mask 1 of options, and clone copies all ten
 * fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class SeriesRecord extends ChartBaseObject {
    public short left;
    public short top;
    public short right;
    public short bottom;
    public short style;
    public short weight;
    public short options;
    /**
     * transient keeps these three fields out of Java serialization, though clone still copies
     * them.
     */
    public transient int count = 0;
    public transient int index = 0;
    public transient double value;

    public SeriesRecord() {
        // options starts at 16, which leaves mask 1, the bit isHidden tests, clear.
        this.options = 16;
    }

    public final boolean isHidden() {
        return GeometryMath.isBitSet(this.options, (short)1, 0);
    }

    /**
     * This writes bit 1, which isHidden reads.
     */
    public final void setHidden(final boolean isHidden) {
        this.options = GeometryMath.combineFlags(this.options, (short)1, isHidden);
    }
    @Override
    public final Object clone(){
        SeriesRecord rec = new SeriesRecord();

        rec.left = this.left;
        rec.top = this.top;
        rec.right = this.right;
        rec.bottom = this.bottom;
        rec.style = this.style;
        rec.weight = this.weight;
        rec.options = this.options;
        rec.count = this.count;
        rec.index = this.index;
        rec.value = this.value;

        return rec;
    }
}
