/*
 * Reads one int index after the size field, and render passes that index to renderer.selectObject.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class DeleteObjectRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    /**
     * Used exactly as read, with no range check in this class.
     */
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
        renderer.selectObject(index);
    }
}
