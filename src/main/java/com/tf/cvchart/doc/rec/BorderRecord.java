/*
 * Stores a row and column index, a row and column span, a level, and enabled and dirty flags.
 * matches compares all seven fields, and clone copies them into a record built with the defaults.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class BorderRecord extends ChartBaseObject
{
    public int rowIndex;
    public int columnIndex;
    public short rowSpan;
    public short colSpan;
    public short level;
    public boolean enabled;
    public boolean dirty;

    public BorderRecord() {
        // Defaults are row and column index 0, row span 1, column span 0, level 0, and enabled.
        this(0, 0, (short)1, (short)0, (short)0, true, false);
    }

    // the dirty argument is not used; dirty is always cleared
    public BorderRecord(final int rowIndex, final int lowIndex, final short rowSpan, final short colSpan, final short level, final boolean enabled, final boolean dirty) {
        this.rowIndex = rowIndex;
        // The lowIndex parameter fills columnIndex.
        this.columnIndex = lowIndex;
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
        this.level = level;
        this.enabled = enabled;
        this.dirty = false;
    }

    public final boolean matches(final BorderRecord rec) {
        // Compares all seven fields, dirty included; rec must not be null.
        return this.enabled == rec.enabled && this.dirty == rec.dirty && this.columnIndex == rec.columnIndex && this.rowIndex == rec.rowIndex && this.level == rec.level && this.colSpan == rec.colSpan && this.rowSpan == rec.rowSpan;
    }
    @Override
    public final Object clone() {
        BorderRecord newRec = new BorderRecord();
        newRec.rowIndex = this.rowIndex;
        newRec.columnIndex = this.columnIndex;
        newRec.rowSpan = this.rowSpan;
        newRec.colSpan = this.colSpan;
        newRec.level = this.level;
        newRec.enabled = this.enabled;
        // dirty is copied directly, so a copy keeps the source's dirty state even though the
        // constructor clears it.
        newRec.dirty = this.dirty;

        return newRec;
    }
}
