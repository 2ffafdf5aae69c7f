/*
 * Holds an index and an enabled flag. Every constructor produces an enabled record, and clone
 * copies the index and the current enabled value.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ToggleRecord extends ChartBaseObject
{
    public boolean enabled;
    public short index;

    // the enabled argument is not used; a new record is always enabled
    private ToggleRecord(final short index, final boolean enabled) {
        this.enabled = true;
        this.index = index;
        this.enabled = true;
    }

    public ToggleRecord() {
        this((short)0, true);
    }

    public ToggleRecord(final short index) {
        this(index, true);
    }

    @Override
    public final Object clone() {
        ToggleRecord rec = new ToggleRecord();
        rec.index = this.index;
        // enabled is copied after construction, so a disabled source yields a disabled copy even
        // though every constructor sets it to true.
        rec.enabled = this.enabled;

        return rec;
    }
}
