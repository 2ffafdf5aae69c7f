/*
 * Holds a format code, bit flags starting at 0x4400, a label and a SheetPattern built for the
 * given CVSheet. It counts as active when forced or when the sheet prints gridlines, and
 * setEnabled writes that gridline flag back to the sheet.
 */
package com.tf.cvcalc.doc;

public final class FormatProperties implements PropertyCallback {

    public short code = 0;
    public int flags = 0x4400;
    private String label = null;
    private boolean labelMarked = false;
    public SheetPattern pattern = null;
    private boolean forced = false;

    public FormatProperties(boolean left, CVSheet sheet) {
        this.sheet = sheet;
        this.pattern = new SheetPattern(sheet);
    }

    public final boolean isActive() {
        return forced || sheet.isPrintGridlines();
    }

    @Override
    public final void setEnabled(boolean b) {
        sheet.setPrintGridlinesFlag(b);
    }

    private CVSheet sheet;

    @Override
    public final void setName(String label, boolean marked) {
        this.label = label;
        this.labelMarked = marked;
    }

    @Override
    public final void setIndex(int flags) {
        this.flags = flags;
    }

    /**
     * True only when every bit of f is set; e.g. with flags 0x4400, 0x400 passes but 0x4401 does
     * not.
     */
    public final boolean hasFlag(int f) {
        return f == (f & flags);
    }

    public final boolean isNoneCode() {
        return isActive() && code == (short) 0xefd2;
    }

    public final boolean isOneCode() {
        return isActive() && code == (short) 1;
    }
}
