/*
 * Parameterless record whose replay only calls the renderer's finish; nothing is read beyond the
 * base record.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * EMR_CLOSEFIGURE - 
 * 
 * 调用 AbstractGdiRenderer#finish()。
 */
public final class EndPathRecord2 extends MetaRecord {

  public EndPathRecord2() {
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer renderer) {
    renderer.finish();
  }
}
