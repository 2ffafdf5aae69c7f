/*
 * Reads one point with readPoint. render casts its x and y to int and passes them to setWindowOrg.
 * ViewportOrgRecord reuses this read with moveTo instead.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class WindowOrgRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.PointF2 point;


    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        point = in.readPoint();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setWindowOrg((int)point.x, (int)point.y);
    }
}
