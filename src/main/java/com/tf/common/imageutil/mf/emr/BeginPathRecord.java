/*
 * Carries no fields beyond the base record; replaying it only calls flush on the renderer.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_BEGINPATH - 该记录为单项记录，没有参数。
 */
public final class BeginPathRecord extends MetaRecord {

  public BeginPathRecord() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.flush();
  }
}
