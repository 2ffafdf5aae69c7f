/*
 * Reads a RectF2 through readBounds, then two ints, x and y. render passes the rectangle and both
 * ints to setRectScale.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class ExtTextOutRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.RectF2 point;
    int x;
    int y;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        point = in.readBounds();
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setRectScale(point, x, y);
    }
}
