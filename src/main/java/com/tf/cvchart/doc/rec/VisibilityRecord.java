/*
 * Holds a visible flag and a kind byte, and clone copies both into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class VisibilityRecord extends ChartBaseObject
{
    public boolean visible;
    public byte kind;

    @Override
    public final Object clone() {
        VisibilityRecord rec = new VisibilityRecord();
        rec.visible = this.visible;
        rec.kind = this.kind;
        return rec;
    }
}
