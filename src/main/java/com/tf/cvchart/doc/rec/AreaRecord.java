/*
 * Holds a short type code plus an integer x, y, width and height; clone builds a fresh record and
 * copies those five fields one by one.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class AreaRecord extends ChartBaseObject
{
    public short type;
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public final Object clone(){
        AreaRecord rec = new AreaRecord();
        rec.type = this.type;
        rec.x = this.x;
        rec.y = this.y;
        rec.width = this.width;
        rec.height = this.height;

        return rec;
    }
}
