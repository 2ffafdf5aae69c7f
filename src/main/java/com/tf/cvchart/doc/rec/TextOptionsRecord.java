/*
 * Holds an integer range (minimum and maximum for x and y), a tag byte, a kind byte and option
 * flags. setMarked updates mask 16 of flags through GeometryMath.combineFlags, and clone copies
 * all seven fields.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class TextOptionsRecord extends ChartBaseObject
{
    public int minX;
    public int minY;
    public int maxX;
    public int maxY;
    public byte tag;
    public byte kind;
    public short flags;

    public final void setMarked(final boolean marked) {
        this.flags = GeometryMath.combineFlags(this.flags, (short)16, marked);
    }

    @Override
    public final Object clone() {
        TextOptionsRecord rec = new TextOptionsRecord();
        rec.minX = this.minX;
        rec.minY = this.minY;
        rec.maxX = this.maxX;
        rec.maxY = this.maxY;
        rec.tag = this.tag;
        rec.kind = this.kind;
        rec.flags = this.flags;

        return rec;
    }
}
