/*
 * Reads a Transform followed by an int mode, then skips the rest. render passes both to
 * combineTransform.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class SetWorldTransformRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.Transform xform;
    int	mode;

    @Override
    public final void read(EmfInputStream in)
            throws IOException {
        super.read(in);
        in.setLimit(recordSize - 8);
        xform = new com.tf.common.imageutil.mf.data.Transform(in);
        mode = in.readInt();
        in.skipRemaining();
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.combineTransform(xform, mode);
    }

    @Override
    public final String toString()
    {
        String aMode[] = {
            "", "MWT_IDENTITY", "MWT_LEFTMULTIPLY", "MWT_RIGHTMULTIPLY"
        };

        // The local mode shadows the field, hence this.mode. Values 1 to 3 map to names, 0 maps to
        // an empty string and 4 or more to UNKNOWN, so mode 2 prints MWT_LEFTMULTIPLY.
        String mode = this.mode < 4 ? aMode[this.mode] : "UNKNOWN";

        return "[" + getClass().getName() + "]\tED X : " + xform.dx + "ED Y : " + xform.dy + "\n\t\tEM 11: " + xform.m11 + "ED 12: " + xform.m12 + "ED 21: " + xform.m21 + "ED 22: " + xform.m22 + "IMode: " + mode;
    }
}
