/*
 * Keeps WindowExtRecord's read and on render calls lineTo with the width and height converted
 * through double to int.
 */
package com.tf.common.imageutil.mf.emr;

public final class ViewportExtRecord extends com.tf.common.imageutil.mf.emr.WindowExtRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.lineTo((int)(double)size.width,(int)(double)size.height);
    }

}
