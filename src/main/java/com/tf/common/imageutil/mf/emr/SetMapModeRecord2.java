/*
 * Reuses DeleteObjectRecord's parsing and replays it by passing its index to the renderer's
 * deleteObject.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_DELETEOBJECT - 
 *  
 */
public final class SetMapModeRecord2 extends DeleteObjectRecord {

  public SetMapModeRecord2() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.deleteObject(index);
  }
}
