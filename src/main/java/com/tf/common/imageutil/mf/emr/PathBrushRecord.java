/*
 * Reads one Color2 after the size field, and render passes it to setTextColor.
 * PathBrushPatternRecord keeps this read and overrides only render.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class PathBrushRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.Color2 bitmap;
    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        bitmap = in.readColor();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setTextColor(bitmap);
    }
}
