/*
 * Reads a single int index after the size field, and render hands it to createObject. Several
 * subclasses keep this read and pass the same index to other renderer setters.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class SelectObjectRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int index;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        index = in.readInt();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.createObject(index);
    }
}
