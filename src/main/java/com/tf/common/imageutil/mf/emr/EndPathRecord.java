/*
 * Only the size int is read, through MetaRecord; render calls renderer.begin with no arguments.
 */
package com.tf.common.imageutil.mf.emr;

public final class EndPathRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.begin();
    }
}
