/*
 * Two short fields, with clone returning a field-for-field copy, so changing the copy leaves the
 * source untouched.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * A legend entry's record: the index of the entry it stands for and its option bits.
 */
public final class LegendEntryRecord extends ChartBaseObject {
    public short index;
    public short flags;

    @Override
    public final Object clone() {
        LegendEntryRecord copy = new LegendEntryRecord();
        copy.index = this.index;
        copy.flags = this.flags;
        return copy;
    }
}
