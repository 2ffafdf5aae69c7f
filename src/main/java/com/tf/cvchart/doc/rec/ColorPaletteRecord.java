/*
 * Holds four palette indices (left, right, top and bottom) beside a header and a reserved word
 * that the constructor fixes.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ColorPaletteRecord extends ChartBaseObject
{
    public short header;
    public short reserved;
    public short leftIndex;
    public short rightIndex;
    public short topIndex;
    public short bottomIndex;

    public ColorPaletteRecord() {
        this.header = (short)2134;
        this.reserved = 0;
    }

    @Override
    public final Object clone() {
        ColorPaletteRecord rec = new ColorPaletteRecord();
        // clone writes the header and reserved constants instead of copying them, so any other
        // values in those two fields are not carried into the copy.
        rec.header = (short)2134;
        rec.reserved = 0;
        rec.leftIndex = this.leftIndex;
        rec.rightIndex = this.rightIndex;
        rec.topIndex = this.topIndex;
        rec.bottomIndex = this.bottomIndex;

        return rec;
    }
}
