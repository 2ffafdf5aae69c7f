/*
 * Reads one int, align, after the size field; render passes it unchanged to setRop2.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class SetTextAlignRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int align;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        align = in.readInt();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setRop2(align);
    }
}
