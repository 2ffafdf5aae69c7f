/*
 * Holds a version, a reserved word, a codepage, a count and six widths, all seeded with fixed
 * constants by the constructor. clone copies the codepage, count and widths but resets version and
 * reserved.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class FontIndexRecord extends ChartBaseObject
{
    public short version;
    public short reserved;
    public short codepage;
    public short count;
    public short widthA;
    public short widthB;
    public short widthC;
    public short widthD;
    public short widthE;
    public short widthF;

    public FontIndexRecord() {
        this.version = (short)2128;
        this.reserved = 0;
        this.codepage = 2570;
        this.count = 3;
        this.widthA = 2128;
        this.widthB = 2138;
        this.widthC = 2145;
        this.widthD = 2145;
        this.widthE = 2154;
        this.widthF = 2155;
    }

    @Override
    public final Object clone() {
        final FontIndexRecord rec = new FontIndexRecord();
        // As in the constructor, version becomes 2128 and reserved becomes 0, so other values
        // written to the source in these two fields are dropped; the remaining eight fields are
        // copied.
        rec.version = 2128;
        rec.reserved = 0;
        rec.codepage = this.codepage;
        rec.count = this.count;
        rec.widthA = this.widthA;
        rec.widthB = this.widthB;
        rec.widthC = this.widthC;
        rec.widthD = this.widthD;
        rec.widthE = this.widthE;
        rec.widthF = this.widthF;

        return rec;
    }
}
