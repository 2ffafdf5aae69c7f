/*
 * Reads one Dim with readDim, with no skipRemaining afterwards. render converts its width and
 * height through double to int and passes them to setViewportOrg. ViewportExtRecord reuses this
 * read.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class WindowExtRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    public com.tf.common.imageutil.mf.data.Dim size;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        size = in.readDim();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setViewportOrg((int)(double)size.width,(int)(double) size.height);
    }

}
