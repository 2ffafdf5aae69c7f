/*
 * Reads one int, mode, after the size field; render passes it unchanged to restoreState.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class SetMapModeRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int mode;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        mode = in.readInt();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.restoreState(mode);
    }
}
