/*
 * Reads a Transform built straight from the stream, then skips the rest. render hands it to
 * setTransform.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.data.Transform;
import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class SetWorldTransformPlainRecord extends com.tf.common.imageutil.mf.emr.MetaRecord
{

    Transform xform;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        xform = new com.tf.common.imageutil.mf.data.Transform(in);
        in.skipRemaining();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setTransform(xform);
    }

    /**
     * Prints the class name and six Transform fields. xform is null until read has run, so calling
     * this earlier throws NullPointerException.
     */
    @Override
    public final String toString()
    {
        return "[" + getClass().getName() + "]\tED X : " + xform.dx + "ED Y : " + xform.dy + "\n\t\tEM 11: " + xform.m11 + "ED 12: " + xform.m12 + "ED 21: " + xform.m21 + "ED 22: " + xform.m22;
    }
}
