/*
 * Inherits its reading from SetClipRegionRecord; render fills the inherited clipRegion with
 * fillRect.
 */
package com.tf.common.imageutil.mf.emr;

public final class PenObjectRecord extends com.tf.common.imageutil.mf.emr.SetClipRegionRecord
{

    public PenObjectRecord() {
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.fillRect(clipRegion);
    }
}
