/*
 * Keeps SetWindowOrgRecord's read and on render draws to the inherited windowOrigin with
 * lineToPoint.
 */
package com.tf.common.imageutil.mf.emr;

public final class SetPolyFillModeRecord extends com.tf.common.imageutil.mf.emr.SetWindowOrgRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.lineToPoint(windowOrigin);
    }
}
