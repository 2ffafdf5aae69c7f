/*
 * Holds integer left, top, right and bottom edges; clone copies all four into a new record.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class RectRecord extends ChartBaseObject
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public final Object clone() {
        RectRecord rec = new RectRecord();
        rec.left = this.left;
        rec.top = this.top;
        rec.right = this.right;
        rec.bottom = this.bottom;

        return rec;
    }
}
