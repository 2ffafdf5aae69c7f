/*
 * Reads a PointF2 and then a Color2, skipping the rest of the body. render draws the point in that
 * color via drawPoint.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class ObjectBitmapRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.PointF2 index;
    com.tf.common.imageutil.mf.data.Color2 bitmap;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        index = in.readPoint();
        bitmap = in.readColor();
        in.skipRemaining();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawPoint(index, bitmap);
    }

}
