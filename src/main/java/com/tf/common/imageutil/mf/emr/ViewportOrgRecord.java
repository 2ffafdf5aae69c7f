/*
 * Keeps WindowOrgRecord's read and on render calls moveTo with the point's coordinates cast to
 * int.
 */
package com.tf.common.imageutil.mf.emr;

public final class ViewportOrgRecord extends com.tf.common.imageutil.mf.emr.WindowOrgRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.moveTo((int)point.x, (int)point.y);
    }
}
