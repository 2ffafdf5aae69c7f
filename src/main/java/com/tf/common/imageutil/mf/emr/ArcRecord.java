/*
 * Reads a size pair, an int angle and two floats from the record body, then skips the rest. render
 * passes the size pair's x and y, the angle and both floats to setTextScale.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class ArcRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    private com.tf.common.imageutil.mf.data.Point2 font;
    private int angle;
    private float width;
    private float height;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        // the centre of the arc
        font = in.readSize();
        angle = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
        in.skipRemaining();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setTextScale(font.x, font.y, angle, width, height);
    }
}
