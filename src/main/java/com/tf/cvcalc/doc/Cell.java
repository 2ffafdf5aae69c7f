/*
 * Extends Row with helpers that read and write bits of the inherited flags field.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;

/**
 * The viewer's row: the cells of one sheet row, as CVSheet.createRow makes it.
 */
public class Cell extends Row {

    public Cell(short row, short maxColumn, boolean append) {
        super(row, maxColumn, append);
    }

    /**
     * Sets (on) or clears the given bits of the row's flags, as the ROW record gives them:
     * 0x40 custom height, 0x100 thick top border, 0x200 thick bottom border.
     */
    public final void setFlag(int bits, boolean on) {
        // The result is cut to a short, so bits above 15 are lost; with flags 0x100, setFlag(0x40,
        // true) gives 0x140, and setFlag(0x100, false) then gives 0x40.
        flags = (short) (on ? flags | bits : flags & ~bits);
    }

    /** Whether the row's height was set by hand (flag 0x40). */
    public final boolean isCustomHeight() {
        return (flags & 0x40) != 0;
    }

    public final void setCustomHeight(boolean custom) {
        setFlag(0x40, custom);
    }
}
